/*
 * Holds one Simple XML code-and-text pair; missing elements leave the int at 0 and the String
 * null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ReprovePreAutModel {

    @Element(name = "CdTipoCorridaDesaprovacao", required = false)
    public int cdTipoCorridaDesaprovacao;

    @Element(name = "DsTipoCorridaDesaprovacao", required = false)
    public String dsTipoCorridaDesaprovacao;
}
