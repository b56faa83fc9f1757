/*
 * Simple XML maps this class to the outgoing SOAP root element and declares the xsi, xsd and soap
 * prefixes that the body's elements use. A null body is left out.
 */
package net.midemex.request.generic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * SOAP 1.1 envelope of every outgoing call; GenericModel fills in the body.
 */
@Root(name = "soap:Envelope")
@NamespaceList({
	@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
	@Namespace(prefix = "xsd", reference = "http://www.w3.org/2001/XMLSchema"),
	@Namespace(prefix = "soap", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
public class RequestGenericEnvelope {

	@Element(name = "soap:Body", required = false)
	public RequestGenericBody body;
}
