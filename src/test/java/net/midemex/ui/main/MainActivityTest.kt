/*
 * Starts MainActivity with nobody logged in and checks the first screen. The drawer holds the
 * guest menu, with a login item and no exit item, the current step is "1", the centre marker is
 * visible, and the searching text is filled from providing_a_car.
 */
package net.midemex.ui.main

import android.view.View
import net.midemex.StandInMvpApp
import net.midemex.R
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The activity runs under StandInMvpApp with the location-services and map-fragment shadows, and
 * After stops that application's backend at the end of every test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class MainActivityTest {

    @After
    fun stopBackend() {
        (RuntimeEnvironment.getApplication() as StandInMvpApp).backend.stop()
    }

    @Test
    fun loggedOutStartShowsStepOneAndTheGuestDrawer() {
        // setup takes the activity through create, start and resume, so the drawer and the
        // step-one views are already built when they are read.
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
}
