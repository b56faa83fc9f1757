package net.midemex.service

import android.content.Intent
import android.widget.TextView
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.main.RideRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The XMPP channel starts after login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class,
    shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class XmppTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun afterLoginTheChannelStartsWithTheUsersJidAndItsFailedConnectIsLogged() {
        val main = RideRun.loggedIn()
        val id = AppRun.app.dataManager.dataLogin_2.id
        var start: Intent? = null
        // Reads started services until the queue is empty and keeps the last ConnectXmpp intent
        // whose "pwd" extra equals the login id, so other services started at login are ignored.
        while (true) {
            val next = shadowOf(AppRun.app).nextStartedService ?: break
            if (next.component?.className == ConnectXmpp::class.java.name && next.getStringExtra("pwd") == id) start = next
        }
        assertNotNull(start)
        assertEquals("u$id@xmpp.example/7.69", start!!.getStringExtra("user"))
        // Its server is not rebuilt: the connect to the fixed host fails and is logged.
        Robolectric.buildService(ConnectXmpp::class.java, start).create().startCommand(0, 1)
        // Polls for up to 15000 ms, because the connect attempt and its error log do not finish
        // within startCommand.
        assertTrue(AppRun.waitFor(15000) { ShadowLog.getLogsForTag("TAG_XMPP").any { it.type == android.util.Log.ERROR } })
    }

    @Test
    fun carPositionsFromTheChannelKeepOneMarkerPerCarAndSkipCarsNeitherFreeNorOfAType() {
        val main = RideRun.loggedIn()
        // Once connected, the channel reports its JID; the app registers it and asks for the cars nearby.
        main.sendBroadcast(Intent("net.midemex.update.jabberid").putExtra("jabberId", "u1@xmpp").setPackage(main.packageName))
        // Waits until at least one marker exists, which shows the JID broadcast was handled before
        // any positions are sent.
        assertTrue(AppRun.waitFor { main.mMainPresenter.arrayMarkers.isNotEmpty() })
        // Marker ids join cp and cf with a dash, so cp 9077 and cf "129" give "9077-129".
        val cars = { id: String -> main.mMainPresenter.arrayMarkers.filter { it.id == id } }
        // Builds a one-car JSON array in which only the latitude, fx, tv and cp change from call
        // to call.
        val position = { lat: Double, fx: Int, tv: Int, cp: Int ->
            AppRun.app.sendBroadcast(Intent("net.midemex.update.location").putExtra("message",
                """[{"lt":$lat,"lg":-46.6341,"cp":$cp,"cf":"129","fx":$fx,"tv":$tv,"cs":90.0,"st":"1"}]"""))
        }
        position(-23.5512, 1, 1, 9077)
        assertTrue(AppRun.waitFor { cars("9077-129").size == 1 })
        val marker = cars("9077-129")[0].marker
        assertEquals(-23.5512, marker.position.latitude, 1e-6)
        // The same car again moves its marker; none is added.
        position(-23.5520, 1, 1, 9077)
        // The predicate is never true, so this call only gives a wrongly added marker 500 ms to
        // appear.
        AppRun.waitFor(500) { false }
        assertEquals(1, cars("9077-129").size)
        // Checks identity, not equality: the same Marker object must have been moved, not
        // replaced.
        assertTrue(cars("9077-129")[0].marker === marker)
        assertTrue(AppRun.waitFor { Math.abs(marker.position.latitude + 23.5520) < 1e-6 })
        // A car with fx 0 and tv 0 is neither free nor of a type, so no marker may appear for
        // "9078-129".
        position(-23.5530, 0, 0, 9078)
        AppRun.waitFor(500) { false }
        assertTrue(cars("9078-129").isEmpty())
    }

    @Test
    fun aStatusBodyFromTheChannelMovesTheFollowedRideOnAsAPushDoes() {
        // Auto-advance is turned off so the ride keeps the status this test sets and does not move
        // on by itself.
        AppRun.app.backend.setAutoAdvance(false)
        val main = RideRun.loggedIn()
        val id = RideRun.requested(main)
        AppRun.app.backend.setRideStatus(id.toInt(), 3)
        // The body MyXMPP broadcasts for a status message.
        AppRun.app.sendBroadcast(Intent("net.midemex.update.location").putExtra("message", "<msg><c>$id</c><st>3</st></msg>"))
        // The expected text is the driver_arrived string followed by a period.
        assertTrue(AppRun.waitFor {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
                main.getString(R.string.driver_arrived) + "."
        })
    }
}
