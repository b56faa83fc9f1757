/*
 * Holds one entry parsed from an XML reply: field text, type descriptors, a parent type code,
 * integer flags and a balance kept as text. Unmapped elements are ignored and every mapped one is
 * optional, so a missing int stays 0 and a missing string stays null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FormAuthorization {
	
	@Element(name="CdPessoaCampoLista", required=false)
    public int cdPessoaCampoLista;
	
	@Element(name="DsCampo", required=false)
    public String dsCampo;
	
	@Element(name="DsIDTipoCampo", required=false)
    public String dsIDTipoCampo;
	
	@Element(name="DsTipoCampo", required=false)
    public String dsTipoCampo;
	
	@Element(name="CdTipoCampoPai", required=false)
    public int cdTipoCampoPai;
	
	@Element(name="StObrigatorioCorrida", required=false)
    public int stObrigatorioCorrida;
	
	@Element(name="StListaSelecao", required=false)
    public int stListaSelecao;
	
	@Element(name="StPreencher", required=false)
    public int stPreencher;
	
	@Element(name="StSaldo", required=false)
    public int stSaldo;
	
	@Element(name="VlSaldo", required=false)
    public String vlSaldo;
	
	@Element(name="DsPessoaCampoLista", required=false)
    public String dsPessoaCampoLista;

	@Element(name="StVisualizaNaEmissao", required=false)
    public String stVisualizaNaEmissao;
	
	/**
	 * Has no annotation, so parsing never sets it; it stays 0 until code assigns it.
	 */
	public int campoFilho;
	/**
	 * Not annotated: getForms sets the client and authorized person whose form holds this field.
	 */
	public int cdPessoaCliente;
	public int cdPessoaAutorizado;
	
	
}
