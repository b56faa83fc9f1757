package net.midemex.ui.main

import android.Manifest
import android.os.Looper
import android.view.View
import backend.BackendStandIn
import host.LocationStandIn
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.network.RetrofitGenerator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app object with the backend stand-in started and the app pointed at it before the config
 * service starts loading.
 */
class StandInMvpApp : MvpApp() {
    val backend = BackendStandIn()

    override fun onCreate() {
        val base = backend.start()
        RetrofitGenerator.BASE_URL = base
        RetrofitGenerator.REPO_URL = base
        RetrofitGenerator.baseInterfaceApi = null
        RetrofitGenerator.repoInterfaceApi = null
        super.onCreate()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class MainActivityTest {

    @After
    fun stopBackend() {
        (RuntimeEnvironment.getApplication() as StandInMvpApp).backend.stop()
    }

    @Test
    fun loggedOutStartShowsStepOneAndTheGuestDrawer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Nobody is logged in, so the drawer carries the guest menu.
        val menu = activity.activityMainBinding.navView.menu
        assertNotNull(menu.findItem(R.id.nav_login))
        assertNull(menu.findItem(R.id.nav_exit))

        // Step one: the centre marker shows and the searching text is filled in.
        assertEquals("1", activity.currentStep)
        val content = activity.activityMainBinding.appBarMain.contentMain
        assertEquals(View.VISIBLE, content.frameMarkerCenter.visibility)
        assertEquals(activity.getString(R.string.providing_a_car, "Rideville"), content.txtSearchingDriver.text.toString())
    }

    @Test
    fun theLocationIsLookedUpAndShownAsTheOrigin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        LocationStandIn.setLocation(-23.5505, -46.6333)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val origin = activity.mapHelper.initAddressModel
        val street = activity.activityMainBinding.appBarMain.contentMain.txtAddressStreet
        val deadline = System.currentTimeMillis() + 10000
        while (!(origin.isSet && street.text.isNotEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(activity.mapHelper.isMapInitialized)
        assertEquals(-23.5505, activity.mapHelper.currentLocation.latitude, 1e-9)
        assertTrue("origin not found", origin.isSet)
        assertEquals(origin.completeAddress, street.text.toString())
    }
}
