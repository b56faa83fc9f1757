/*
 * One <row> of a place list: a reference code and a place description, both optional text.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "row")
public class GetGPDPlaceRowModel {
	
	@Element(name="cdReferencia", required = false)
	public String cdReferencia;
	
	@Element(name="dsPlace", required = false)
	public String dsPlace;
}
