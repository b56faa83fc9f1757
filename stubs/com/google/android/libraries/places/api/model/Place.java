// Stands in for the Places SDK place (com.google.android.libraries.places): the fields the app
// asks for and reads.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {
    public enum Field { ID, NAME, ADDRESS_COMPONENTS, ADDRESS, LAT_LNG }

    public abstract String getId();

    public abstract String getAddress();

    public abstract LatLng getLatLng();

    public abstract AddressComponents getAddressComponents();
}
