package net.midemex.helpers

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

/** The point a fraction (0 to 1) of the way from a to b, used to animate markers. */
interface LatLngInterpolator {
    fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng

    /** Along the great circle between the two points. */
    class Spherical : LatLngInterpolator {
        override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng =
            SphericalUtil.interpolate(a, b, fraction.toDouble())
    }
}
