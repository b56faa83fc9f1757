/*
 * Animates map markers and builds their icons. Moves and turns run as self-reposting runnables on
 * one main-looper Handler. Each frame computes progress from the time since the start rather than
 * by counting frames, so a late frame only skips ahead. bearingBetweenLocations gives a heading
 * that rotateMarker can turn a car toward. createDrawableFromView renders a layout into an icon
 * bitmap, and slipPositions splits a reply into per-car field lists.
 */
package net.midemex.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.SphericalUtil
import net.midemex.model.CarMarkerModel

/** Moving, turning and drawing the vehicle and address markers of the map. */
class MarkersHelper {

    /**
     * Uses the main looper, so every frame runs on the main thread, where the markers are changed.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Moves the car's marker to finalPosition over MOVE_DURATION_MS along interpolator's path;
     * the car counts as animating until the marker arrives.
     */
    fun animateMarkerToGB(marker: CarMarkerModel, finalPosition: LatLng, interpolator: LatLngInterpolator) {
        // Captured once; every frame interpolates from this start, not from where the marker is
        // now.
        val startPosition = marker.marker.position
        val start = SystemClock.uptimeMillis()
        val easing = AccelerateDecelerateInterpolator()
        marker.isAnimating = true
        handler.post(object : Runnable {
            override fun run() {
                // Elapsed time over 3000 ms, capped at 1. At 1500 ms t is 0.5, which the
                // accelerate-decelerate curve also maps to 0.5, the middle of the path.
                val t = ((SystemClock.uptimeMillis() - start).toFloat() / MOVE_DURATION_MS).coerceAtMost(1f)
                marker.marker.position = interpolator.interpolate(easing.getInterpolation(t), startPosition, finalPosition)
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS)
                } else {
                    // Cleared only on the last frame, once t has reached 1.
                    marker.isAnimating = false
                }
            }
        })
    }

    /** The compass heading from one point to the other, in degrees from 0 to 360. */
    fun bearingBetweenLocations(from: LatLng, to: LatLng): Double =
        (SphericalUtil.computeHeading(from, to) + 360) % 360

    /** Turns marker to toRotation degrees over ROTATE_DURATION_MS, the shorter way round. */
    fun rotateMarker(marker: Marker, toRotation: Float) {
        val startRotation = marker.rotation
        // Signed shortest turn, from -180 to 180. From 350 to 10 this gives ((-340 % 360) + 540) %
        // 360 - 180 = 20, not -340. The +540 keeps the sum positive, because Kotlin's % keeps the
        // sign of the dividend.
        val turn = ((toRotation - startRotation) % 360 + 540) % 360 - 180
        val start = SystemClock.uptimeMillis()
        val easing = LinearInterpolator()
        handler.post(object : Runnable {
            override fun run() {
                val t = ((SystemClock.uptimeMillis() - start).toFloat() / ROTATE_DURATION_MS).coerceAtMost(1f)
                marker.rotation = startRotation + turn * easing.getInterpolation(t)
                if (t < 1f) handler.postDelayed(this, FRAME_MS)
            }
        })
    }

    /** Draws view, laid out at its natural size, into a bitmap for a marker icon. */
    fun createDrawableFromView(context: Context, view: View): Bitmap {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        // At least one pixel, because Bitmap.createBitmap rejects a zero width or height.
        val width = view.measuredWidth.coerceAtLeast(1)
        val height = view.measuredHeight.coerceAtLeast(1)
        // Gives the view its bounds; without layout it would have zero size when drawn.
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The nearby cars in a vehicle reply: one car per "|"-separated record, each record
     * "cf;cp;latitude;longitude" like a single driver position. Records with fewer than four
     * fields are left out.
     */
    fun slipPositions(msg: String): List<List<String>> =
        msg.split("|").map { it.split(";") }.filter { it.size > 3 }

    companion object {
        /**
         * Floats, so the elapsed-time division keeps its fraction.
         */
        private const val MOVE_DURATION_MS = 3000f
        private const val ROTATE_DURATION_MS = 1000f
        private const val FRAME_MS = 16L
    }
}
