package host;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the location device behind the fused location provider (no Play services here):
 * it answers with the location that the run sets, for the last location and for updates.
 * Runs and tests route LocationServices.getFusedLocationProviderClient here.
 */
public final class LocationStandIn {

    private static Location location;
    /** The callbacks asked for updates and not yet removed, as the device keeps them. */
    private static final Set<LocationCallback> listening = Collections.synchronizedSet(new HashSet<>());

    private LocationStandIn() {
    }

    public static void setLocation(double latitude, double longitude) {
        Location l = new Location("fused");
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        location = l;
    }

    /** No location known, as with the device's location off. */
    public static void clear() {
        location = null;
    }

    /** How many callbacks still receive updates. */
    public static int listening() {
        return listening.size();
    }

    public static FusedLocationProviderClient client() {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(LocationStandIn.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    for (Object a : args == null ? new Object[0] : args) {
                        if (!(a instanceof LocationCallback callback)) continue;
                        if (name.equals("removeLocationUpdates")) {
                            listening.remove(callback);
                        } else if (name.equals("requestLocationUpdates")) {
                            listening.add(callback);
                            Location now = location;
                            if (now != null) new Handler(Looper.getMainLooper()).post(() ->
                                    callback.onLocationResult(LocationResult.create(Collections.singletonList(now))));
                        }
                    }
                    if (method.getReturnType() != Task.class) {
                        return null;
                    }
                    return Tasks.forResult(name.startsWith("get") && name.endsWith("Location") ? location : null);
                });
    }
}
