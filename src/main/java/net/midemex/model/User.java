/*
 * Holds a generic status-and-message reply read from XML. Every field is a String, so any element
 * that does not arrive stays null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class User {

    @Element(name = "Status", required = false)
    public String status;

    @Element(name = "Id", required = false)
    public String id;

    @Element(name = "Id2", required = false)
    public String id2;

    @Element(name = "Id3", required = false)
    public String id3;

    @Element(name = "Msg", required = false)
    public String msg;

    @Element(name = "Aux", required = false)
    public String aux;

}
