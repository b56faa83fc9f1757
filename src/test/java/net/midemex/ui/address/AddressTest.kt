package net.midemex.ui.address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import host.LocationStandIn
import host.VenueSearchStandIn
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.fragments.NearFragment
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.model.AddressModel
import net.midemex.ui.addressNew.AddressNew
import net.midemex.model.PaymentMethod
import net.midemex.ui.addressEdit.AddressEditActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.main.mainScreen
import net.midemex.ui.main.SignedIn
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import org.robolectric.shadows.ShadowDialog
import net.midemex.ui.moreResults.MoreResultsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The row at position of a list, laid out so it can be tapped. */
fun row(list: RecyclerView, position: Int): View {
    assertTrue(AppRun.waitFor { (list.adapter?.itemCount ?: 0) > position })
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun rowTexts(list: RecyclerView, position: Int): String {
    val lines = mutableListOf<String>()
    fun walk(v: View) {
        if (v is TextView && v.visibility == View.VISIBLE) lines += v.text.toString()
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(row(list, position))
    return lines.joinToString(" | ")
}

/** Choosing an address for the main map. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class AddressTest {

    private val venues = VenueSearchStandIn()

    @Before
    fun start() {
        venues.start()
        LocationStandIn.setLocation(-23.5505, -46.6333)
    }

    @After
    fun stop() {
        venues.stop()
        AppRun.app.backend.stop()
    }

    /** The main screen with its origin placed, and the address screen for the destination. */
    private fun destinationScreen(): Pair<MainActivity, AddressNew> {
        val main = mainScreen()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        main.activityMainBinding.appBarMain.contentMain.bntDestination.performClick()
        return main to AppRun.nextScreen(main) as AddressNew
    }

    private fun assertDestination(main: MainActivity, screen: Activity, source: String) {
        assertEquals(5, shadowOf(screen).resultCode)
        val data = shadowOf(screen).resultIntent
        assertEquals(source, data.getStringExtra("source"))
        AppRun.returnResult(main, screen)
        val destination: AddressModel = main.mapHelper.destinationAddressModel
        assertEquals("2", main.currentStep)
        assertTrue(destination.isSet)
        assertEquals(data.getDoubleExtra("latitude", 0.0), destination.lat!!, 1e-9)
        assertEquals(data.getDoubleExtra("longitude", 0.0), destination.lng!!, 1e-9)
        assertEquals(data.getStringExtra("completeAddress"), destination.completeAddress)
    }

    @Test
    fun aSearchThroughGetPlacesAndGetDetailsBecomesTheDestination() {
        val (main, screen) = destinationScreen()
        assertEquals("destiny", screen.intent.getStringExtra("type"))
        screen.binding.searchView.setQuery("Central Station", false)
        val list = screen.binding.recyclerViewAddress
        // Three places, then the row that leads to more results.
        assertTrue(AppRun.waitFor { list.adapter!!.itemCount == 4 })
        assertTrue(rowTexts(list, 0), rowTexts(list, 0).startsWith("Central Station"))
        assertTrue(rowTexts(list, 3), rowTexts(list, 3).contains(screen.getString(R.string.search_more_results)))
        row(list, 0).performClick()
        assertTrue(AppRun.waitFor { screen.isFinishing })
        assertDestination(main, screen, "R")
        assertEquals("Central Station", main.mapHelper.destinationAddressModel.place)
    }

    @Test
    fun theNearTabListsVenuesFromTheVenueSearch() {
        val (main, screen) = destinationScreen()
        val near = screen.binding.viewpagerMain.findViewById<RecyclerView>(R.id.list_near)
        assertTrue(AppRun.waitFor { (near.adapter?.itemCount ?: 0) == 4 })
        assertTrue(rowTexts(near, 0), rowTexts(near, 0).startsWith("Bakery"))
        row(near, 0).performClick()
        assertTrue(screen.isFinishing)
        assertDestination(main, screen, "P")
        assertEquals("Bakery", main.mapHelper.destinationAddressModel.place)
    }

    @Test
    fun moreResultsHasThreeTabsAndItsChoiceComesBackThroughTheAddressScreen() {
        val (main, screen) = destinationScreen()
        screen.binding.searchView.setQuery("Airport", true)
        val more = AppRun.nextScreen(screen) as MoreResultsActivity
        assertEquals(3, more.binding.tabsRide.tabCount)

        // The venue search for the text.
        more.binding.viewpagerRide.currentItem = 1
        val pages = (0 until 3).map { (more.binding.viewpagerRide.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(it).view!! }
        val venuesList = pages[1].findViewById<RecyclerView>(R.id.list_near)
        assertTrue(AppRun.waitFor { (venuesList.adapter?.itemCount ?: 0) == 3 })
        assertTrue(rowTexts(venuesList, 1), rowTexts(venuesList, 1).startsWith("Airport 2"))

        // The Places search finds nothing, and the tab says so.
        more.binding.viewpagerRide.currentItem = 2
        val status = pages[2].findViewById<TextView>(R.id.textStatus)
        assertTrue(AppRun.waitFor { status.visibility == View.VISIBLE })
        assertEquals(more.getString(R.string.no_data), status.text.toString())

        // The repository's results: the choice goes back as 37, and the address screen hands it on as 5.
        more.binding.viewpagerRide.currentItem = 0
        val results = pages[0].findViewById<RecyclerView>(R.id.list_near)
        row(results, 0).performClick()
        assertTrue(AppRun.waitFor { more.isFinishing })
        assertEquals(37, shadowOf(more).resultCode)
        AppRun.returnResult(screen, more)
        assertTrue(screen.isFinishing)
        assertDestination(main, screen, "R")
        assertEquals("Airport", main.mapHelper.destinationAddressModel.place)
    }

    @Test
    fun rotatedMoreResultsStillSearchesTheVenuesAndItsChoiceReachesTheNewScreen() {
        val (main, _) = destinationScreen()
        val more = Robolectric.buildActivity(MoreResultsActivity::class.java, Intent(main, MoreResultsActivity::class.java)
            .putExtra("searchText", "Airport").putExtra("type", "destiny").putExtra("radius", 50000)).setup()
        more.recreate()
        more.get().binding.viewpagerRide.currentItem = 1
        val venuesList = more.get().supportFragmentManager.fragments.filterIsInstance<NearFragment>().single().binding.listNear
        assertTrue(AppRun.waitFor { (venuesList.adapter?.itemCount ?: 0) == 3 })
        row(venuesList, 1).performClick()
        assertTrue(more.get().isFinishing)
        assertEquals(37, shadowOf(more.get()).resultCode)
    }

    @Test
    fun pickOnTheMapTakesTheMainScreenToTheMapDestinationStep() {
        val (main, screen) = destinationScreen()
        val menu = screen.binding.toolbarAddress.menu
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        assertEquals(49, shadowOf(screen).resultCode)
        AppRun.returnResult(main, screen)
        assertEquals("mapDestination", main.currentStep)
    }

    @Test
    fun withTheCommonSearchThePlacesWidgetFindsNothingAndSaysSo() {
        AppRun.app.backend.setConfig("tipo_busca", "COMUM")
        val (_, screen) = destinationScreen()
        assertEquals(View.GONE, screen.binding.searchView.visibility)
        val input = screen.findViewById<android.widget.EditText>(R.id.places_autocomplete_search_input)
        input.setText("Central Station")
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppRun.waitFor { AppRun.screenText(screen).contains("No results found") })
        assertTrue(!screen.isFinishing)
    }

    /** Step 2 of a logged-in passenger whose payment is chosen, the ride request pressed. */
    private fun requestRide(main: MainActivity) {
        main.activityMainBinding.appBarMain.contentMain.btnMainNext.performClick()
        assertEquals("2", main.currentStep)
        AppRun.app.getAttendanceService().selectedPayment = PaymentMethod().apply { cdFormaPagamento = 1; dsFormaPagamento = "Cash"; dsIconeClasse = "money" }
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
    }

    @Test
    fun aLocationTheGeocoderCannotNameOpensTheAddressNotFoundDialog() {
        LocationStandIn.setLocation(0.0, 0.0)
        val main = mainScreen()
        val title = main.getString(R.string.address_not_found)
        fun shown() = ShadowDialog.getLatestDialog() as? AlertDialog
        assertTrue(AppRun.waitFor { shown()?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == title })
        val dialog = shown()!!
        dialog.findViewById<EditText>(R.id.txtStreet)!!.setText("Rua das Flores")
        dialog.findViewById<EditText>(R.id.txtNumber)!!.setText("120")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { main.currentStep == "2" })
        assertEquals("Rua das Flores, 120", main.mapHelper.initAddressModel.completeAddress)
        assertEquals("120", main.mapHelper.initAddressModel.number)
    }

    @Test
    fun anOriginWithoutNumberIsCompletedInTheAddressEditor() {
        SignedIn.passenger()
        val main = mainScreen()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        main.activityMainBinding.appBarMain.contentMain.addressCardView.performClick()
        val screen = AppRun.nextScreen(main) as AddressNew
        screen.binding.searchView.setQuery("Central Station", false)
        row(screen.binding.recyclerViewAddress, 0).performClick()
        assertTrue(AppRun.waitFor { screen.isFinishing })
        AppRun.returnResult(main, screen)
        assertEquals("", main.mapHelper.initAddressModel.number)

        requestRide(main)
        val edit = AppRun.nextScreen(main) as AddressEditActivity
        assertEquals("Central Station", edit.activityAddressEditBinding.formAddress.text.toString())
        edit.activityAddressEditBinding.formNumber.setText("120")
        edit.activityAddressEditBinding.formReference.setText("Gate 2")
        edit.activityAddressEditBinding.btnDefineAddress.performClick()
        assertEquals(5, shadowOf(edit).resultCode)
        AppRun.returnResult(main, edit)
        AppRun.waitFor(1000) { false }
        val origin = main.mapHelper.initAddressModel
        assertEquals("120", origin.number)
        assertEquals("Central Station, 120", origin.completeAddress)
        assertEquals("Gate 2", origin.reference)
    }

    @Test
    fun theReferenceDialogKeepsTheReferenceOfTheOrigin() {
        SignedIn.passenger()
        val main = mainScreen()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        requestRide(main)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.confirm_address), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().startsWith("Rua S23550, 46633"))
        dialog.findViewById<EditText>(R.id.editText)!!.setText("Blue gate")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.reference == "Blue gate" })
        assertTrue(main.referenceAsked)
    }
}
