/*
 * Builds one map marker record from a key-value map with keys lat, lng, cp, cf, cs, fx, tv and
 * statusType. The marker, time and blink handler are not set here and stay null until assigned
 * from outside.
 */
package net.midemex.model;

import android.os.Handler;

import com.google.android.gms.maps.model.Marker;

import java.util.Date;
import java.util.Map;

public class CarMarkerModel {
    
    public String id;
    public Date time;
    public Double lat;
    public Double lng;
    public String cp;
    public String cf;
    public String cs;
    public String fx;
    public String tv;
    public String statusType;
    public Marker marker;

    public Boolean isAnimating;
    public Handler blinkInterval;

    public CarMarkerModel(Map<String, Object> car) {
        // Each key must be present, since a missing one makes toString throw NullPointerException,
        // and lat and lng must parse as doubles.
        this.lat = Double.parseDouble(car.get("lat").toString());
        this.lng = Double.parseDouble(car.get("lng").toString());
        this.cp = car.get("cp").toString();
        this.cf = car.get("cf").toString();
        this.cs = car.get("cs").toString();
        this.fx = car.get("fx").toString();
        this.tv = car.get("tv").toString();
        this.statusType = car.get("statusType").toString();
        this.id = getId();
        this.isAnimating = false;
    }

    private String getId() {
        // cp "12" and cf "3" give the id "12-3".
        return cp + '-' + cf;
    }
}
