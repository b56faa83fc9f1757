/*
 * Wraps an optional <data> element parsed into a GeocodeModel; the field is null when the element
 * is absent.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class GeocodeData {
	@Element(name="data",required=false) 
	public GeocodeModel data;
	
}
