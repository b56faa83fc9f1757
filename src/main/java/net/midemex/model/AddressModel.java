/*
 * Holds one address and its coordinates as shown in the app, filled either from an Android
 * geocoder Address or from a GeocodeModel. Both fill paths build completeAddress as "place,
 * number" and completeInfo as "neighbourhood - city, state", leaving out empty parts. Fields are
 * public and change freely; isSet marks whether a usable street was found, and calcDistance stores
 * the distance from a given point in distance.
 */
package net.midemex.model;

import android.location.Address;
import android.location.Location;

import net.midemex.adapter.AddressType;

public class AddressModel {

    public String type;
    public String place = "";
    public String completeAddress = "";
    public String number = "";
    public String neighborhood = "";
    public String city = "";
    public String state = "";
    public String stateCod = "";
    public String zipCode = "";
    public String country = "";
    public String countryCod = "";
    public Double lat;
    public Double lng;
    public Location latLng;
    public String formatedAddress = "";
    public String reference = "";
    public String nickname = "";
    public Boolean loading = false;
    public Boolean isSet = false;
    /**
     * New addresses start as AddressType.NEAR with source "M" until a setAddress call sets the
     * source.
     */
    public AddressType addressType = AddressType.NEAR;
    public String favorite;
    public String message;
    public String source = "M";
    public String referenceId = "";
    public float distance = 0.00f;
    public String completeInfo;
    public int id;

    public void setLatLng(Location location) {
        this.lat = location.getLatitude();
        this.lng = location.getLongitude();
        this.latLng = location;
    }

    public void setAddress(Address address, String source) {
        // Missing street or feature name become empty strings, so the concatenation below never
        // writes "null".
        this.place = address.getThoroughfare() != null ? address.getThoroughfare() : "";
        this.number = address.getFeatureName() != null ? address.getFeatureName() : "";
        this.completeAddress = this.place;
        this.completeAddress += this.number.equals("") ? "" : ", " + this.number;
        this.neighborhood = address.getSubLocality();
        this.city = address.getSubAdminArea();
        this.state = address.getAdminArea();
        // completeInfo is built from the neighbourhood, city and state just set, so it must come
        // after them; neighbourhood "A", city "B", state "C" give "A - B, C".
        this.completeInfo = this.checkCompleteInfo();
        this.zipCode = address.getPostalCode();
        // A geocoder result always counts as set, even when its street is empty.
        this.isSet = true;
        this.source = source;
    }

    public void setAddress(GeocodeModel model, String source) {
        // A place name present gives "Name - Street"; otherwise place is the street alone, which
        // may be null.
        this.place = model.dsNome == null ? model.dsLogradouro : model.dsNome + " - " + model.dsLogradouro;
        this.number = model.nrNumero;
        this.completeAddress = this.place == null ? "" : this.place;
        // Number "12" with place "Main St" gives "Main St, 12"; a null or empty number adds
        // nothing.
        this.completeAddress += this.number == null || this.number.equals("") ? "" : ", " + this.number;
        this.neighborhood = model.dsBairro;
        this.city = model.dsCidade;
        this.state = "";
        this.completeInfo = this.checkCompleteInfo();
        this.zipCode = model.nrCEP;
        this.favorite = "0";
        this.reference = "";
        this.nickname = "";
        // isSet is false when the street is missing, empty or the literal "Unnamed Road", so such
        // results are kept but not treated as a usable address.
        this.isSet = model != null && model.dsLogradouro != null && !model.dsLogradouro.equals("") && !model.dsLogradouro.equals("Unnamed Road");
        this.source = source;
    }

    /**
     * Updates only the neighbourhood, city and summary; street, number, isSet and source keep
     * their values, and the source argument is not used.
     */
    public void setComplementAddress(GeocodeModel model, String source) {
        this.neighborhood = model.dsBairro;
        this.city = model.dsCidade;
        this.state = "";
        this.completeInfo = this.checkCompleteInfo();
    }

    public String checkCompleteInfo() {
        String ret = "";
        if (this.neighborhood != null && !this.neighborhood.equals("")) {
            ret = this.neighborhood;
        }
        if (this.city != null && !this.city.equals("")) {
            // Separators go in only when something came before, so with no neighbourhood the
            // result starts with the city and has no leading " - ".
            ret += ret.equals("") ? "" : " - ";
            ret += this.city;
        }
        if (this.state != null && !this.state.equals("")) {
            ret += ret.equals("") ? "" : ", ";
            ret += this.state;
        }
        return ret;
    }

    public AddressModel(String type) {
        this.type = type;
    }

    /**
     * All five values are written as quoted JSON strings, including lat and lng; a null coordinate
     * becomes the string "null".
     */
    public String toJson() {
        String ret = "{";
        ret += "\"place\": \""+this.place+"\", ";
        ret += "\"completeAddress\": \""+this.completeAddress+"\", ";
        ret += "\"number\": \""+this.number+"\", ";
        ret += "\"lat\": \""+lat+"\", ";
        ret += "\"lng\": \""+lng+"\"";
        ret += "}";
        return ret;
    }

    public void calcDistance(double lat, double lon) {
        // With no stored coordinates the distance is 0, the same value as a point at the user's
        // own position.
        if(this.lat == null || this.lng == null)  {
            this.distance = 0;
        } else {
            Location userLocation = new Location("");
            userLocation.setLatitude(lat);
            userLocation.setLongitude(lon);
            Location targetLocation = new Location("");
            targetLocation.setLatitude(this.lat);
            targetLocation.setLongitude(this.lng);
            // Location.distanceTo returns metres, so distance is in metres.
            this.distance = userLocation.distanceTo(targetLocation);
        }
    }
}
