package net.midemex.ui.cancel

import android.content.DialogInterface
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.main.RideRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Cancel the followed ride from step 3. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class,
    shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class CancelRideTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    /**
     * Reasons are loaded after the screen opens, so the test waits for at least one radio button
     * before choosing and confirming.
     */
    private fun chooseFirstReason(cancel: CancelActivity) {
        val reasons = cancel.findViewById<RadioGroup>(R.id.radioReasons)
        assertTrue(AppRun.waitFor { reasons.childCount > 0 })
        (reasons.getChildAt(0) as RadioButton).performClick()
        cancel.findViewById<android.view.View>(R.id.btnCancelRide).performClick()
    }

    @Test
    fun aReasonCancelsTheRideAndTheMainScreenGoesBackToStepOne() {
        AppRun.app.backend.setAutoAdvance(false)
        val main = RideRun.loggedIn()
        val id = RideRun.requested(main)
        // Waits for the ride info to carry its cancel confirmation message before the cancel
        // button is pressed.
        assertTrue(AppRun.waitFor { AppRun.app.solicitationService.rideInfo.dsMsgConfirmaCancelamento != null })

        main.activityMainBinding.appBarMain.contentMain.floatCancel.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val cancel = AppRun.nextScreen(main) as CancelActivity
        chooseFirstReason(cancel)
        assertTrue(AppRun.waitFor { cancel.isFinishing })
        // This result code, handed back by returnResult, is what sends main back to step "1".
        assertEquals(35, shadowOf(cancel).resultCode)
        AppRun.returnResult(main, cancel)
        assertEquals("1", main.currentStep)

        // The stand-in holds the ride as cancelled: a second cancel is refused with its message.
        val again = Robolectric.buildActivity(CancelActivity::class.java,
            android.content.Intent(AppRun.app, CancelActivity::class.java).putExtra("idRide", id.toInt())).setup().get()
        chooseFirstReason(again)
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals("This ride can no longer be cancelled.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // A refused cancel leaves the screen open.
        assertFalse(again.isFinishing)
    }
}
