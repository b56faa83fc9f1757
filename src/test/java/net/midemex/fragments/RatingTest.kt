/*
 * Checks the rating flow end to end. A ride is requested, the backend marks it finished, and a
 * finished-ride push goes straight to FirebaseService. The test waits for the rating sheet to hold
 * its rating data, clicks stars and options as a person would, then reads the ride back from the
 * backend to check the stored values.
 */
package net.midemex.fragments

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import net.midemex.AppRun
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.service.FirebaseService
import net.midemex.ui.main.RideRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A finished ride asks for a rating in the bottom sheet; the stand-in keeps it for the ride's details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class,
    shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class RatingTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun theSheetRatesTheRideThenTheDriverAndTheDetailsShowIt() {
        AppRun.app.backend.setAutoAdvance(false)
        val main = RideRun.loggedIn()
        val id = RideRun.requested(main)
        // The backend's status is set before the push, so whatever the app reads back agrees with
        // the push.
        AppRun.app.backend.setRideStatus(id.toInt(), 5)
        val bundle = Bundle()
        for ((k, v) in listOf("tipo" to "status_corrida", "status" to "5", "id" to id, "c0" to "1")) bundle.putString(k, v)
        Robolectric.buildService(FirebaseService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))

        var sheet: RatingBottomSheetFragment? = null
        assertTrue(AppRun.waitFor {
            // The sheet counts only once ratingDataMaster is filled, so the option buttons clicked
            // below have data behind them.
            sheet = main.supportFragmentManager.fragments.filterIsInstance<RatingBottomSheetFragment>().firstOrNull()
            sheet != null && sheet!!.ratingDataMaster.isNotEmpty()
        })
        val b = sheet!!.binding
        // A note chosen at two stars is dropped when the rating goes up to four.
        b.ratingStart2.performClick()
        b.ratingOption1.performClick()
        b.ratingStart4.performClick()
        b.ratingOption2.performClick()
        // The first send stores four stars with option 2's note. The next send, after five stars,
        // is stored as nrAvaliacaoM, and the screen then returns to step 1.
        b.sendRating.performClick()
        b.ratingStart5.performClick()
        b.sendRating.performClick()
        assertTrue(AppRun.waitFor { main.currentStep == "1" })

        // execute() runs synchronously on the test thread, outside the main looper, and reads what
        // the backend stored.
        val details = RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().getCorridaDetalhe(
            mapOf<String, Any>("cdCorrida" to id, "cdPessoaUsuario" to AppRun.app.dataManager.dataLogin_2.id))).execute().body()!!
        val ride = details.body.rideDetailsResponse.rideDetailsResult
        assertEquals("4", ride.nrAvaliacao)
        assertEquals("107,", ride.dsAvaliacaoResposta)
        assertEquals("5", ride.nrAvaliacaoM)
    }
}
