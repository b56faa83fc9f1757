/*
 * Receives one XML record through Simple XML with strict=false, so elements the class does not
 * name are ignored. Every field is optional: an absent element leaves a String null and an int 0,
 * so an int of 0 looks the same as a missing value. Numeric-looking data is split between int
 * fields and String fields, so check each field's type before comparing or parsing.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class InProgressModel {

    @Element(name = "CdStatus", required = false)
    public int cdStatus;
    @Element(name = "DsStatus", required = false)
    public String dsStatus;
    @Element(name = "DsVeiculoMarca", required = false)
    public String dsVeiculoMarca;
    @Element(name = "DsVeiculoCor", required = false)
    public String dsVeiculoCor;
    @Element(name = "NrPrefixo", required = false)
    public String nrPrefixo;
    @Element(name = "NrTelefone", required = false)
    public String nrTelefone;
    /**
     * These two counts are ints, so a missing element reads as 0 rather than null.
     */
    @Element(name = "NrPrevisaoCooperado", required = false)
    public int nrPrevisaoCooperado;
    @Element(name = "NrTempoPosPrevisao", required = false)
    public int nrTempoPosPrevisao;
    /**
     * All four coordinates are Strings; parse them and handle null before building a position from
     * them.
     */
    @Element(name = "NrLatitudeOrigem", required = false)
    public String nrLatitudeOrigem;
    @Element(name = "NrLongitudeOrigem", required = false)
    public String nrLongitudeOrigem;
    @Element(name = "NrLatitudeDestino", required = false)
    public String nrLatitudeDestino;
    @Element(name = "NrLongitudeDestino", required = false)
    public String nrLongitudeDestino;
    /**
     * Unlike the counts above, this element is kept as text and needs parsing.
     */
    @Element(name = "NrTempoAguardandoVeiculo", required = false)
    public String nrTempoAguardandoVeiculo;
    @Element(name = "CdFilialMotorista", required = false)
    public int cdFilialMotorista;
    @Element(name = "CdPessoaMotorista", required = false)
    public int cdPessoaMotorista;
    @Element(name = "StEmAndamento", required = false)
    public int stEmAndamento;
    @Element(name = "DsMotoristaNome", required = false)
    public  String dsMotoristaNome;
    @Element(name = "DsMsgConfirmaCancelamento", required = false)
    public  String dsMsgConfirmaCancelamento;
    @Element(name = "StTaxaCancelamento", required = false)
    public  String stTaxaCancelamento;
    @Element(name = "CdFilial", required = false)
    public int cdFilial;
    @Element(name = "DsMotoristaFotoURL", required = false)
    public  String dsMotoristaFotoURL;
    @Element(name = "CdTipoVeiculo", required = false)
    public   String cdTipoVeiculo;
    @Element(name = "DsVeiculoModelo", required = false)
    public   String dsVeiculoModelo;
    @Element(name = "DsVeiculoPlaca", required = false)
    public   String dsVeiculoPlaca;
    @Element(name = "CdTipoCorridaInfoPrevisao", required = false)
    public   String cdTipoCorridaInfoPrevisao;

}
