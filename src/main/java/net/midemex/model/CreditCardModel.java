/*
 * Holds one record read from XML, mixing identifiers, status codes and display text. Non-strict
 * parsing ignores unknown elements, and absent ones leave int fields at 0 and strings at null, so
 * a 0 cannot be told apart from a missing element.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CreditCardModel {

    @Element(name = "CdPessoaUsuario", required = false)
    public int cdPessoaUsuario;

    @Element(name = "CdPessoaCartaoCredito", required = false)
    public int cdPessoaCartaoCredito;

    /**
     * "CdStatus" and "Status" are separate elements, each read into its own field.
     */
    @Element(name = "CdStatus", required = false)
    public int cdStatus;

    @Element(name = "Status", required = false)
    public int status;

    @Element(name = "StDisponivel", required = false)
    public int stDisponivel;

    @Element(name = "Msg", required = false)
    public String msg;

    @Element(name = "DsNomeTitulo", required = false)
    public String dsNomeTitulo;

    @Element(name = "DsTipoCartaoBandeira", required = false)
    public String dsTipoCartaoBandeira;

    @Element(name = "CdTipoOperadoraCredito", required = false)
    public int cdTipoOperadoraCredito;

    @Element(name = "CdTipoOperadoraCreditoPDAValidacao", required = false)
    public int cdTipoOperadoraCreditoPDAValidacao;

    @Element(name = "NrCartaoTruncado", required = false)
    public String nrCartaoTruncado;

    @Element(name = "NrCPF", required = false)
    public String nrCPF;

    @Element(name = "NrValidadeMes", required = false)
    public String nrValidadeMes;

    @Element(name = "NrValidadeAno", required = false)
    public String nrValidadeAno;

    /**
     * Read as an int, so a decimal value in this element would fail to parse.
     */
    @Element(name = "vlCarga", required = false)
    public int vlCarga;

    @Element(name = "DsMensagemErro", required = false)
    public String dsMensagemErro;

    public CreditCardModel() {}
}
