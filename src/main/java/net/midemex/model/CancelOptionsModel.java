/*
 * Pairs a numeric code with its text, both read from XML; a missing code stays 0.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CancelOptionsModel {
    @Element(name = "CdTipoCorridaCancelamento", required = false)
    public int cdTipoCorridaCancelamento;

    @Element(name = "DsTipoCorridaCancelamento", required = false)
    public String dsTipoCorridaCancelamento;
}
