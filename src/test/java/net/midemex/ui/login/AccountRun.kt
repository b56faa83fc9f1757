/*
 * Helpers shared by the account tests. They launch the main screen, open the login screen from its
 * drawer, and log in. They also pick a given screen out of the activities started meanwhile, and
 * collect the users of started XMPP services. createUser registers users through the app's own
 * Retrofit interface. createPlainUser first turns off both validations, so the reply is status "1"
 * and the user can log in at once.
 */
package net.midemex.ui.login

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import host.LocationStandIn
import net.midemex.AppRun
import net.midemex.R
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.service.ConnectXmpp
import net.midemex.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the account tests share: users made through CriaUsuario, the login screen, dialogs. */
object AccountRun {

    fun launch(): MainActivity {
        // Set before launch so the location the main screen asks for is already this point.
        LocationStandIn.setLocation(-23.5505, -46.6333)
        return AppRun.launch() as MainActivity
    }

    /** The drawer's login item, after the main screen's own permission requests. */
    fun openLogin(main: MainActivity): LoginActivity {
        // Each call removes one started activity, so the loop empties the queue; nextScreen then
        // sees the login screen, not an earlier permission request.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.onNavigationItemSelected(main.activityMainBinding.navView.menu.findItem(R.id.nav_login))
        return AppRun.nextScreen(main) as LoginActivity
    }

    /** Logs in through the login screen opened from [main]'s drawer and hands its result back. */
    fun logIn(main: MainActivity, email: String, password: String): LoginActivity {
        val login = openLogin(main)
        login.binding.edtLoginEmail.setText(email)
        login.binding.edtLoginPassword.setText(password)
        login.binding.btnLogin.performClick()
        // On failure the message includes the latest dialog's text, which usually says why the
        // login was refused.
        check(AppRun.waitFor { login.isFinishing }) { "login stayed open: ${dialogMessage()}" }
        AppRun.returnResult(main, login)
        return login
    }

    /** The next screen of type [type] that [from] starts, passing over others (permission requests). */
    fun <T : Activity> nextScreenOf(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        // Every started intent of another type is taken off the queue and dropped while polling;
        // only the first match is kept.
        check(AppRun.waitFor {
            intent = shadowOf(from).nextStartedActivity
            intent != null && intent!!.component?.className == type.name
        }) { "${from.javaClass.simpleName} opened no ${type.simpleName}" }
        // The screen is built from the captured intent and taken through setup, so its extras are
        // there when it creates itself.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The XMPP users of the ConnectXmpp starts since the last call. */
    fun startedXmppUsers(): List<String> {
        val users = mutableListOf<String>()
        while (true) {
            // Drains all started services; only ConnectXmpp starts are counted, and each must
            // carry a "user" extra.
            val intent: Intent = shadowOf(AppRun.app).nextStartedService ?: break
            if (intent.component?.className == ConnectXmpp::class.java.name) users += intent.getStringExtra("user")!!
        }
        return users
    }

    /**
     * Null when no dialog was shown or the latest one has no message view.
     */
    fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * A user the stand-in stores through CriaUsuario, sent as the app sends it, with the e-mail and
     * SMS validation as set now; returns its id.
     */
    fun createUser(email: String, password: String, name: String = "Ana Souza", status: String = "1", phone: String = "11987654321"): Int {
        // execute() runs the request synchronously on the calling thread; the result id is read
        // from the register result of the reply body.
        val reply = RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().criaUsuario(mapOf(
            "dsLogin" to email, "dsSenha" to password, "dsNome" to name, "nrTelefone" to phone,
            "cdPaisIdioma" to "55", "cdTipoLoginOrigem" to 1))).execute().body()!!.body.registerResponseModel.registerResult
        // Fails with the server's msg when the status differs from the one expected (default "1").
        assertEquals(reply.msg, status, reply.status)
        return reply.id.toInt()
    }

    /** A user who logs in at once. */
    fun createPlainUser(email: String, password: String, name: String = "Ana Souza", phone: String = "11987654321"): Int {
        // Both validations off, so the reply is status "1" and the user needs no confirmation
        // step.
        AppRun.app.backend.setEmailValidation(false)
        AppRun.app.backend.setSmsValidation(false)
        return createUser(email, password, name, phone = phone)
    }
}
