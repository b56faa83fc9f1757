/*
 * Checks the login screen opened from the main screen's drawer. It covers e-mail, anonymous,
 * Google-style and Facebook logins, plus the forgot-password screen. Users are created through
 * AccountRun beforehand, with the backend's validations set so each gets the status a test needs.
 * Several tests call requestLogin directly with what a sign-in provider would hand over, skipping
 * the provider itself. Each screen's outcome is read from its result code, the next started
 * screen, a dialog message, or the requests the backend recorded.
 */
package net.midemex.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import host.HostRoutes
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.enums.SmsValidationInitiator
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.confirmation.ConfirmationActivity
import net.midemex.ui.forgot.ForgotActivity
import net.midemex.ui.login.AccountRun.createPlainUser
import net.midemex.ui.login.AccountRun.createUser
import net.midemex.ui.login.AccountRun.dialogMessage
import net.midemex.ui.login.AccountRun.launch
import net.midemex.ui.login.AccountRun.openLogin
import net.midemex.ui.main.MainActivity
import net.midemex.ui.register.RegisterActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.URI

/** The login screen, opened from the drawer of the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class LoginTest {

    /**
     * Stops the backend after each test; the port test below restarts it itself.
     */
    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun emailLoginOpensTheMainScreenAndIsRedoneAtTheNextStart() {
        // The id is kept to match the user in RegistraAcesso and in the XMPP user name.
        val id = createPlainUser("ana@mail.example", "secret1")
        val main = launch()
        val login = openLogin(main)
        login.binding.edtLoginEmail.setText("ana@mail.example")
        login.binding.edtLoginPassword.setText("secret1")
        login.binding.btnLogin.performClick()

        assertTrue(AppRun.waitFor { login.isFinishing })
        // A successful login finishes with result code 3 and leaves the user stored in
        // dataManager.
        assertEquals(3, shadowOf(login).resultCode)
        assertTrue(AppRun.app.dataManager.getLoggedInMode()!!)
        assertEquals("Ana Souza", AppRun.app.dataManager.getDataLogin().nome)
        AppRun.returnResult(main, login)
        // The exit item appears in the drawer only once the result reaches main.
        assertNotNull(main.activityMainBinding.navView.menu.findItem(R.id.nav_exit))
        // The device's push token (the push service stand-in's) is registered for the user.
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("RegistraAcesso")["cdPessoaUsuario"] == id.toString() })
        // Only the token's "push-" prefix is checked.
        assertTrue(AppRun.app.backend.lastRequest("RegistraAcesso")["nrRegistroIdentificador"]!!.startsWith("push-"))

        // The next start logs in again with the kept form; the XMPP user comes from that answer.
        AccountRun.startedXmppUsers()
        // A fresh MainActivity stands for the next app start, reusing the login kept in
        // dataManager.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(AppRun.waitFor { AccountRun.startedXmppUsers().contains("u$id@xmpp.service.example/7.69") })
    }

    @Test
    fun loginAnswersOtherThanSuccessKeepTheUserOut() {
        createPlainUser("ana@mail.example", "secret1")
        // E-mail validation is on only while eva is created and SMS validation only while ivo is,
        // so each gets a different status.
        AppRun.app.backend.setEmailValidation(true)
        createUser("eva@mail.example", "secret2", status = "2")
        AppRun.app.backend.setEmailValidation(false)
        AppRun.app.backend.setSmsValidation(true)
        createUser("ivo@mail.example", "secret3", status = "3")
        val main = launch()
        val login = openLogin(main)

        // Status 0: the stand-in's message.
        login.requestLogin("ana@mail.example", "wrong")
        assertTrue(dialogMessage(), AppRun.waitFor { dialogMessage() == "E-mail or password is incorrect." })
        assertFalse(login.isFinishing)

        // Status 2: e-mail confirmation for the address used.
        login.requestLogin("eva@mail.example", "secret2")
        // The same login screen stays open, so the next requestLogin goes through it again.
        val confirmation = AppRun.nextScreen(login) as ConfirmationActivity
        assertEquals("eva@mail.example", confirmation.email)

        // Status 3: SMS validation, carrying the form so the login can go on afterwards.
        login.requestLogin("ivo@mail.example", "secret3")
        val sms = AppRun.nextScreen(login) as UserSmsValidationActivity
        assertEquals("ivo@mail.example", sms.email)
        assertEquals("secret3", sms.password)
        // The initiator extra tells the SMS screen it came from a login.
        assertEquals(SmsValidationInitiator.LOGIN, sms.intent.getSerializableExtra("initiator"))
        // None of the three answers stored a logged-in user.
        assertFalse(AppRun.app.dataManager.getLoggedInMode()!!)
    }

    @Test
    fun anonymousLoginKeepsTheDeviceUser() {
        val main = launch()
        val login = openLogin(main)
        login.binding.txtLoginAnonymous.performClick()

        assertTrue(AppRun.waitFor { login.isFinishing })
        assertEquals(3, shadowOf(login).resultCode)
        val user = AppRun.app.dataManager.getDataLogin()
        assertEquals("anonimo", user.tipoLogin)
        // A positive id means the anonymous login created a device user.
        assertTrue(user.id.toInt() > 0)
    }

    @Test
    fun anUnknownSocialAccountRegistersPrefilledAndThenLogsIn() {
        // SMS validation is off so registration completes without an SMS step.
        AppRun.app.backend.setSmsValidation(false)
        AppRun.app.backend.setConfig("registrar_foto_documento", "0")
        val main = launch()
        val login = openLogin(main)
        // What the Google answer hands to the login (sign-in itself is not run here).
        login.requestLogin(origem = "3", email = "leo@gmail.example", pass = "", name = "Leo Dias", userId = "g-4242")

        val register = AppRun.nextScreen(login) as RegisterActivity
        assertEquals("leo@gmail.example", register.binding.edtRegisterEmail.text.toString())
        assertEquals("Leo Dias", register.binding.edtRegisterName.text.toString())
        // The e-mail from the provider is shown locked.
        assertFalse(register.binding.edtRegisterEmail.isEnabled)
        // The country picker is set after the screen opens, so it is polled before the phone is
        // typed.
        assertTrue(AppRun.waitFor { register.binding.dddCCP.selectedCountryNameCode == "BR" })
        register.binding.edtRegisterMobilePhone.setText("11987654321")
        register.binding.chkTerms.isChecked = true
        register.binding.btnRegister.performClick()

        // Registered under the provider's id and logged in; the login screen hands that on.
        assertTrue(AppRun.waitFor { register.isFinishing })
        // The register result is handed to the login screen, which then finishes with code 3
        // itself.
        AppRun.returnResult(login, register)
        assertEquals(3, shadowOf(login).resultCode)
        assertEquals("Leo Dias", AppRun.app.dataManager.getDataLogin().nome)
        // The provider's id is kept in the stored login form for later logins.
        assertEquals("g-4242", AppRun.app.dataManager.dataFormLogin!!["providerUserId"])

        // The same answer later logs straight in.
        AppRun.app.dataManager.setLoggedOut()
        val again = openLogin(main)
        again.requestLogin(origem = "3", email = "leo@gmail.example", pass = "", name = "Leo Dias", userId = "g-4242")
        assertTrue(AppRun.waitFor { again.isFinishing })
        assertEquals(3, shadowOf(again).resultCode)
    }

    @Test
    fun theFacebookButtonStartsItsSignInWhoseAnswerLogsInWithOrigin2() {
        // Graph API requests for graph.facebook.com go to the backend's address while this test
        // runs; the finally block removes the route so later tests are unaffected.
        HostRoutes.route("graph.facebook.com", AppRun.app.backend.baseUrl().removeSuffix("/"))
        try {
            val login = openLogin(launch())
            login.binding.fbButton.performClick()
            // The button's first started screen is Facebook's own activity.
            val signIn = shadowOf(login).nextStartedActivity
            assertEquals(FacebookActivity::class.java.name, signIn.component!!.className)

            // Facebook's sign-in screen is not rebuilt: its answer, a token for an account, is handed back as it returns it.
            val token = AppRun.app.backend.facebookToken("fb-77", "Lia Rocha", "lia@fb.example")
            // The request Facebook's activity was started with is taken back out, since the result
            // must be built for it.
            val request = signIn.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
            val accessToken = AccessToken(token, login.getString(R.string.facebook_app_id), "fb-77", listOf("public_profile", "email"),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null)
            // createTokenResult is not public, so it is reached by reflection and invoked as a
            // static method with a null receiver.
            val result = Class.forName("com.facebook.login.LoginClient\$Result")
                .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
                .apply { isAccessible = true }.invoke(null, request, accessToken) as Parcelable
            // The result comes back as RESULT_OK for the same intent, as Facebook's activity would
            // return it.
            shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))

            // Graph's "me" names the account; unknown to the backend, it goes on to register, prefilled.
            val register = AppRun.nextScreen(login) as RegisterActivity
            assertEquals("lia@fb.example", register.binding.edtRegisterEmail.text.toString())
            // Facebook logins are sent with origin "2" and the account's id as providerUserId.
            assertEquals("2", AppRun.app.backend.lastRequest("Login")["cdTipoLoginOrigem"])
            assertEquals("fb-77", AppRun.app.backend.lastRequest("Login")["providerUserId"])
        } finally {
            HostRoutes.unroute("graph.facebook.com")
        }
    }

    @Test
    fun forgotPasswordSendsKnownAddressesBackToLogin() {
        createPlainUser("ana@mail.example", "secret1")
        val login = openLogin(launch())
        login.binding.txtLoginForgot.performClick()
        val forgot = AppRun.nextScreen(login) as ForgotActivity
        forgot.binding.edtRescueEmail.setText("ana@mail.example")
        forgot.binding.btnRescue.performClick()

        // The toast is polled since the reset answer arrives asynchronously.
        assertTrue(AppRun.waitFor {
            ShadowToast.getTextOfLatestToast() == "We sent instructions to reset your password to ana@mail.example."
        })
        // After a known address the forgot screen opens the login screen.
        assertTrue(AppRun.nextScreen(forgot) is LoginActivity)
    }

    @Test
    fun forgotPasswordRefusesUnknownAddressesAndConfirmsPendingOnes() {
        AppRun.app.backend.setSmsValidation(false)
        createUser("eva@mail.example", "secret2", status = "2")
        // The forgot screen is opened from the login's forgot link, started from a fresh launch.
        val forgot = AppRun.nextScreen(openLogin(launch()).also { it.binding.txtLoginForgot.performClick() }) as ForgotActivity

        // With the backend out of reach, the wait ends in an error.
        val port = URI(AppRun.app.backend.baseUrl()).port
        AppRun.app.backend.stop()
        forgot.binding.edtRescueEmail.setText("nobody@mail.example")
        forgot.binding.btnRescue.performClick()
        // With the server stopped, the request fails and the error dialog shows "Erro".
        assertTrue(AppRun.waitFor { dialogMessage() == "Erro" })
        AppRun.app.backend.start(port)

        // The same unknown address is sent again, now with the server back.
        forgot.binding.btnRescue.performClick()
        assertTrue(AppRun.waitFor { dialogMessage() == "No account uses this e-mail." })

        forgot.binding.edtRescueEmail.setText("eva@mail.example")
        forgot.binding.btnRescue.performClick()
        // An account still waiting for e-mail confirmation is sent to the confirmation screen for
        // that address.
        val confirmation = AppRun.nextScreen(forgot) as ConfirmationActivity
        assertEquals("eva@mail.example", confirmation.email)
    }
}
