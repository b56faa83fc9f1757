/*
 * Checks the online-payment path of a ride request: payment code 10 makes the main screen show its
 * payment dialog, and confirming that dialog opens MeowalletWebview. follow hands the link found
 * on that page to the web view client, which must end the page with result 51. Whether the backend
 * takes the payment is set before follow runs, and the result is then handed back to the main
 * screen.
 */
package net.midemex.ui.meowalletWebview

import android.content.DialogInterface
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.model.PaymentMethod
import net.midemex.ui.main.MainActivity
import net.midemex.ui.main.RideRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A request answered with status 63 is paid on the stand-in's page in MeowalletWebview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class,
    shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class PendingPaymentTest {

    /**
     * Stops the app's backend after every test, whether it passed or failed.
     */
    @After
    fun stopBackend() = AppRun.app.backend.stop()

    /** Requests a ride paid online and opens the payment page from the dialog, as the user does. */
    private fun paymentPage(main: MainActivity): MeowalletWebview {
        AppRun.app.backend.setAutoAdvance(false)
        main.activityMainBinding.appBarMain.contentMain.btnMainNext.performClick()
        assertTrue(AppRun.waitFor { main.currentStep == "2" })
        main.attendanceService.selectedPayment = PaymentMethod().apply {
            cdFormaPagamento = 10; dsFormaPagamento = "Online payment"; dsIconeClasse = "money"; stClassificador = "0" }
        main.onRequestRide()
        assertTrue(AppRun.waitFor { main.dialogLoadingPayment.isShowing })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return AppRun.nextScreen(main) as MeowalletWebview
    }

    /** The page the web view shows, then the link it follows back; returns that link. */
    private fun follow(page: MeowalletWebview): String {
        val web = page.findViewById<WebView>(R.id.webview)
        val url = shadowOf(web).lastLoadedUrl
        // Fetches the loaded page over HTTP and takes the first href's value; the !! fails the
        // test if the page has no link.
        val back = Regex("href=\"([^\"]+)\"").find(java.net.URL(url).readText())!!.groupValues[1]
        val client = shadowOf(web).webViewClient
        // The client's callbacks are called directly with the link, as the web view would call
        // them when following it.
        client.shouldOverrideUrlLoading(web, back)
        client.onPageFinished(web, back)
        assertTrue(AppRun.waitFor { page.isFinishing })
        assertEquals(51, shadowOf(page).resultCode)
        return url
    }

    @Test
    fun aPaidRideIsFollowedInStepThree() {
        val main = RideRun.loggedIn()
        val page = paymentPage(main)
        AppRun.app.backend.setPaymentTaken(true)
        val url = follow(page)
        assertTrue(url, url.startsWith(AppRun.app.backend.baseUrl() + "Pagamento?cdCorrida="))
        AppRun.returnResult(main, page)
        assertTrue(AppRun.waitFor { main.currentStep == "3" })
        // The compared id is the text after cdCorrida= in the page's url, so the page must have
        // been opened for the same ride the main screen then follows.
        assertEquals(url.substringAfter("cdCorrida="), AppRun.app.solicitationService.currentIdRide)
    }

    @Test
    fun anUnpaidRideGoesBackToStepOneAndForgetsThePayment() {
        val main = RideRun.loggedIn()
        val page = paymentPage(main)
        // The stand-in's page answers unpaid unless the run sets it to take the payment.
        follow(page)
        AppRun.returnResult(main, page)
        // These are checked without waiting, so the step, the toast and the cleared
        // pending-payment id must all be in place as soon as the result is returned.
        assertEquals("1", main.currentStep)
        assertEquals(main.getString(R.string.operation_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(main.dataManager.pendingPaymentRideId.isNullOrEmpty())
    }
}
