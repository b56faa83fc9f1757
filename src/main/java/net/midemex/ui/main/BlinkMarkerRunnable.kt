/*
 * The marker and the Handler are shared with the caller, and the marker's visibility when the loop
 * starts sets the blink phase.
 */
package net.midemex.ui.main

import android.os.Handler
import net.midemex.model.CarMarkerModel

/**
 * Runnable que pisca o marker no mapa, alternando a visibilidade a cada 300 ms
 */
class BlinkMarkerRunnable(private val carMarker: CarMarkerModel, private val updateHandler: Handler) :
    Runnable {
    /**
     * Each run toggles visibility and posts itself again, so blinking continues until its
     * callbacks are removed from updateHandler.
     */
    override fun run() {
        carMarker.marker.isVisible = !carMarker.marker.isVisible
        // Two runs make one full cycle: hidden, then shown again, over 600 ms.
        updateHandler.postDelayed(this, 300)
    }
}
