/*
 * Describes one field read from XML by a type name, a label, a flag and an int type code that
 * defaults to 0 when absent.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FieldsClassificatorModel {

    @Element(name = "DsTipoCampo", required = false)
    public String dsTipoCampo;

    @Element(name = "DsCampo", required = false)
    public String dsCampo;

    @Element(name = "StVisualizaNaEmissao", required = false)
    public String stVisualizaNaEmissao;

    @Element(name = "CdTipoCampo", required = false)
    public int cdTipoCampo;
}
