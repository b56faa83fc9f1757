/*
 * Drives the accredited-companies screen under Robolectric, starting from a logged-in main screen
 * whose initial address is set. The network screen holds two NetworkFragment tabs: tab 0 lists
 * every company at once, and tab 1 lists them by name in pages. The test reads company names from
 * each tab's RecyclerView, opens one company's contact card, checks paging at the end of the list,
 * and checks that a recreated screen keeps one copy of each row. Each test stops the app's backend
 * when it ends.
 */
package net.midemex.ui.network

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.fragments.NetworkFragment
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.networkContact.NetworkContactActivity
import net.midemex.ui.running.RideSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The accredited companies, near the origin and all (paged), and one company's contacts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, qualifiers = "h1200dp",
        shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class NetworkTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    /** The first [shown] names of a list that holds [count] rows. */
    private fun names(list: RecyclerView, count: Int, shown: Int = count): List<String> {
        // The lists fill asynchronously, so this polls until the adapter reports count rows and
        // each of the first shown rows has a bound view holder; findViewHolderForAdapterPosition
        // is null for rows not yet laid out.
        assertTrue(AppRun.waitFor { (list.adapter?.itemCount ?: 0) == count && (0 until shown).all { list.findViewHolderForAdapterPosition(it) != null } })
        return (0 until shown).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textCompany).text.toString() }
    }

    @Test
    fun nearestFirstThenAllByNameAndAContactCard() {
        val main = RideSetup.loggedInMain()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        val network = RideSetup.drawer(main, R.id.nav_accredited) as NetworkActivity
        val tabs = { network.supportFragmentManager.fragments.filterIsInstance<NetworkFragment>() }
        // Both tabs' fragments must be attached before either list is read; index 0 is the near
        // tab and index 1 is the all tab.
        assertTrue(AppRun.waitFor { tabs().size == 2 })

        val near = tabs()[0].binding.listRecyclerview
        // Near: all thirteen companies at once, the nearest first.
        assertEquals(listOf("Central Radio Taxi", "Coop Taxi Sul", "Aero Taxi"), names(near, 13, 3))
        // Switching the pager to page 1 lets the second tab's list lay out its rows.
        network.binding.viewpagerRide.currentItem = 1
        val all = tabs()[1].binding.listRecyclerview
        // All: by name, rows 0 to 10; scrolled to its end the list asks for 11 to 21.
        assertEquals(listOf("Aero Taxi", "Central Radio Taxi", "Coop Taxi Sul"), names(all, 11, 3))

        // Position 1 of the name-ordered list is Central Radio Taxi, so the card that opens must
        // show that company.
        all.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val contact = AppRun.nextScreen(network) as NetworkContactActivity
        assertTrue(AppRun.waitFor { contact.binding.textName.text.isNotEmpty() })
        assertEquals("Central Radio Taxi", contact.binding.textName.text.toString())
        assertEquals("(11) 4000-1001 / (11) 4000-1002", contact.binding.textPhone.text.toString())
        assertEquals("central@taxi.example", contact.binding.textEmail.text.toString())

        // Scrolling to the end loads the next page, so the count grows from 11 to 13, the same
        // total as the near tab. The second scroll brings row 12 into layout, so its view holder
        // is not null.
        all.scrollBy(0, 10000)
        assertTrue(AppRun.waitFor { all.adapter!!.itemCount == 13 })
        all.scrollBy(0, 10000)
        assertEquals("Ponto Taxi 10", all.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<TextView>(R.id.textCompany).text.toString())
    }

    @Test
    fun rotatedTheNearTabListsEachCompanyOnceAndOpensContactsFromTheNewScreen() {
        val main = RideSetup.loggedInMain()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        // The screen is built through Robolectric's controller rather than the drawer, so that
        // recreate() can rotate it.
        val screen = Robolectric.buildActivity(NetworkActivity::class.java, Intent(main, NetworkActivity::class.java)).setup()
        // A lambda, because recreate() replaces the activity and its fragments, and a captured
        // list would belong to the destroyed screen.
        val near = { screen.get().supportFragmentManager.fragments.filterIsInstance<NetworkFragment>()[0].binding.listRecyclerview }
        assertTrue(AppRun.waitFor { near().adapter?.itemCount == 13 })
        screen.recreate()
        // A count of 13 rather than 26 shows that the recreated fragment did not append the
        // companies a second time.
        assertEquals(listOf("Central Radio Taxi", "Coop Taxi Sul", "Aero Taxi"), names(near(), 13, 3))
        near().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(AppRun.nextScreen(screen.get()) is NetworkContactActivity)
    }
}
