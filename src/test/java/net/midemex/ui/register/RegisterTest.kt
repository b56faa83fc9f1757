/*
 * Runs registration end to end against the app's backend. register fills in the register screen
 * for an e-mail and sends it; each test then walks the screens that follow, and which ones appear
 * depends on what the backend is set to ask for. confirmPhoneAndLogIn types the SMS token the
 * backend issued, after which the login screen logs in and finishes to the main screen. The tests
 * turn off e-mail validation, SMS validation and the document photo config one by one, so a
 * different screen follows the register screen in each.
 */
package net.midemex.ui.register

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import net.midemex.AppRun
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.confirmation.ConfirmationActivity
import net.midemex.ui.document.DocumentActivity
import net.midemex.ui.login.AccountRun
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream

/** Registering from the login screen, through the document, e-mail and SMS steps, to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class RegisterTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    /** Opens the register screen from the drawer's login screen, fills it in for [email] and sends it. */
    private fun register(email: String): RegisterActivity {
        val login = AccountRun.openLogin(AccountRun.launch())
        login.binding.txtLoginRegister.performClick()
        val register = AppRun.nextScreen(login) as RegisterActivity
        // Waits until the country code picker shows BR before the form is filled in.
        assertTrue(AppRun.waitFor { register.binding.dddCCP.selectedCountryNameCode == "BR" })
        register.binding.edtRegisterName.setText("Rui Costa")
        register.binding.edtRegisterEmail.setText(email)
        register.binding.edtRegisterMobilePhone.setText("11987654321")
        register.binding.edtRegisterPassword.setText("pass123")
        register.binding.chkTerms.isChecked = true
        register.binding.btnRegister.performClick()
        return register
    }

    /** Types the SMS token the stand-in issued to [email]; the login screen then logs in with what was registered. */
    private fun confirmPhoneAndLogIn(sms: UserSmsValidationActivity, email: String) {
        val backend = AppRun.app.backend
        // The token exists only after the SMS screen's own request, so it is polled for before it
        // is typed.
        assertTrue(AppRun.waitFor { backend.issuedToken(email, "sms") != null })
        sms.binding.edtCode.setText(backend.issuedToken(email, "sms"))
        sms.binding.btnConfirm.performClick()
        val relogin = AppRun.nextScreen(sms) as LoginActivity
        // The login screen logs in by itself and finishes, and the screen it starts next must be
        // the main screen.
        assertTrue(AppRun.waitFor { relogin.isFinishing })
        assertTrue(AppRun.nextScreen(relogin) is MainActivity)
        assertEquals("Rui Costa", AppRun.app.dataManager.getDataLogin().nome)
        assertTrue(AppRun.app.dataManager.getLoggedInMode()!!)
    }

    @Test
    fun registerWithDocumentThenConfirmEmailAndPhoneLogsIn() {
        val backend = AppRun.app.backend
        val register = register("rui@mail.example")

        // The document: its number, then a picture from the camera.
        val document = AppRun.nextScreen(register) as DocumentActivity
        document.binding.edtCpf.setText("12345678909")
        shadowOf(AppRun.app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        document.binding.btnTakePicture.performClick()
        // Read without waiting: with the permissions granted beforehand, the click starts the
        // camera intent at once.
        val camera = shadowOf(document).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The picture is written to the file behind the output uri before RESULT_OK is delivered,
        // so the file exists when the document screen handles the result.
        writePicture(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)
        shadowOf(document).receiveResult(camera, Activity.RESULT_OK, null)
        document.binding.btnFinish.performClick()
        assertEquals(46, shadowOf(document).resultCode)
        // The eleven digits typed are returned formatted as 123.456.789-09 under nrDocument.
        assertEquals("123.456.789-09", shadowOf(document).resultIntent.getStringExtra("nrDocument"))
        AppRun.returnResult(register, document)

        // CriaUsuario asks for the e-mail token first.
        val confirmation = AppRun.nextScreen(register) as ConfirmationActivity
        // Not polled for: the e-mail token is taken to be already issued when the confirmation
        // screen opens.
        confirmation.binding.edtCode.setText(backend.issuedToken("rui@mail.example", "email"))
        confirmation.binding.btnContinue.performClick()

        // Then the phone: the screen asks the stand-in for a token on opening.
        confirmPhoneAndLogIn(AppRun.nextScreen(confirmation) as UserSmsValidationActivity, "rui@mail.example")
    }

    @Test
    fun registerWithSmsValidationOnlyLogsInAfterTheCode() {
        // With e-mail validation off and the document photo config at 0, the register screen goes
        // straight to SMS validation.
        AppRun.app.backend.setEmailValidation(false)
        AppRun.app.backend.setConfig("registrar_foto_documento", "0")
        val register = register("rui@mail.example")
        // CriaUsuario answers 3; the automatic login then goes out with the registered password and type 1.
        confirmPhoneAndLogIn(AppRun.nextScreen(register) as UserSmsValidationActivity, "rui@mail.example")
        assertEquals("pass123", AppRun.app.backend.lastRequest("Login")["dsSenha"])
    }

    @Test
    fun registerWithoutValidationsIsStillLoggedInAtTheNextStart() {
        AppRun.app.backend.setEmailValidation(false)
        AppRun.app.backend.setSmsValidation(false)
        AppRun.app.backend.setConfig("registrar_foto_documento", "0")
        val register = register("rui@mail.example")
        assertTrue(AppRun.waitFor { register.isFinishing })
        // With both validations off, the register screen finishes with result 3 by itself and
        // leaves the user logged in.
        assertEquals(3, shadowOf(register).resultCode)
        // The id is kept to build the expected XMPP user, u<id>@xmpp.service.example/7.69.
        val id = AppRun.app.dataManager.getDataLogin().id

        // The next start logs in again with the kept form and connects the XMPP user of that answer.
        AccountRun.startedXmppUsers()
        // A newly built and set-up MainActivity stands for the next start; nothing else happens
        // before the checks.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(AppRun.waitFor { AccountRun.startedXmppUsers().contains("u$id@xmpp.service.example/7.69") })
        // The repeated login must go out with cdTipoLoginOrigem 1.
        assertEquals("1", AppRun.app.backend.lastRequest("Login")["cdTipoLoginOrigem"])
        assertTrue(AppRun.app.dataManager.getLoggedInMode()!!)
    }

    /** As the camera does: the picture goes to the file behind the provider's uri (its "pictures" path). */
    private fun writePicture(uri: Uri) {
        // The file takes the uri's last segment as its name, inside the app's external pictures
        // folder; the !! fails the test if the uri has no path.
        val file = File(AppRun.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!)
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // Written as a JPEG at quality 90; use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
