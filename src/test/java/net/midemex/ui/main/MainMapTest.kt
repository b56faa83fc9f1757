/*
 * Shared helpers and map tests for the main screen. SignedIn creates an account on the backend and
 * writes the login data into the app's dataManager as a real login would, so the app starts logged
 * in. mainScreen launches the app and drains every activity started on the way. The tests check
 * the geocoded origin, the car markers asked for after the XMPP JID broadcast, the drawer menu's
 * visibility and badges, that location listeners do not pile up after a rotation, the drawer's
 * outgoing intents, and that a logged-out app asks for no cars.
 */
package net.midemex.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import host.LocationStandIn
import host.MapStandIn
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.model.GenericModel
import net.midemex.model.LoginModel
import net.midemex.network.RetrofitGenerator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** A passenger who signed up and logged in at an earlier start: the app keeps the login. */
object SignedIn {
    const val EMAIL = "ana@mail.example"
    const val PASSWORD = "secret1"

    /** Creates the account on the backend stand-in and leaves the app as a login leaves it. */
    fun passenger(): String {
        val app = AppRun.app
        // Both validations are off so the account is usable at once, without an email or SMS step.
        app.backend.setEmailValidation(false)
        app.backend.setSmsValidation(false)
        // execute() runs the call synchronously; the !! fails the test if the backend returns no
        // body.
        val created = RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().criaUsuario(mapOf(
            "dsEmail" to EMAIL, "dsLogin" to EMAIL, "dsSenha" to PASSWORD, "dsNome" to "Ana Lima",
            "nrTelefone" to "11999990000", "cdTipoLoginOrigem" to "1"))).execute().body()!!
        // The id from the registration answer becomes the login's id and is saved separately with
        // saveId.
        val id = created.body.registerResponseModel.registerResult.id
        val login = LoginModel()
        login.id = id; login.nome = "Ana Lima"; login.email = EMAIL; login.celular = "11999990000"
        login.perfil = "1"; login.perfil_padrao = "1"; login.pais = "55"; login.tipoLogin = "comum"
        app.dataManager.saveId(id)
        // The login form is stored together with the login itself; setLoggedIn comes last, after
        // all the data is in place.
        app.dataManager.dataFormLogin = mapOf("dsLogin" to EMAIL, "dsSenha" to PASSWORD, "cdTipoLoginOrigem" to "1")
        app.dataManager.dataLogin = login
        app.dataManager.setLoggedIn()
        return id
    }
}

/** The main screen as the app's start reaches it, the screens it asked for on the way set aside. */
fun mainScreen(): MainActivity {
    val main = AppRun.launch() as MainActivity
    // Drains every queued start, so later checks of nextStartedActivity see only intents started
    // after this point.
    while (shadowOf(main).nextStartedActivity != null) continue
    return main
}

