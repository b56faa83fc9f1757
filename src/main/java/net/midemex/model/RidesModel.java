/*
 * Maps one ride row from an XML response through Simple XML. Elements not listed here are skipped
 * because strict is false. Any element can be missing: int fields then stay 0 and String fields
 * stay null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RidesModel {

    /**
     * Read as an int, so the element's text must be an integer for the row to deserialize.
     */
    @Element(name = "CdCorrida", required = false)
    public int cdCorrida;

    @Element(name = "CdFilial", required = false)
    public int cdFilial;

    @Element(name = "CdStatus", required = false)
    public int cdStatus;

    @Element(name = "CdTipoVeiculo", required = false)
    public String cdTipoVeiculo;

    @Element(name = "DsLogradouroDestino", required = false)
    public String dsLogradouroDestino;

    @Element(name = "DsLogradouroOrigem", required = false)
    public String dsLogradouroOrigem;

    @Element(name = "DsNomePassageiro", required = false)
    public String dsNomePassageiro;

    @Element(name = "DsStatus", required = false)
    public String dsStatus;

    @Element(name = "DsStatusClasse", required = false)
    public String dsStatusClasse;

    @Element(name = "DtCorrida", required = false)
    public String dtCorrida;

    /**
     * The coordinates stay as raw text, so callers must parse them before using them as numbers.
     */
    @Element(name = "NrLatitudeOrigem", required = false)
    public String nrLatitudeOrigem;

    @Element(name = "NrLongitudeOrigem", required = false)
    public String nrLongitudeOrigem;

    /**
     * This value is repeated on each row and is not derived from the number of rows actually
     * parsed.
     */
    @Element(name = "NrTotalRows", required = false)
    public int nrTotalRows;

    @Element(name = "NrVaga", required = false)
    public int nrVaga;

    @Element(name = "StSituacao", required = false)
    public String stSituacao;

    @Element(name = "VlCorrida", required = false)
    public String vlCorrida;


}
