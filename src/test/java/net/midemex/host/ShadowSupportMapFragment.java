/*
 * Robolectric shadow for SupportMapFragment: getMapAsync hands its callback to MapStandIn instead
 * of loading a real map.
 */
package net.midemex.host;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import host.MapStandIn;

/** Routes the map fragment to the map renderer stand-in (stubs/host). */
@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        MapStandIn.getMapAsync(callback);
    }
}
