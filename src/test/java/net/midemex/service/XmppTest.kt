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

/** J20: the XMPP channel starts after login. */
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
        while (true) {
            val next = shadowOf(AppRun.app).nextStartedService ?: break
            if (next.component?.className == ConnectXmpp::class.java.name && next.getStringExtra("pwd") == id) start = next
        }
        assertNotNull(start)
        assertEquals("u$id@xmpp.example/7.69", start!!.getStringExtra("user"))
        // Its server is not rebuilt: the connect to the fixed host fails and is logged.
        Robolectric.buildService(ConnectXmpp::class.java, start).create().startCommand(0, 1)
        assertTrue(AppRun.waitFor(15000) { ShadowLog.getLogsForTag("TAG_XMPP").any { it.type == android.util.Log.ERROR } })
    }

    @Test
    fun aStatusBodyFromTheChannelMovesTheFollowedRideOnAsAPushDoes() {
        AppRun.app.backend.setAutoAdvance(false)
        val main = RideRun.loggedIn()
        val id = RideRun.requested(main)
        AppRun.app.backend.setRideStatus(id.toInt(), 3)
        // The body MyXMPP broadcasts for a status message.
        AppRun.app.sendBroadcast(Intent("net.midemex.update.location").putExtra("message", "<msg><c>$id</c><st>3</st></msg>"))
        assertTrue(AppRun.waitFor {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
                main.getString(R.string.driver_arrived) + "."
        })
    }
}
