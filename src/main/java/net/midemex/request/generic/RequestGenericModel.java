/*
 * Holds one operation's payload: a required xmlns attribute and two optional text elements, dsXML
 * and imData.
 */
package net.midemex.request.generic;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class RequestGenericModel {

	@Attribute(name = "xmlns")
	public String dataXmlns;

	@Element(name = "dsXML", required = false)
	public String dataAttribute;

	@Element(name = "imData", required = false)
	public String imDataAttribute;

}
