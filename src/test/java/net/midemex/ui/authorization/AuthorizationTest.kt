package net.midemex.ui.authorization

import android.view.View
import android.widget.TextView
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.login.AccountRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The corporate authorizations a login brings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class AuthorizationTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun aUserWithSeveralAuthorizationsPicksOneAndTheConfigReloads() {
        // acme.example has accounts at two companies.
        AccountRun.createPlainUser("bia@acme.example", "secret1", "Bia Lopes")
        val main = AccountRun.launch()
        AccountRun.logIn(main, "bia@acme.example", "secret1")

        val screen = AccountRun.nextScreenOf(main, AuthorizationActivity::class.java)
        val list = screen.binding.listRecyclerview
        // Waits both for two items and for the second row to be laid out, so its view holder can
        // be read.
        assertTrue(AppRun.waitFor { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null })
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Globex SA", row.findViewById<TextView>(R.id.textClient).text.toString())

        // The config is changed before selecting, so a matching value afterwards shows the config
        // was reloaded by the selection.
        AppRun.app.backend.setConfig("texto_compartilhar", "Ride with Globex.")
        row.findViewById<View>(R.id.buttonSelect).performClick()
        assertTrue(AppRun.waitFor { screen.isFinishing })
        assertEquals(43, shadowOf(screen).resultCode)
        val user = AppRun.app.dataManager.getDataLogin()
        assertEquals("5002", user.pessoaCliente)
        assertEquals("Employee", user.nomePerfil)
        assertEquals("Ride with Globex.", AppRun.app.configService.getConfigWithName("texto_compartilhar"))
    }

    @Test
    fun aSingleAuthorizationIsAppliedWithoutAsking() {
        AccountRun.createPlainUser("caio@globex.example", "secret1", "Caio Reis")
        val main = AccountRun.launch()
        val login = AccountRun.logIn(main, "caio@globex.example", "secret1")

        // The default is true, so this passes only when the extra is present and false.
        assertFalse(shadowOf(login).resultIntent.getBooleanExtra("showAuthorizations", true))
        assertEquals("5002", AppRun.app.dataManager.getDataLogin().pessoaCliente)
        // Nothing more is asked of the main screen: give it time to open a list, should it.
        AppRun.waitFor(1500) { false }
        var opened: String? = null
        // Reads every activity the main screen started and flags any AuthorizationActivity among
        // them.
        while (true) {
            val intent = shadowOf(main).nextStartedActivity ?: break
            if (intent.component?.className == AuthorizationActivity::class.java.name) opened = "AuthorizationActivity"
        }
        assertNull(opened)
    }
}
