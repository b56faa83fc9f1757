/*
 * Holds one message read from XML; a missing CdStatus leaves 0.
 */
package net.midemex.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ChatModel implements Serializable {
    @Element(name = "DsMsg", required = false)
    public String dsMsg;

    @Element(name = "HrMsg", required = false)
    public String hrMsg;

    @Element(name = "DsUsuario", required = false)
    public String dsUsuario;

    @Element(name = "CdStatus", required = false)
    public int cdStatus;

    public ChatModel() {}
}
