/*
 * Maps a <data> element with a name, address parts, coordinates, distance, duration and a
 * reference code. Latitude and longitude are parsed as Double, so a non-numeric value makes
 * parsing fail, while distance and duration remain text. Every element is optional and unmapped
 * ones are ignored.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "data")
public class GetGPDModel {
	
	@Element(name="dsNome", required=false)
    public String dsNome;
	
	@Element(name="dsEndereco", required=false)
    public String dsEndereco;
	
	@Element(name="dsNumero", required=false)
    public String dsNumero;
	
	@Element(name="dsBairro", required=false)
    public String dsBairro;
	
	@Element(name="dsCidade", required=false)
    public String dsCidade;
	
	@Element(name="nrLatitude", required = false)
	public Double nrLatitude;
	
	@Element(name="nrLongitude", required = false)
	public Double nrLongitude;
	
	@Element(name="dsLatLng", required = false)
	public String dsLatLng;
	
	@Element(name="vlDistancia", required = false)
	public String vlDistancia;
	
	@Element(name="nrDuracao", required = false)
	public String nrDuracao;
	
	@Element(name="status", required = false)
    public String status;
	
	@Element(name="cdReferencia", required = false)
    public String cdReferencia;
	
	@Element(name="nrCep", required = false)
    public String nrCep;
}
