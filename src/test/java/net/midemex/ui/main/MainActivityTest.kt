package net.midemex.ui.main

import android.view.View
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.network.RetrofitGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app object with the backend pointed at a closed loopback port before the config service
 * starts loading, so its calls fail at once instead of waiting on a real host.
 */
class LoopbackMvpApp : MvpApp() {
    override fun onCreate() {
        RetrofitGenerator.BASE_URL = "http://127.0.0.1:9/"
        RetrofitGenerator.REPO_URL = "http://127.0.0.1:9/"
        super.onCreate()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = LoopbackMvpApp::class)
class MainActivityTest {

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
}
