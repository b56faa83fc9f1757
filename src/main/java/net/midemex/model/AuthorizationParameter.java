/*
 * Holds a message, a status and one flag read from XML; each field stays null when its element is
 * absent.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AuthorizationParameter {

    @Element(name = "Msg", required = false)
    public String msg;

    @Element(name = "Status", required = false)
    public String status;

    @Element(name = "StCorridaPesquisaAutorizado", required = false)
    public String stCorridaPesquisaAutorizado;
}
