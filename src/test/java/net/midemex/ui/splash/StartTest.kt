package net.midemex.ui.splash

import android.content.Intent
import host.LocationStandIn
import net.midemex.AppRun
import net.midemex.StandInMvpApp
import net.midemex.R
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.askPermission.AskPermission
import net.midemex.ui.main.MainActivity
import net.midemex.ui.termsOfUse.TermsOfUseActivity
import net.midemex.ui.updateScreen.UpdateScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the launcher to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class StartTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun splashAsksThePermissionsThenTheTermsThenShowsTheGeocodedOrigin() {
        LocationStandIn.setLocation(-23.5505, -46.6333)
        val asked = mutableListOf<String>()
        val main = AppRun.launch { screen ->
            if (screen is AskPermission) asked += screen.intent.getStringExtra("type")!!
            if (screen is TermsOfUseActivity) asked += "terms"
        } as MainActivity

        assertEquals(listOf("location", "phone", "notification", "terms"), asked)
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        val street = main.activityMainBinding.appBarMain.contentMain.txtAddressStreet.text.toString()
        assertTrue(street, street.startsWith("Rua S23550"))
        // The terms were accepted: the next start goes straight to the main screen.
        assertEquals(false, AppRun.app.dataManager.getSeeTermsOfUse())
    }

    @Test
    fun splashWaitsForTheParametersEvenAfterItsDelay() {
        AppRun.app.backend.stop()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent()).setup().get()
        AppRun.waitFor(5000) { false }
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aMinimumVersionAboveTheAppsOpensTheUpdateScreen() {
        AppRun.app.backend.setMinVersion("7.10.0")
        val main = AppRun.launch()
        assertTrue(main.javaClass.name, main is MainActivity)
        val update = AppRun.nextScreen(main)
        assertTrue(update.javaClass.name, update is UpdateScreenActivity)
        assertTrue(AppRun.screenText(update).contains(update.getString(R.string.update_now)))
    }
}
