/*
 * Reads an XML element named "msg". Its single-valued fields are bound by Simple XML. setCValues
 * recovers up to three repeated <c> values from the raw text, which the single-valued "c" binding
 * cannot hold.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "msg", strict = false)
public class XmppMsgMapper {

    @Element(name = "c", required = false)
    public String c;

    /**
     * Filled only by setCValues and never by the XML binding.
     */
    public String c1;
    public String c2;
    public String c3;

    @Element(name = "cf", required = false)
    public String cf;

    @Element(name = "ce", required = false)
    public String ce;

    @Element(name = "st", required = false)
    public String st;

    @Element(name = "ref", required = false)
    public String ref;

    @Element(name = "dt", required = false)
    public String dt;

    /**
     * Splits the raw message on "<c>" and removes markup from each piece. For example,
     * "<msg><c>a</c><c>b</c></msg>" splits into ["<msg>", "a</c>", "b</c></msg>"], which gives c1
     * = "a", c2 = "b" and c3 = "".
     */
    public void setCValues(String message) {
        String[] result = message.split("<c>");
        // With fewer than two <c> segments, c1, c2 and c3 keep their earlier values.
        if (result.length > 2) {

            // strip closing tags and CDATA markers from every <c> segment
            for (int i = 0; i < result.length; i++) {
                result[i] = result[i].replace("</c>", "");
                result[i] = result[i].replace("</msg>", "");
                result[i] = result[i].replace("<![CDATA[", "");
                result[i] = result[i].replace("]]>", "");
            }

            c1 = result[1];
            c2 = result[2];
            c3 = result.length > 3 ? result[3] : "";
        }
    }
}
