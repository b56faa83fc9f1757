/*
 * Receives one record parsed from XML by the Simple XML framework. Non-strict parsing skips
 * unknown elements, and required = false leaves absent ones at their Java default, null for
 * strings and 0 for ints.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AttestModel {

    @Element(name = "CdCorrida", required = false)
    public int cdCorrida;

    /**
     * Element names are matched case-sensitively, so "StAprova" here and "stAprova" below are
     * separate elements, each read into its own field.
     */
    @Element(name = "StAprova", required = false)
    public int StAprova;

    @Element(name = "DtCorrida", required = false)
    public String dtCorrida;

    /**
     * "VlCorrida" and the lower-case "vlCorrida" are likewise two distinct elements with two
     * distinct fields.
     */
    @Element(name = "VlCorrida", required = false)
    public String VlCorrida;

    @Element(name = "DsLogradouroOrigem", required = false)
    public String dsLogradouroOrigem;

    @Element(name = "DsLogradouroDestino", required = false)
    public String dsLogradouroDestino;

    @Element(name = "DsNomePassageiro", required = false)
    public String dsNomePassageiro;

    @Element(name = "DsNomeSolicitante", required = false)
    public String dsNomeSolicitante;

    @Element(name = "DsClassificador1", required = false)
    public String dsClassificador1;

    @Element(name = "DsClassificador2", required = false)
    public String dsClassificador2;

    @Element(name = "DsClassificador3", required = false)
    public String dsClassificador3;

    @Element(name = "DsClassificador4", required = false)
    public String dsClassificador4;

    @Element(name = "DsClassificador5", required = false)
    public String dsClassificador5;

    /**
     * Amounts are kept as strings exactly as the XML gives them; no number parsing happens here.
     */
    @Element(name = "vlEstimado", required = false)
    public String vlEstimado;

    @Element(name = "vlCorrida", required = false)
    public String vlCorrida;

    @Element(name = "stAprova", required = false)
    public int stAprova;
}
