/*
 * strict = false lets Simple XML skip reply elements that have no field here.
 */
package net.midemex.response.generic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of every reply; callers read its body.
 */
@Root(name = "Envelope", strict = false)
public class GenericResponseEnvelope {

	@Element(name = "Body", required = false)
	public GenericResponseBody body;
}
