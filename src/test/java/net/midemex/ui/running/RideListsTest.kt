/*
 * Logs a user in and stores rides through the app's own services, then drives the ride lists under
 * Robolectric. RideSetup.loggedInMain fixes the reported location, launches MainActivity, creates
 * an account and logs in from the drawer. storeRide fills a SolicitationModel and waits on
 * requestRide's callback for the stored ride's id. Before each test, the backend's auto-advance is
 * turned off, so a ride keeps the status that setRideStatus gives it. The tests then open a list
 * from the drawer, wait for laid-out rows, and follow clicks into the details, rating and cancel
 * screens, handing each result back with AppRun.returnResult.
 */
package net.midemex.ui.running

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import host.LocationStandIn
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.model.GenericModel
import net.midemex.model.SolicitationModel
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.completed.CompletedActivity
import net.midemex.ui.login.AccountRun
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.ui.rating.RatingActivity
import net.midemex.ui.scheduled.ScheduledActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Logs a user in and stores rides the way the app does, for the ride lists' tests. */
object RideSetup {

    const val EMAIL = "rider@rides.example"
    /**
     * Every account that createUser makes gets this password, and loggedInMain types it, so an
     * email other than EMAIL still logs in.
     */
    const val PASSWORD = "secret1"
    const val NAME = "Rita Rider"

    /**
     * Starts the app to the main screen, creates an account as RegisterActivity sends it, and logs
     * in through the drawer's login screen. Returns the logged-in main screen.
     */
    fun loggedInMain(email: String = EMAIL, name: String = NAME): MainActivity {
        // This must come before launch. LocationStandIn posts a location to requestLocationUpdates
        // only if one is already set at that moment. These are the same origin coordinates that
        // storeRide sends.
        LocationStandIn.setLocation(-23.5505, -46.6333)
        val main = AppRun.launch() as MainActivity
        createUser(email, name)
        val login = drawer(main, R.id.nav_login) as LoginActivity
        login.binding.edtLoginEmail.setText(email)
        login.binding.edtLoginPassword.setText(PASSWORD)
        login.binding.btnLogin.performClick()
        // check rather than an assert, so a failure in setup names the step that failed.
        check(AppRun.waitFor { login.isFinishing }) { "the login did not finish" }
        // Hands the login screen's result to main, as the framework would on return.
        AppRun.returnResult(main, login)
        // The test takes the appearance of the rides item in the drawer menu as the sign that main
        // has applied the login.
        check(AppRun.waitFor { main.activityMainBinding.navView.menu.findItem(R.id.nav_rides) != null })
        return main
    }

    /** Creates an account as RegisterActivity sends it; returns its id. */
    fun createUser(email: String, name: String): String =
        AccountRun.createPlainUser(email, PASSWORD, name, "11999990000").toString()

    /** Picks a drawer item on [main] as the user does; returns the screen it opens. */
    fun drawer(main: MainActivity, item: Int): Activity {
        // Each nextStartedActivity call removes one queued screen, so draining the queue makes
        // nextScreen return the screen that this selection opens, not one started earlier.
        while (shadowOf(main).nextStartedActivity != null) Unit // screens started before (the app's queue is shared)
        // Calls the drawer listener directly with the menu item, instead of tapping the drawer.
        main.onNavigationItemSelected(main.activityMainBinding.navView.menu.findItem(item))
        return AppRun.nextScreen(main)
    }

    /**
     * Requests a ride through SolicitationService.requestRide, as MainActivity sends it; [at] makes
     * it a scheduled ride. Returns the stored ride's id.
     */
    fun storeRide(main: MainActivity, street: String, destination: String = "", at: LocalDateTime? = null, category: String = "1"): Int {
        // The !! fields need a stored login, so storeRide throws unless a login, such as
        // loggedInMain, has run first.
        val login = AppRun.app.dataManager.getDataLogin()
        val solicitation = SolicitationModel()
        // The origin coordinates match the location that loggedInMain sets.
        solicitation.solicitationData.putAll(mapOf(
                "cdPessoaUsuario" to login.id!!, "cdPessoaCliente" to login.pessoaCliente, "cdPessoaAutorizado" to login.pessoaAutorizado, "dsUsuario" to login.email!!, "dsNomePassageiro" to login.nome!!,
                "nrTelefone" to login.celular!!, "cdFilial" to "129", "cdFormaPagamento" to "1", "cdAtendimentoCategoria" to category,
                "dsLogradouroOrigem" to street, "dsNumeroOrigem" to "10",
                "nrLatitudeOrigem" to "-23.5505", "nrLongitudeOrigem" to "-46.6333",
                "stVerificadoDuplicidade" to "1"))
        // With an empty destination the destination keys are left out entirely. The completed-list
        // test relies on this, expecting such a ride's destination to read not_informed.
        if (destination.isNotEmpty()) solicitation.solicitationData.putAll(mapOf(
                "dsLogradouroDestino" to destination, "nrLatitudeDestino" to "-23.5600", "nrLongitudeDestino" to "-46.6400"))
        // Scheduling adds the flag plus the day as day/month/four-digit year and the time in
        // 24-hour hours:minutes.
        if (at != null) solicitation.solicitationData.putAll(mapOf("stAgendamento" to "1",
                "dtAgenda" to at.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "hrAgenda" to at.format(DateTimeFormatter.ofPattern("HH:mm"))))
        // 0 means no answer yet; the callback sets the id, and throws with the server's message if
        // the status is not "1".
        var id = 0
        AppRun.app.solicitationService.requestRide(solicitation) { r ->
            val result = r.dataList[0] as GenericModel
            check(result.status == "1") { result.msg.toString() }
            id = result.id.toInt()
        }
        // Polls until the callback has run, and fails with a message if it never does.
        check(AppRun.waitFor { id != 0 }) { "the ride was not stored" }
        return id
    }

