/*
 * Copies ten string entries from a map into fields; any key absent from the map leaves its field
 * null.
 */
package net.midemex.model;

import java.io.Serializable;
import java.util.Map;

public class ChatMapper implements Serializable {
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

    public ChatMapper(Map<String, String> ch) {
        this.tipo = ch.get("tipo");
        this.title = ch.get("title");
        this.body = ch.get("body");
        this.sound = ch.get("sound");
        this.status = ch.get("status");
        this.id = ch.get("id");
        this.dt = ch.get("dt");
        this.c0 = ch.get("c0");
        this.c1 = ch.get("c1");
        this.c2 = ch.get("c2");
    }

    @Override
    public String toString() {
        // Returns Object's default text of class name and hash, not the field values.
        return super.toString();
    }
}
