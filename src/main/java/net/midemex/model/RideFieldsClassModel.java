/*
 * Holds one record that Simple XML reads from a response. Unknown elements are skipped, and any
 * missing element leaves its field at the default.
 */
package net.midemex.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RideFieldsClassModel {

    @Element(name = "CdTipoCampo", required = false)
    public int cdTipoCampo;

    @Element(name = "DsCampo", required = false)
    public String dsCampo;

    @Element(name = "DsTipoCampo", required = false)
    public String dsTipoCampo;



}
