/*
 * Checks the messages inbox opened from the drawer. After a ride is stored and its status set to 5
 * on the backend, the inbox must list two messages, with the ride's one above the welcome one.
 * Going back answers result 42, and handing that result to the main screen must leave the
 * logged-in drawer in place.
 */
package net.midemex.ui.messages

import android.widget.TextView
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.running.RideSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The messages inbox and what it answers the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, qualifiers = "h1200dp",
        shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class MessagesTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun theInboxListsTheUsersMessagesNewestFirstAndAnswersTheMainScreen() {
        AppRun.app.backend.setAutoAdvance(false)
        val main = RideSetup.loggedInMain()
        val ride = RideSetup.storeRide(main, "Rua S23550, 46633", "Rua S23560, 46640")
        AppRun.app.backend.setRideStatus(ride, 5)

        val inbox = RideSetup.drawer(main, R.id.nav_messages) as MessagesActivity
        // Waits until exactly two rows are laid out, so the title order checked next is the order
        // the list shows.
        val titles = RideSetup.waitForRows(inbox, 2).map { it.findViewById<TextView>(R.id.textMessageTitle).text.toString() }
        assertEquals(listOf("Ride $ride finished", "Welcome"), titles)

        inbox.onBackPressed()
        assertEquals(42, shadowOf(inbox).resultCode)
        // The result is delivered by hand, and the drawer check after it depends on main having
        // handled it.
        AppRun.returnResult(main, inbox)
        // Still logged in, with the logged-in drawer.
        assertNotNull(main.activityMainBinding.navView.menu.findItem(R.id.nav_exit))
    }
}
