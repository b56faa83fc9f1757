package net.midemex.service

import android.content.Intent
import net.midemex.AppRun
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowRetrofitPlatform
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
import org.robolectric.shadows.ShadowLog

/** J20: the XMPP channel starts after login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class,
    shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class, ShadowRetrofitPlatform::class],
    instrumentedPackages = ["retrofit2"])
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
}
