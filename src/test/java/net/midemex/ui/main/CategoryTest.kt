/*
 * Tests of the step-two category list, built through BookingRun and checked against the requests
 * recorded by AppRun.app.backend. The chosen category is read from AppRun.app.attendanceService
 * rather than from the views. Two tests set the "orientacao_lista_categoria" config before the
 * main screen is built, so it is in force when the list loads. The third turns categories off and
 * follows the taximeter estimate into the request.
 */
package net.midemex.ui.main

import android.graphics.Color
import net.midemex.AppRun
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Step 2 lists the categories for the trip; the chosen one is kept by AttendanceService. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class CategoryTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun stepTwoListsTheTripsCategoriesWithTheirEstimatesAndKeepsTheChosenOne() {
        // Set before atStepTwo so the list is built with this config.
        AppRun.app.backend.setConfig("orientacao_lista_categoria", "vertical")
        val main = BookingRun.atStepTwo("bia@mail.example")
        // The categories are asked for the trip once its destination is set.
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("GetAtendimentoCategoria")["nrLatDestino"]?.toDoubleOrNull() == -23.561 })
        // The latitude is awaited first, which shows that this request carries the destination;
        // the longitude is then checked on the same request.
        val asked = AppRun.app.backend.lastRequest("GetAtendimentoCategoria")
        assertEquals(-46.656, asked["nrLngDestino"]!!.toDouble(), 1e-6)
        val adapter = main.mMainPresenter.categoryAdapter
        // The backend offers three categories.
        assertEquals(3, adapter.itemCount)
        // The first is chosen at first; its estimate shows on its card, with the mark of a price that isn't fixed.
        val first = AppRun.app.attendanceService.categorySelected!!
        assertEquals("Taxi", first.name)
        val text = AppRun.screenText(main)
        // The asterisk follows a space on the card; the taximeter text in the last test has none.
        assertTrue(text, text.contains("R$ ${first.VlEstimado} *"))
        BookingRun.row(main, "Moto").performClick()
        assertTrue(AppRun.waitFor { AppRun.app.attendanceService.categorySelected?.name == "Moto" })
        // The stored id follows the chosen category, here 3 for "Moto".
        assertEquals(3, AppRun.app.attendanceService.cdCategorySelected)
    }

    @Test
    fun withoutAnEstimateAChosenCategoryShowsOnlyTheCoinsOfItsPriceLevel() {
        AppRun.app.backend.setConfig("orientacao_lista_categoria", "vertical")
        BookingRun.createUser("caio@mail.example")
        val main = BookingRun.loggedInMain("caio@mail.example")
        // btnMainNext moves to step two without the destination that toStepTwoWithDestination
        // sets, so the categories come without estimates.
        main.activityMainBinding.appBarMain.contentMain.btnMainNext.performClick()
        assertTrue(BookingRun.waitForCategory(main))
        val card = main.activityMainBinding.appBarMain.contentMain.selectedCategory
        // Executive is level 4, Moto level 1.
        BookingRun.row(main, "Executive").performClick()
        // With no estimate, the level shows as green coins; level 4 lights coin4.
        assertTrue(AppRun.waitFor { card.coin4.currentTextColor == Color.GREEN })
        BookingRun.row(main, "Moto").performClick()
        assertTrue(AppRun.waitFor { card.categoryName.text.toString() == "Moto" })
        assertEquals(Color.GREEN, card.coin1.currentTextColor)
        // Choosing a level-1 category lights only coin1; no higher coin stays green from the
        // previous choice.
        assertTrue(listOf(card.coin2, card.coin3, card.coin4).none { it.currentTextColor == Color.GREEN })
    }

    @Test
    fun withoutCategoriesTheTaximeterEstimateIsShownAndSent() {
        // Turned off before the user and screen exist, so the main screen never gets categories.
        AppRun.app.backend.setCategoriesOffered(false)
        BookingRun.createUser("ciro@mail.example")
        val main = BookingRun.loggedInMain("ciro@mail.example")
        BookingRun.toStepTwoWithDestination(main)
        val rate = main.activityMainBinding.appBarMain.contentMain.textEstimativeRate
        assertTrue(AppRun.waitFor { rate.isShown })
        val estimate = AppRun.app.attendanceService.estimatedValue
        // The estimate is asked for the destination's latitude, -23.561, so it is computed only
        // once the destination is set.
        assertEquals(-23.561, AppRun.app.backend.lastRequest("GetTaximetroValorEstimado")["nrLatDestino"]!!.toDouble(), 1e-6)
        assertTrue(rate.text.toString(), rate.text.toString().contains("R$ $estimate*"))
        BookingRun.pay(main)
        val sent = BookingRun.request(main)
        // The estimate shown is the one sent as vlEstimado, and the category code goes as "0" when
        // none is chosen.
        assertEquals(estimate, sent["vlEstimado"])
        assertEquals("0", sent["cdAtendimentoCategoria"])
    }
}
