/*
 * Flattens a push payload into one Serializable object, built either from a string map or from an
 * XmppMsgMapper.
 */
package net.midemex.model;

import java.io.Serializable;
import java.util.Map;

public class PushMapper implements Serializable {
    public String tipo;
    public String title;
    public String body;
    public String sound;
    public String status;
    public String id;
    public String dt;
    public String c0;
    public String c1;
    public String c2;

    public PushMapper(Map<String, String> map) {
        this.tipo = map.get("tipo");
        this.title = map.get("title");
        this.body = map.get("body");
        this.sound = map.get("sound");
        this.status = map.get("status");
        this.id = map.get("id");
        this.dt = map.get("dt");
        this.c0 = map.get("c0");
        this.c1 = map.get("c1");
        this.c2 = map.get("c2");
    }

    /**
     * tipo, title, body and sound stay null here, and the c fields shift: c0 takes c2, c1 takes
     * c3, and c2 takes c1.
     */
    public PushMapper(XmppMsgMapper map) {

        this.status = map.st;
        this.id = map.c;
        this.dt = map.dt;
        this.c0 = map.c2;
        this.c1 = map.c3;
        this.c2 = map.c1;
    }

    @Override
    public String toString() {
        // Uses Object's version, which gives the class name and hash code rather than field
        // values.
        return super.toString();
    }
}
