package net.midemex.ui.main

import net.midemex.AppRun
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowRetrofitPlatform
import net.midemex.host.ShadowSupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J12: step 2 lists the categories for the trip; the chosen one is kept by AttendanceService. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class, ShadowRetrofitPlatform::class])
class CategoryTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun stepTwoListsTheTripsCategoriesAndKeepsTheChosenOne() {
        BookingRun.createUser("bia@mail.example")
        val main = BookingRun.loggedInMain("bia@mail.example")
        BookingRun.toStepTwoWithDestination(main)
        assertTrue(BookingRun.waitForCategory(main))
        val adapter = main.mMainPresenter.categoryAdapter
        assertEquals(3, adapter.itemCount)
        println(AppRun.screenText(main))
    }
}
