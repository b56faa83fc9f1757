/*
 * Follows a ride on step three after it is requested. In the first test the backend gives the ride
 * a driver on the first poll and auto-advance is then stopped, so the driver's name, car, marker,
 * route and both ways of calling can be checked on a ride that stays on its way. In the second
 * test auto-advance is off from the start, so no driver takes the ride and the screen starts
 * TimerService from the seconds a poll reports. Waits that span a poll use a 20000 ms limit
 * instead of waitFor's default.
 */
package net.midemex.ui.main

import android.Manifest
import android.content.Intent
import android.view.View
import com.google.android.gms.maps.model.LatLng
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import net.midemex.service.TimerService
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** After a request, step 3 follows the ride. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class,
    shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class FollowRideTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun stepThreeFollowsTheDriverWithItsMarkerAndRouteAndCallsIt() {
        val main = RideRun.loggedIn()
        RideRun.requested(main)
        val content = main.activityMainBinding.appBarMain.contentMain
        assertTrue(AppRun.waitFor { content.textStatusTop.text.toString() == main.getString(R.string.waiting_taxi) })
        // That first poll let the stand-in give the ride a driver; it stays on its way from here.
        AppRun.app.backend.setAutoAdvance(false)

        // The next poll (30 s later) finds the driver the stand-in assigned.
        assertTrue(AppRun.waitFor(20000) { content.driverName.text.toString() == "Carlos Souza" })
        assertEquals(main.getString(R.string.taxi_on_the_way), content.textStatusTop.text.toString())
        assertEquals("ABC1D23 - Toyota Corolla (Silver)", content.driverCarInfo.text.toString())
        // ReqMotoPosicao places the driver's marker, and GetGPD draws the route to the pickup.
        assertTrue(AppRun.waitFor { main.mMainPresenter.driverMarker != null && main.mapHelper.lastRoute != null })
        val origin = main.mapHelper.initAddressModel
        val marker = main.mMainPresenter.driverMarker!!
        // The marker must sit 0.004 degrees north and 0.003 degrees east of the origin; for
        // example, an origin latitude of -23.5505 gives -23.5465.
        assertEquals(origin.lat!! + 0.004, marker.lat!!, 1e-6)
        assertEquals(origin.lng!! + 0.003, marker.lng!!, 1e-6)
        // flatten joins the route's segments into one list of points, which must start at the
        // driver's marker and end at the pickup, within 1e-4 degrees.
        val route = main.mapHelper.lastRoute!!.flatten()
        assertEquals(LatLng(marker.lat!!, marker.lng!!).latitude, route.first().latitude, 1e-4)
        assertEquals(origin.lat!!, route.last().latitude, 1e-4)

        // Calling the driver asks for the phone permission, then dials the driver's number.
        content.floatCall.performClick()
        // The first click only requests CALL_PHONE; the number is dialled only after
        // grantRequestedPermissions.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).lastRequestedPermission.requestedPermissions[0])
        AppRun.grantRequestedPermissions(main)
        var call: Intent? = null
        // nextStartedActivity is consumed on each poll, so the intent is kept in call and can
        // still be checked after waitFor returns.
        assertTrue(AppRun.waitFor { call = shadowOf(main).nextStartedActivity; call?.action == Intent.ACTION_CALL })
        // The space after "tel:" is part of the expected URI.
        assertEquals("tel: 11988880001", call!!.data.toString())

        // With the call API configured (config reloaded as after a profile change), the button asks the API to connect them.
        AppRun.app.backend.setConfig("mecanismo_ligacao_telefonica", "api")
        var reloaded = false
        // The config is read again through getInitialParameters, and the next click waits for its
        // callback so that the api mechanism is already in effect.
        AppRun.app.configService.getInitialParameters { reloaded = true }
        assertTrue(AppRun.waitFor { reloaded })
        content.floatCall.performClick()
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("ligacao").isNotEmpty() })
        // The ligacao request must carry exactly these three fields: the logged-in user's phone as
        // telA, the driver's number as telB, and the token.
        assertEquals(mapOf("telA" to AppRun.app.dataManager.getDataLogin().celular, "telB" to "11988880001", "token" to "stand-in"),
                AppRun.app.backend.lastRequest("ligacao"))
        // Going through the API shows a toast instead of starting a call intent.
        assertEquals(main.getString(R.string.calling_driver), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun whileNoDriverTakesTheRideTheWaitTimerCountsOn() {
        AppRun.app.backend.setAutoAdvance(false)
        val main = RideRun.loggedIn()
        RideRun.requested(main)
        val timer = main.activityMainBinding.appBarMain.contentMain.textTimer
        // A later poll reports the seconds waited so far; the screen starts the timer service from them.
        var start: Intent? = null
        // Each poll takes one started service from the queue, and the loop stops at the first
        // intent whose component is TimerService.
        assertTrue(AppRun.waitFor(20000) { start = shadowOf(AppRun.app).nextStartedService
            start?.component?.className == TimerService::class.java.name })
        assertEquals(View.VISIBLE, timer.visibility)
        // The seconds waited travel as the timerExtra double, and they must be positive because
        // the ride has already waited.
        val waited = start!!.getDoubleExtra("timerExtra", 0.0)
        assertTrue(waited > 0)
        // The service is created and started by hand from the recorded intent, since the
        // application only records that it was started.
        Robolectric.buildService(TimerService::class.java, start).create().startCommand(0, 1)
        // The expected text adds two seconds to the seconds waited and formats them as mm:ss; for
        // example, 125 seconds waited gives 127, shown as "02:07".
        val shown = String.format("%02d:%02d", (waited.toInt() + 2) / 60, (waited.toInt() + 2) % 60)
        assertTrue(timer.text.toString(), AppRun.waitFor { timer.text.toString() == shown })
    }
}
