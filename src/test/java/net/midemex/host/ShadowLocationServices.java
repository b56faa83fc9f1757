/*
 * Robolectric shadow for LocationServices. Both overloads, the Activity one and the Context one,
 * return LocationStandIn.client(), so code asking for the fused location client reads the position
 * that LocationStandIn.setLocation sets, as AppStart does.
 */
package net.midemex.host;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import host.LocationStandIn;

/** Routes the fused location client to the location device stand-in (stubs/host). */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return LocationStandIn.client();
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return LocationStandIn.client();
    }
}