    fun list(activity: Activity): RecyclerView = activity.findViewById(R.id.list_recyclerview)

    /** Waits until [activity]'s list shows [count] rows, laid out; returns their views. */
    fun waitForRows(activity: Activity, count: Int): List<View> {
        val list = list(activity)
        // All count rows must be laid out, not just counted, so count has to fit on the h1200dp
        // screen.
        check(AppRun.waitFor { (list.adapter?.itemCount ?: 0) == count && (0 until count).all { list.findViewHolderForAdapterPosition(it) != null } }) {
            "${activity.javaClass.simpleName} shows ${list.adapter?.itemCount} rows, not $count"
        }
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
}

/** The ride lists (open, completed, scheduled) and the ride details they open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, qualifiers = "h1200dp",
        shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class RideListsTest {

    @Before
    fun keepRidesStill() = AppRun.app.backend.setAutoAdvance(false)

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun anOpenRideChosenFromTheListIsFollowedOnTheMainScreen() {
        val main = RideSetup.loggedInMain()
        val id = RideSetup.storeRide(main, "Rua S23550, 46633", "Rua S23560, 46640")

        val running = RideSetup.drawer(main, R.id.nav_rides) as RunningActivity
        val row = RideSetup.waitForRows(running, 1)[0]
        assertEquals(id.toString(), row.findViewById<TextView>(R.id.textRideId).text.toString())
        row.findViewById<View>(R.id.buttonSeeRide).performClick()

        // The row's button ends RunningActivity with result code 13 and the ride id as "idRide".
        // Main, given that result, moves to step "3".
        assertEquals(13, shadowOf(running).resultCode)
        assertEquals(id.toString(), shadowOf(running).resultIntent.getStringExtra("idRide"))
        AppRun.returnResult(main, running)
        assertEquals("3", main.currentStep)
    }

    @Test
    fun aMotoRideAtItsOriginIsListedAndFollowedAsArrived() {
        val main = RideSetup.loggedInMain()
        val id = RideSetup.storeRide(main, "Rua S23550, 46633", category = "3")
        // The test expects status 3 to show on the row as driver_arrived, and then on the main
        // screen once the ride is followed.
        AppRun.app.backend.setRideStatus(id, 3)
        val arrived = main.getString(R.string.driver_arrived)
        val running = RideSetup.drawer(main, R.id.nav_rides) as RunningActivity
        val row = RideSetup.waitForRows(running, 1)[0]
        assertEquals(arrived, row.findViewById<TextView>(R.id.textStatus).text.toString())
        row.findViewById<View>(R.id.buttonSeeRide).performClick()
        AppRun.returnResult(main, running)
        assertTrue(AppRun.waitFor { AppRun.screenText(main).contains(arrived) })
    }

    @Test
    fun completedRidesFollowTheStatusAndDateFiltersAndAreCounted() {
        val main = RideSetup.loggedInMain()
        val done = RideSetup.storeRide(main, "Rua S23550, 46633", "Rua S23560, 46640")
        val cancelled = RideSetup.storeRide(main, "Rua S23540, 46650")
        AppRun.app.backend.setRideStatus(done, 5)
        // Per the filter note below, status 0 is the one that the cancelled filter selects.
        AppRun.app.backend.setRideStatus(cancelled, 0)

        val completed = RideSetup.drawer(main, R.id.nav_completed) as CompletedActivity
        RideSetup.waitForRows(completed, 2)
        // The footer formats total_itens with the row count as a string.
        assertEquals(completed.getString(R.string.total_itens, "2"), footer(completed))

        // Cancelled only (the status spinner's third entry sends cdStatus 0).
        completed.binding.statusSpinner.setSelection(2)
        completed.binding.btnFilters.performClick()
        val row = RideSetup.waitForRows(completed, 1)[0]
        assertEquals(completed.getString(R.string.total_itens, "1"), footer(completed))
        // The cancelled ride was stored without a destination.
        assertEquals(completed.getString(R.string.not_informed), row.findViewById<TextView>(R.id.textDestination).text.toString())

        // A range of days before the rides: nothing is listed and the footer goes away.
        completed.binding.dateSpinner.setSelection(1)
        // The condition never holds, so this only lets the looper run for 500 ms while the dialog
        // comes up; the result is ignored.
        AppRun.waitFor(500) { false }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The range lies before the rides were stored, so nothing can match it.
        dialog.findViewById<EditText>(R.id.txtInitial)!!.setText("01/01/2020")
        dialog.findViewById<EditText>(R.id.txtFinal)!!.setText("31/01/2020")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { !dialog.isShowing })
        // The filters are applied only when this button is clicked, not when a spinner changes.
        completed.binding.btnFilters.performClick()
        val status = completed.findViewById<TextView>(R.id.textStatus)
        assertTrue(AppRun.waitFor { status.isShown && status.text.toString() == completed.getString(R.string.no_data) })
        // With no rows, the list footer is hidden, not shown as zero.
        assertEquals(View.GONE, completed.binding.listFooter.visibility)
    }

    @Test
    fun aCompletedRideOpensItsDetailsAndItsHistory() {
        val main = RideSetup.loggedInMain()
        val id = RideSetup.storeRide(main, "Rua S23550, 46633", "Rua S23560, 46640")
        AppRun.app.backend.setRideStatus(id, 5)

        val completed = RideSetup.drawer(main, R.id.nav_completed) as CompletedActivity
        RideSetup.waitForRows(completed, 1)[0].performClick()
        val details = AppRun.nextScreen(completed) as RideDetailsActivity
        val text = { AppRun.screenText(details) }
        // Passing text() as the assert message prints the whole screen if the id header never
        // appears.
        assertTrue(text(), AppRun.waitFor { text().contains("# $id /") })
        // The first free driver took it; finished and not rated yet, so rating is offered and
        // cancelling is not.
        assertTrue(text(), text().contains("Carlos Souza") && text().contains("Cash"))
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.newRating).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.btnCancelRide).visibility)

        // Page 1 of the details pager is the ride's status history: one row for each status the
        // ride passed through.
        details.binding.viewpagerRide.currentItem = 1
        val history = RideSetup.waitForRows(details, 3)
        val steps = (0 until 3).map { history[it].findViewById<TextView>(R.id.textStatus).text.toString() }
        assertEquals(listOf("Waiting for a driver", "Driver on the way", "Finished"), steps)

        // Rated from the details: RatingActivity rates the ride, then the driver, and answers 19.
        details.findViewById<View>(R.id.buttonNewRating).performClick()
        val rating = AppRun.nextScreen(details) as RatingActivity
        assertTrue(AppRun.waitFor { rating.binding.ratingStart4.isShown })
        rating.binding.ratingStart4.performClick()
        rating.binding.sendRating.performClick()
        assertTrue(AppRun.waitFor { rating.binding.ratingStart5.isShown })
        rating.binding.ratingStart5.performClick()
        rating.binding.sendRating.performClick()
        // The last rating request must carry this ride's id.
        assertTrue(AppRun.waitFor { shadowOf(rating).resultCode == 19 })
        assertEquals(id.toString(), AppRun.app.backend.lastRequest("RegistraCorridaItemAvaliacao")["cdCorrida"])
    }

    @Test
    fun aScheduledRideCancelledFromItsDetailsLeavesTheList() {
        // Set before loggedInMain launches the app.
        AppRun.app.backend.setConfig("compartilha_agendamento", "false")
        val main = RideSetup.loggedInMain()
        // Two days ahead, so the ride counts as scheduled rather than open.
        val id = RideSetup.storeRide(main, "Rua S23550, 46633", at = LocalDateTime.now().plusDays(2))

        val scheduled = RideSetup.drawer(main, R.id.nav_schedule) as ScheduledActivity
        RideSetup.waitForRows(scheduled, 1)[0].performClick()
        val details = AppRun.nextScreen(scheduled) as RideDetailsActivity
        val cancelButton = details.findViewById<View>(R.id.btnCancelRide)
        assertTrue(AppRun.waitFor { AppRun.screenText(details).contains("# $id /") })
        // Scheduled rides are not rated.
        assertEquals(View.GONE, details.findViewById<View>(R.id.newRating).visibility)
        cancelButton.performClick()

        val cancel = AppRun.nextScreen(details) as CancelActivity
        val reasons = cancel.findViewById<RadioGroup>(R.id.radioReasons)
        // The cancel reasons load asynchronously; the test picks the first one.
        assertTrue(AppRun.waitFor { reasons.childCount > 0 })
        reasons.check(reasons.getChildAt(0).id)
        cancel.findViewById<View>(R.id.btnCancelRide).performClick()
        assertTrue(AppRun.waitFor { cancel.isFinishing })
        // CancelActivity's result goes to details, which then ends with code 15. Once that result
        // is handed to the scheduled list, the list shows no_data.
        AppRun.returnResult(details, cancel)

        assertEquals(15, shadowOf(details).resultCode)
        AppRun.returnResult(scheduled, details)
        val status = scheduled.findViewById<TextView>(R.id.textStatus)
        assertTrue(AppRun.waitFor { status.isShown && status.text.toString() == scheduled.getString(R.string.no_data) })
    }

    /**
     * Reads the total line that the completed list shows under its rows.
     */
    private fun footer(activity: Activity) = activity.findViewById<TextView>(R.id.lblTotalItens).text.toString()
}
