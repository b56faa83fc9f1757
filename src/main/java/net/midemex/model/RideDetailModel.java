/*
 * Holds the full detail record of one ride as read through Simple XML, with unknown elements
 * skipped and every element optional. Each field, including codes, statuses, amounts, dates and
 * coordinates, is a String, so nothing is parsed on read: a missing element leaves null, and
 * callers convert and null-check values themselves. It implements Serializable, and because all
 * fields are Strings, Java serialization covers the whole object.
 */
package net.midemex.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RideDetailModel implements Serializable {

    /**
     * CdCorrida and NrCodCorrida arrive as two separate identifiers; keep them apart, because
     * nothing in this class ties one to the other.
     */
    @Element(name = "CdCorrida", required = false)
    public String cdCorrida;
    @Element(name = "NrCodCorrida", required = false)
    public String nrCodCorrida;
    /**
     * CdStatus is text here, unlike the int CdStatus in other models, so compare it with equals
     * rather than ==, as in "3".equals(cdStatus).
     */
    @Element(name = "CdStatus", required = false)
    public String cdStatus;
    @Element(name = "DsStatus", required = false)
    public String dsStatus;
    /**
     * Both dates stay as raw text; any formatting or comparison is up to the caller.
     */
    @Element(name = "DsData", required = false)
    public String dsData;
    @Element(name = "DsDataAtual", required = false)
    public String dsDataAtual;
    @Element(name = "DsPergunta", required = false)
    public String dsPergunta;
    /**
     * DsNomeSolicitante and DsNomeSolicitanteL are distinct elements; the class treats neither one
     * as a fallback for the other.
     */
    @Element(name = "DsNomeSolicitante", required = false)
    public String dsNomeSolicitante;
    @Element(name = "DsNomeSolicitanteL", required = false)
    public String dsNomeSolicitanteL;
    @Element(name = "DsNomePassageiro", required = false)
    public String dsNomePassageiro;
    @Element(name = "DsEnderecoOrigem", required = false)
    public String dsEnderecoOrigem;
    @Element(name = "DsEnderecoDestino", required = false)
    public String dsEnderecoDestino;
    @Element(name = "DsReferenciaOrigem", required = false)
    public String dsReferenciaOrigem;
    @Element(name = "DsMotoNome", required = false)
    public String dsMotoNome;
    /**
     * NrEstabelecimentoCNPJ is text, so leading zeros are kept; parsing it to a number would drop
     * them, turning "0123" into 123.
     */
    @Element(name = "NrEstabelecimentoCNPJ", required = false)
    public String nrEstabelecimentoCNPJ;
    @Element(name = "DsEstabelecimentoNome", required = false)
    public String dsEstabelecimentoNome;
    @Element(name = "DsMotoPrefixo", required = false)
    public String dsMotoPrefixo;
    /**
     * NrTelefone and DsMotoTelefone are separate elements, and each may differ from the other or
     * be absent on its own.
     */
    @Element(name = "NrTelefone", required = false)
    public String nrTelefone;
    @Element(name = "DsMotoTelefone", required = false)
    public String dsMotoTelefone;
    @Element(name = "DsEmpresa", required = false)
    public String dsEmpresa;
    @Element(name = "DsMotoEmpresa", required = false)
    public String dsMotoEmpresa;
    @Element(name = "DsMotoVeiculoPlaca", required = false)
    public String dsMotoVeiculoPlaca;
    @Element(name = "CdTipoVeiculo", required = false)
    public String cdTipoVeiculo;
    @Element(name = "DsMotoVeiculoModelo", required = false)
    public String dsMotoVeiculoModelo;
    @Element(name = "DsFormaPagamento", required = false)
    public String dsFormaPagamento;
    /**
     * VlCorrida is unparsed text; any decimal separator or currency mark it carries passes through
     * unchanged.
     */
    @Element(name = "VlCorrida", required = false)
    public String vlCorrida;
    @Element(name = "CdPessoaEstabelecimento", required = false)
    public String cdPessoaEstabelecimento;
    @Element(name = "StAvaliaCorrida", required = false)
    public String stAvaliaCorrida;
    /**
     * DsTrajetoLatLng is a single string; any splitting into points is left to the caller.
     */
    @Element(name = "DsTrajetoLatLng", required = false)
    public String dsTrajetoLatLng;
    /**
     * The four coordinates arrive as text; parse each one and expect null before building a
     * position.
     */
    @Element(name = "NrLatitudeOrigem", required = false)
    public String nrLatitudeOrigem;
    @Element(name = "NrLongitudeOrigem", required = false)
    public String nrLongitudeOrigem;
    @Element(name = "NrLatitudeDestino", required = false)
    public String nrLatitudeDestino;
    @Element(name = "NrLongitudeDestino", required = false)
    public String nrLongitudeDestino;
    @Element(name = "NrAvaliacao", required = false)
    public String nrAvaliacao;
    @Element(name = "DsAvaliacao", required = false)
    public String dsAvaliacao;
    @Element(name = "DsAvaliacaoResposta", required = false)
    public String dsAvaliacaoResposta;
    @Element(name = "DsURLFotoMoto", required = false)
    public String dsURLFotoMoto;
    /**
     * These St flags are Strings, so a missing flag is null, not false.
     */
    @Element(name = "StCancela", required = false)
    public String stCancela;
    @Element(name = "StPermiteReavaliacao", required = false)
    public String stPermiteReavaliacao;
    @Element(name = "StRateio", required = false)
    public String stRateio;
    @Element(name = "StRetornaRateio", required = false)
    public String stRetornaRateio;
    /**
     * Start and end times are independent text elements; either one may be null even when the
     * other is set.
     */
    @Element(name = "DtCorridaInicio", required = false)
    public String dtCorridaInicio;
    @Element(name = "DtCorridaFinal", required = false)
    public String dtCorridaFinal;
    @Element(name = "VlKM", required = false)
    public String vlKM;
    /**
     * Five classifier groups follow, each with a plain, an E and an L element; all are optional,
     * and the class does not relate them to one another.
     */
    @Element(name = "DsClassificador1", required = false)
    public String dsClassificador1;
    @Element(name = "DsClassificador1E", required = false)
    public String dsClassificador1E;
    @Element(name = "DsClassificador1L", required = false)
    public String dsClassificador1L;
    @Element(name = "DsClassificador2", required = false)
    public String dsClassificador2;
    @Element(name = "DsClassificador2E", required = false)
    public String dsClassificador2E;
    @Element(name = "DsClassificador2L", required = false)
    public String dsClassificador2L;
    @Element(name = "DsClassificador3", required = false)
    public String dsClassificador3;
    @Element(name = "DsClassificador3E", required = false)
    public String dsClassificador3E;
    @Element(name = "DsClassificador3L", required = false)
    public String dsClassificador3L;
    @Element(name = "DsClassificador4", required = false)
    public String dsClassificador4;
    @Element(name = "DsClassificador4E", required = false)
    public String dsClassificador4E;
    @Element(name = "DsClassificador4L", required = false)
    public String dsClassificador4L;
    @Element(name = "DsClassificador5", required = false)
    public String dsClassificador5;
    @Element(name = "DsClassificador5E", required = false)
    public String dsClassificador5E;
    @Element(name = "DsClassificador5L", required = false)
    public String dsClassificador5L;
    /**
     * The V and M variants mirror the unsuffixed rating fields; each one is read on its own, and
     * none is derived from another.
     */
    @Element(name = "DsAvaliacaoV", required = false)
    public String dsAvaliacaoV;
    @Element(name = "DsAvaliacaoM", required = false)
    public String dsAvaliacaoM;
    @Element(name = "DsPerguntaV", required = false)
    public String dsPerguntaV;
    @Element(name = "DsPerguntaM", required = false)
    public String dsPerguntaM;
    @Element(name = "DsAvaliacaoRespostaV", required = false)
    public String dsAvaliacaoRespostaV;
    @Element(name = "DsAvaliacaoRespostaM", required = false)
    public String dsAvaliacaoRespostaM;
    @Element(name = "NrAvaliacaoV", required = false)
    public String nrAvaliacaoV;
    @Element(name = "DsTipoAvaliacaoNivelV", required = false)
    public String dsTipoAvaliacaoNivelV;
    @Element(name = "DsTipoAvaliacaoNivelM", required = false)
    public String dsTipoAvaliacaoNivelM;
    @Element(name = "NrAvaliacaoM", required = false)
    public String nrAvaliacaoM;
    /**
     * This unsuffixed level text is read separately from the V and M levels above.
     */
    @Element(name = "DsTipoAvaliacaoNivel", required = false)
    public String dsTipoAvaliacaoNivel;


}
