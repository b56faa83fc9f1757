/*
 * Drives fast boarding from the main screen's drawer, with the driver's code typed by hand rather
 * than scanned. typeCode opens the code sheet, fills its field and submits it with the keyboard's
 * done action. The tests then poll for one of two outcomes: a driver fragment, or a refusal
 * dialog. On success the chosen driver goes back to the main screen as an activity result. The
 * ride request that follows is then checked for the fast-boarding fields.
 */
package net.midemex.ui.fastBoarding

import android.Manifest
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.ui.main.BookingRun
import net.midemex.fragments.DriverFoundFragment
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.model.DriverByCodeModel
import net.midemex.ui.running.RideSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Fast boarding by the driver's typed code (CameraX runs, with no camera behind it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class FastBoardingTest {

    /**
     * Stops the backend after every test so its server does not carry over into the next one.
     */
    @After
    fun stopBackend() = AppRun.app.backend.stop()

    /** Types [code] in the code sheet, as the user does. */
    private fun typeCode(screen: FastBoardingActivity, code: String) {
        screen.binding.btnTypeCode.performClick()
        // The sheet is the latest dialog because the button click just showed it; the cast fails
        // if anything else was shown last.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val field = sheet.findViewById<EditText>(R.id.edtCode)!!
        field.setText(code)
        // Firing IME_ACTION_DONE on the field runs whatever editor-action listener the sheet set,
        // as a keyboard's done key would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    @Test
    fun aTypedDriverCodeShowsTheDriverAndStartsAFastBoardingRide() {
        val main = RideSetup.loggedInMain()
        // With the camera allowed, CameraX starts (and finds no camera here); the code can still be typed.
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.CAMERA)
        val screen = RideSetup.drawer(main, R.id.nav_fast_boarding) as FastBoardingActivity
        assertEquals(screen.getString(R.string.type_driver_code), screen.binding.btnTypeCode.text.toString())
        typeCode(screen, "1001")

        var found: DriverFoundFragment? = null
        // found is assigned inside the polled condition so the last lookup survives the wait;
        // requiring its view ensures the fragment's binding exists before the asserts read it.
        assertTrue(AppRun.waitFor { found = screen.supportFragmentManager.findFragmentByTag("driverFound") as DriverFoundFragment?; found?.view != null })
        assertEquals("Carlos Souza", found!!.binding.driverName.text.toString())
        assertEquals("Toyota Corolla Silver - ABC1D23", found!!.binding.additionalData.text.toString())
        found!!.binding.btnAddDestination.performClick()

        // The screen finishes with result code 48 and the driver as the Serializable extra
        // "driverByCode"; the typed code 1001 comes back as driver id 7001.
        assertEquals(48, shadowOf(screen).resultCode)
        val driver = shadowOf(screen).resultIntent.getSerializableExtra("driverByCode") as DriverByCodeModel
        assertEquals("7001", driver.cdPessoaMotorista)
        // Delivers the finished screen's result to main, which is what switches it into
        // fast-boarding mode.
        AppRun.returnResult(main, screen)
        // The main screen goes on to the ride's second step in fast-boarding mode, with that driver.
        assertTrue(AppRun.app.dataManager.isFastBoarding)
        assertEquals("7001", main.fastBoardingData.cdPessoaMotorista)
        // Polled because the step change need not have happened by the time the result is
        // delivered.
        assertTrue(AppRun.waitFor { main.currentStep == "2" })
        // The ride then goes out as a fast boarding with that driver.
        BookingRun.pay(main)
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("RegistrarCorrida").isNotEmpty() })
        val sent = AppRun.app.backend.lastRequest("RegistrarCorrida")
        // The flag and the driver id must both reach RegistrarCorrida, or the ride would go out as
        // an ordinary one.
        assertEquals("1", sent["stEmbarqueRapido"])
        assertEquals("7001", sent["cdPessoaMotoristaEmbarqueRapido"])
        // The answer is handled here, not on the next test's main looper.
        assertTrue(AppRun.waitFor { main.currentStep == "3" })
    }

    @Test
    fun anUnknownCodeIsRefused() {
        val main = RideSetup.loggedInMain()
        val screen = RideSetup.drawer(main, R.id.nav_fast_boarding) as FastBoardingActivity
        typeCode(screen, "9999")

        // The safe cast keeps the wait going while the latest dialog is still the code sheet or
        // nothing.
        assertTrue(AppRun.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val refused = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No driver has this code.", refused.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A refused code leaves no driver fragment and keeps the screen open, so another code can
        // be typed.
        assertNull(screen.supportFragmentManager.findFragmentByTag("driverFound"))
        assertEquals(false, screen.isFinishing)
    }
}
