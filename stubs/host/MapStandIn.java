/*
 * Gives the app a real GoogleMap over a proxy delegate that only records calls. Nothing is drawn,
 * and camera moves, animated ones included, take effect at once. getCameraPosition reports the
 * stored target and zoom with tilt and bearing 0, unlike the Maps SDK, which renders tiles and
 * moves the camera over time. Listeners handed to the map or to animateCamera are never called
 * here.
 */
package host;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Google Maps renderer, a host part that can't run here (no Play services).
 * It hands the app a real GoogleMap over a delegate that keeps what the app sets: the camera
 * (moveCamera / animateCamera, read back by getCameraPosition), and markers and polylines with
 * their positions, points, icons and tags. Nothing is drawn. Runs and tests route
 * SupportMapFragment.getMapAsync here.
 */
public final class MapStandIn {

    private static final AtomicInteger ids = new AtomicInteger();
    /** Every marker and polyline that the app added and did not remove, for runs to read. */
    public static final List<Map<Class<?>, Object>> shapes = new ArrayList<>();

    private MapStandIn() {
    }

    /** Calls back on the main looper with a GoogleMap, as getMapAsync does. */
    public static void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(newMap()));
    }

    public static GoogleMap newMap() {
        ClassLoader loader = MapStandIn.class.getClassLoader();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(loader,
                new Class<?>[]{ICameraUpdateFactoryDelegate.class},
                (proxy, method, args) -> ObjectWrapper.wrap(args == null ? null : args[0])));
        // BitmapDescriptorFactory's initializer takes an internal type: found by reflection.
        for (java.lang.reflect.Method m : BitmapDescriptorFactory.class.getMethods()) {
            if (m.getName().equals("zza") && m.getParameterCount() == 1) {
                try {
                    Class<?> type = m.getParameterTypes()[0];
                    m.invoke(null, Proxy.newProxyInstance(loader, new Class<?>[]{type},
                            (proxy, method, args) -> ObjectWrapper.wrap(args == null ? null : args[0])));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return new GoogleMap((IGoogleMapDelegate) delegate(IGoogleMapDelegate.class, new HashMap<>(), false));
    }

    /**
     * A delegate that stores each value it is given under its type and answers a getter with the
     * value stored for the type it returns; a call returning another delegate makes a new one.
     */
    private static Object delegate(Class<?> type, Map<Class<?>, Object> values, boolean shape) {
        values.putIfAbsent(String.class, "s" + ids.incrementAndGet());
        if (shape) {
            shapes.add(values);
        }
        return Proxy.newProxyInstance(MapStandIn.class.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    Class<?> ret = method.getReturnType();
                    if (method.getDeclaringClass() == Object.class) {
                        return switch (method.getName()) {
                            case "hashCode" -> System.identityHashCode(proxy);
                            case "equals" -> proxy == args[0];
                            default -> type.getSimpleName() + values;
                        };
                    }
                    if (method.getName().equals("asBinder")) {
                        return null;
                    }
                    if (args != null) {
                        for (int i = 0; i < args.length; i++) {
                            store(values, method.getParameterTypes()[i], args[i]);
                        }
                    }
                    if (ret == void.class) {
                        if (args == null && shape) {
                            shapes.remove(values); // remove()
                        }
                        return null;
                    }
                    if (ret == CameraPosition.class) {
                        LatLng target = (LatLng) values.getOrDefault(LatLng.class, new LatLng(0, 0));
                        Float zoom = (Float) values.getOrDefault(float.class, 15f);
                        return new CameraPosition(target, zoom, 0, 0);
                    }
                    if (ret == IObjectWrapper.class) {
                        return ObjectWrapper.wrap(values.get(Object.class));
                    }
                    // Markers and polylines get a fresh delegate that keeps only the position or
                    // the points of their options. In the Maps SDK a marker's getters return the
                    // title, icon and other options it was added with, but here those options are
                    // not carried over.
                    if (ret.isInterface() && ret != List.class && ret.getName().startsWith("com.google")) {
                        Map<Class<?>, Object> child = new HashMap<>();
                        if (args != null) {
                            for (Object a : args) {
                                if (a instanceof MarkerOptions o) {
                                    child.put(LatLng.class, o.getPosition());
                                } else if (a instanceof PolylineOptions o) {
                                    child.put(List.class, new ArrayList<>(o.getPoints()));
                                }
                            }
                        }
                        return delegate(ret, child, !child.isEmpty());
                    }
                    Object v = values.get(ret);
                    if (v != null || !ret.isPrimitive()) {
                        return v;
                    }
                    return ret == boolean.class ? (Object) false : ret == float.class ? (Object) 0f
                            : ret == double.class ? (Object) 0d : ret == long.class ? (Object) 0L : (Object) 0;
                });
    }

    private static void store(Map<Class<?>, Object> values, Class<?> type, Object arg) {
        if (arg instanceof IObjectWrapper w) {
            Object inner = ObjectWrapper.unwrap(w);
            if (inner instanceof LatLng target) {
                values.put(LatLng.class, target);
            } else if (inner instanceof CameraPosition position) {
                values.put(LatLng.class, position.target);
                values.put(float.class, position.zoom);
            } else {
                values.put(Object.class, inner);
            }
        } else if (arg != null && !type.isInterface() || arg instanceof List) {
            values.put(type, arg);
        }
    }
}
