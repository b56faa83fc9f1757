/*
 * Parses a <data> element holding a status and <row> elements placed directly inside it with no
 * wrapper, collected in document order into listPlaces.
 */
package net.midemex.model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "data")
public class GetGPDPlaceModel {

	@Element(required=false)
	public String status;
	
	@ElementList(inline=true, required=false)
	public ArrayList<GetGPDPlaceRowModel> listPlaces;
}
