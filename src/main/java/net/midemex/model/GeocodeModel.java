/*
 * Maps a <data> element holding coordinates, a formatted address and its parts, plus a status and
 * a message. Coordinates stay as text, unlike in GetGPDModel. Unknown elements are skipped, and
 * absent ones leave their field null, status included, since it is an Integer.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "data")
public class GeocodeModel {
	
	@Element(name="nrLatitude",required=false)
	public String nrLatitude;
	
	@Element(name="nrLongitude",required=false)
	public String nrLongitude;

	@Element(name="dsEnderecoFormatado",required=false)
	public String dsEnderecoFormatado;

	@Element(name="dsLogradouro",required=false)
	public String dsLogradouro;
	
	@Element(name="nrNumero",required=false)
	public String nrNumero;
	
	@Element(name="dsBairro",required=false)
	public String dsBairro;
	
	@Element(name="dsCidade",required=false)
	public String dsCidade;
	
	@Element(name="nrCEP",required=false)
	public String nrCEP;

	@Element(name="dsNome",required=false)
	public String dsNome;

	@Element(name = "status", required=false)
	public Integer status;
	
	@Element(name = "msg", required=false)
	public String msg;
}
