package net.midemex.ui.network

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J29: the accredited companies, near the origin and all, and one company's contacts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, qualifiers = "h1200dp",
        shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class NetworkTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    private fun names(list: RecyclerView, count: Int): List<String> {
        assertTrue(AppRun.waitFor { (list.adapter?.itemCount ?: 0) == count && (0 until count).all { list.findViewHolderForAdapterPosition(it) != null } })
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textCompany).text.toString() }
    }

    @Test
    fun nearestFirstThenAllByNameAndAContactCard() {
        val main = RideSetup.loggedInMain()
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        val network = RideSetup.drawer(main, R.id.nav_accredited) as NetworkActivity
        val tabs = { network.supportFragmentManager.fragments.filterIsInstance<NetworkFragment>() }
        assertTrue(AppRun.waitFor { tabs().size == 2 })

        val near = tabs()[0].binding.listRecyclerview
        assertEquals(listOf("Central Radio Taxi", "Coop Taxi Sul", "Aero Taxi"), names(near, 3))
        network.binding.viewpagerRide.currentItem = 1
        val all = tabs()[1].binding.listRecyclerview
        assertEquals(listOf("Aero Taxi", "Central Radio Taxi", "Coop Taxi Sul"), names(all, 3))

        all.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val contact = AppRun.nextScreen(network) as NetworkContactActivity
        assertTrue(AppRun.waitFor { contact.binding.textName.text.isNotEmpty() })
        assertEquals("Central Radio Taxi", contact.binding.textName.text.toString())
        assertEquals("(11) 4000-1001 / (11) 4000-1002", contact.binding.textPhone.text.toString())
        assertEquals("central@taxi.example", contact.binding.textEmail.text.toString())
    }
}