/** The main map with the geocoded origin, the nearby cars and the drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class MainMapTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    /**
     * Copies the list under its own lock and keeps only entries that hold a LatLng, so each result
     * is a snapshot of the marker positions.
     */
    private fun markers() = synchronized(MapStandIn.shapes) { MapStandIn.shapes.mapNotNull { it[LatLng::class.java] as LatLng? } }

    @Test
    fun originNearbyCarsAndDrawerMenuWithBadges() {
        val id = SignedIn.passenger()
        // A ride scheduled for tomorrow, from an earlier session.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().registrarCorrida(mapOf(
            "cdPessoaUsuario" to id, "nrLatitudeOrigem" to "-23.5505", "nrLongitudeOrigem" to "-46.6333",
            "dsLogradouroOrigem" to "Rua S23550", "stAgendamento" to "1", "hrAgenda" to "10:00",
            "dtAgenda" to LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))))).execute()
        // The location is set and the map shapes cleared before launch, so every marker counted
        // comes from this run.
        LocationStandIn.setLocation(-23.5505, -46.6333)
        MapStandIn.shapes.clear()

        // The ride stored before launch is dated tomorrow in dd/MM/yyyy, so it is still pending
        // when the menu is asked for.
        val main = mainScreen()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        // The street line is built from the geocoding answer for the origin.
        assertEquals("Rua S23550, 46633", main.activityMainBinding.appBarMain.contentMain.txtAddressStreet.text.toString())

        // The XMPP connection reports its JID; the app registers it and asks for the cars nearby.
        main.sendBroadcast(Intent("net.midemex.update.jabberid").putExtra("jabberId", "u1@xmpp").setPackage(main.packageName))
        // More than one marker is awaited because the origin has its own marker.
        assertTrue(AppRun.waitFor { markers().size > 1 })
        // The cars are the markers not at the origin, compared with a tolerance of 1e-6 degrees;
        // each must lie within 0.05 degrees of it.
        val cars = markers().filter { Math.abs(it.latitude + 23.5505) > 1e-6 || Math.abs(it.longitude + 46.6333) > 1e-6 }
        assertTrue(cars.toString(), cars.isNotEmpty() && cars.all { Math.abs(it.latitude + 23.5505) < 0.05 && Math.abs(it.longitude + 46.6333) < 0.05 })

        // GetMenu: the items it names are shown, the others hidden; its counts are the badges.
        val menu = main.activityMainBinding.navView.menu
        // GetMenu answers asynchronously, so the test waits for both visibility changes before
        // reading the items.
        assertTrue(AppRun.waitFor { menu.findItem(R.id.nav_schedule).isVisible && !menu.findItem(R.id.nav_ateste).isVisible })
        assertTrue(menu.findItem(R.id.nav_favorite).isVisible)
        val badge = menu.findItem(R.id.nav_schedule).actionView!!.findViewById<TextView>(R.id.textBadge)
        assertEquals(View.VISIBLE, badge.visibility)
        // The schedule badge shows "1", the count for the ride stored above.
        assertEquals("1", badge.text.toString())
        // An item with no count keeps its badge hidden.
        assertEquals(View.GONE, menu.findItem(R.id.nav_rides).actionView!!.findViewById<TextView>(R.id.textBadge).visibility)

        // Rotated, the screen asks for location updates again and the old one's end with it.
        val listening = LocationStandIn.listening()
        main.recreate()
        assertTrue(AppRun.waitFor { main.isDestroyed })
        assertEquals(listening, LocationStandIn.listening())
    }

    @Test
    fun drawerExtrasFireTheirIntents() {
        val main = mainScreen()
        val menu = main.activityMainBinding.navView.menu
        fun pick(item: Int): Intent {
            // Drains earlier starts so the intent returned is the one this menu item started.
            while (shadowOf(main).nextStartedActivity != null) continue
            main.onNavigationItemSelected(menu.findItem(item))
            var started: Intent? = null
            // The lambda assigns started and returns whether it is set, so waitFor ends on the
            // first started intent.
            assertTrue(AppRun.waitFor { started = shadowOf(main).nextStartedActivity; started != null })
            return started!!
        }

        val suggestion = pick(R.id.nav_suggestion)
        assertEquals(Intent.ACTION_CHOOSER, suggestion.action)
        // The chooser wraps the mail intent in EXTRA_INTENT.
        val mail = suggestion.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Only the address prefix and the cc suffix are checked; the subject between them is left
        // open.
        assertTrue(mail.data.toString(), mail.data.toString().startsWith("mailto:suggestions%40company.example?subject="))
        assertTrue(mail.data.toString(), mail.data.toString().endsWith("&cc=suggestions@rides.example"))

        val share = pick(R.id.nav_share).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The share text is the backend's base URL followed by a fixed phrase.
        assertEquals(AppRun.app.backend.baseUrl() + "app Ride with us.", share.getStringExtra(Intent.EXTRA_TEXT))

        val call = pick(R.id.nav_central_phone)
        assertEquals(Intent.ACTION_DIAL, call.action)
        // The number is trimmed before it is compared.
        assertEquals("1140000000", call.data!!.schemeSpecificPart.trim())

        val terms = pick(R.id.nav_terms)
        assertEquals(Intent.ACTION_VIEW, terms.action)
        // The terms link is the base URL with "termos" appended.
        assertEquals(AppRun.app.backend.baseUrl() + "termos", terms.data.toString())
    }

    @Test
    fun withoutALoginTheJidIsNotRegisteredAndNoCarsAreAsked() {
        LocationStandIn.setLocation(-23.5505, -46.6333)
        MapStandIn.shapes.clear()
        val main = mainScreen()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        // Taken after the origin is set, so only markers added by the broadcast would change the
        // count.
        val before = markers().size
        main.sendBroadcast(Intent("net.midemex.update.jabberid").putExtra("jabberId", "guest@xmpp").setPackage(main.packageName))
        // The condition never holds; this waits three seconds so that a late answer would have
        // time to add markers.
        AppRun.waitFor(3000) { false }
        assertEquals(before, markers().size)
        // The login item is present in the drawer when no one is logged in.
        assertTrue(main.activityMainBinding.navView.menu.findItem(R.id.nav_login) != null)
    }
}
