/*
 * Walks through app start once: it sets the device location, launches through AppRun while
 * printing each screen, waits on the main screen for its first address, prints the final screen
 * and stops the backend.
 */
package net.midemex

import android.app.Activity
import host.LocationStandIn
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start command (README): launches the app in Robolectric, its host here, as the launcher
 * does, against the backend, map and location stand-ins, and prints what each screen shows.
 * Not a test: `mvn -B test` leaves it out; run it with `mvn -B test -Dtest=AppStart`.
 * The location is set with -Dstart.location=lat,lng.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class AppStart {

    @Test
    fun start() {
        // Destructuring needs at least two numbers, so a value without a comma throws; parts after
        // the second are ignored.
        val (lat, lng) = System.getProperty("start.location", "-23.5505,-46.6333").split(",").map { it.toDouble() }
        LocationStandIn.setLocation(lat, lng)
        val screen = AppRun.launch { show(it) }
        if (screen is MainActivity) {
            // A timeout is ignored, and the screen is printed as it is.
            AppRun.waitFor(15000) { screen.mapHelper.initAddressModel.isSet }
        }
        show(screen)
        AppRun.app.backend.stop()
    }

    private fun show(screen: Activity) {
        // Runs the looper for half a second first, so that pending work shows before the texts are
        // read.
        AppRun.waitFor(500) { false }
        println("=== ${screen.javaClass.simpleName}\n${AppRun.screenText(screen)}\n")
    }
}
