/*
 * Holds a numeric code, a name and a short code read from XML.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CountryModel {
    @Element(name = "CdPais", required = false)
    public int cdPais;

    @Element(name = "DsNome", required = false)
    public String dsNome;

    @Element(name = "DsSigla", required = false)
    public String dsSigla;
}
