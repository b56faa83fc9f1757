/*
 * Maps an XML record of three optional elements through Simple XML; a missing CdFilial or CdAPP
 * reads as 0, and a missing UiFilial reads as null.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class LoginAppModel {

    @Element(name = "CdFilial", required = false)
    public int cdFilial;
    @Element(name = "UiFilial", required = false)
    public String uiFilial;
    @Element(name = "CdAPP", required = false)
    public int cdAPP;

}
