/*
 * Plain holder with no XML binding, pairing a Google Maps marker with parsed values. The boxed
 * fields can be null, while the primitive ones default to 0.
 */
package net.midemex.model;

import com.google.android.gms.maps.model.MarkerOptions;

public class XmppMapper {

    public MarkerOptions marker;
    public Double lt;
    public Double lg;
    public String cf;
    public String st;
    public int sv;
    public double ac;
    public int tv;
    public Integer cp;
    public String dt;
    public String sp;
    public Double cs;
    public int fx;
    public Double sd;

}
