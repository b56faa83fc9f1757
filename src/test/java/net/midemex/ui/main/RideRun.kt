/*
 * Builds the shared start for ride tests: a logged-in main screen with its starting address set,
 * then a ride request taken from step 2 to step 3. loggedIn must run first, because requested
 * drives the MainActivity it returns and reads the new ride's id from the app's solicitation
 * service.
 */
package net.midemex.ui.main

import net.midemex.AppRun
import net.midemex.model.PaymentMethod
import net.midemex.ui.running.RideSetup
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Sets up a ride for the jobs that follow one: a user logged in through the login screen, then a request. */
object RideRun {

    const val EMAIL = "rider@mail.example"

    /** Creates a user as the register screen does (CriaUsuario), then logs in from the drawer. */
    fun loggedIn(): MainActivity {
        val main = RideSetup.loggedInMain(EMAIL, "Rita Rider")
        // Fails the test if the map helper's initial address is never set within the wait.
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        // The login screen also started a main screen (it is reused here): dropped from the queue.
        while (shadowOf(main).nextStartedActivity != null) continue
        return main
    }

    /**
     * Requests a ride from step 2, paid with [payment] (1 cash, 10 online), through the request
     * MainActivity sends once its checks pass; returns the new ride's id once step 3 follows it.
     */
    fun requested(main: MainActivity, payment: Int = 1): String {
        main.activityMainBinding.appBarMain.contentMain.btnMainNext.performClick()
        // Step 2 is waited for rather than assumed after the click, and the payment is set only
        // once that step is reached.
        assertTrue(AppRun.waitFor { main.currentStep == "2" })
        main.attendanceService.selectedPayment = PaymentMethod().apply { cdFormaPagamento = payment; dsFormaPagamento = "Cash"; dsIconeClasse = "money"; stClassificador = "0" }
        main.onRequestRide()
        assertTrue("no ride", AppRun.waitFor { main.currentStep == "3" })
        // The id is read from the app's solicitation service, not from MainActivity, and only
        // after step 3 has been reached.
        return AppRun.app.solicitationService.currentIdRide
    }
}
