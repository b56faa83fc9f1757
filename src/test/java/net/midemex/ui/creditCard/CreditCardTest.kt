package net.midemex.ui.creditCard

import androidx.appcompat.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import host.HostRoutes
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.running.RideSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J27: the stored credit card, from the drawer's card menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, qualifiers = "h1200dp",
        shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class CreditCardTest {

    /** The access token GET goes to the code's portal host; the run routes it to the backend stand-in. */
    @Before
    fun routePortal() {
        AppRun.app.backend.setAutoAdvance(false)
        HostRoutes.route("portal.example", AppRun.app.backend.baseUrl().removeSuffix("/"))
    }

    @After
    fun stop() {
        HostRoutes.unroute("portal.example")
        AppRun.app.backend.stop()
    }

    @Test
    fun aCardIsAddedConfirmedWithItsChargeListedAndRemoved() {
        AppRun.app.backend.setConfig("tipo_operadora_credito", "5") // charges a value the user confirms
        val main = RideSetup.loggedInMain()
        val cards = RideSetup.drawer(main, R.id.nav_payments) as CreditCardActivity
        assertTrue(AppRun.waitFor { !cards.hasCard && cards.binding.layoutForm.isShown })
        assertTrue(AppRun.waitFor { AppRun.app.dataManager.getDataLogin().appToken.startsWith("TK") })

        enterCard(cards)
        cards.binding.btnSaveCard.performClick()

        // Status 27: the card waits for the value charged to it.
        assertTrue(AppRun.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<EditText>(R.id.vlConfirmacaoCartao) != null })
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick() // no value: the dialog stays
        assertTrue(ask.isShowing && ask.findViewById<android.view.View>(R.id.chargeValueInvalid)!!.isShown)
        ask.findViewById<EditText>(R.id.vlConfirmacaoCartao)!!.setText("1,00")
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("ConfirmaCartao").isNotEmpty() })
        assertTrue(AppRun.waitFor { cards.hasCard && cards.binding.textCard.isShown && !cards.binding.validateCard.isShown })
        assertEquals("**** **** **** 1111", cards.cardNumber)
        assertEquals("09/29", cards.expiry)

        cards.binding.removeCard.performClick()
        assertTrue(AppRun.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { !cards.hasCard && cards.binding.layoutForm.isShown })
        cards.listCards(false)
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("ListaCartaoCredito").isNotEmpty() && !cards.hasCard })
    }

    @Test
    fun withJunoTheCardHashFailsAndNothingIsSaved() {
        AppRun.app.backend.setConfig("tipo_operadora_credito", "8")
        val cards = RideSetup.drawer(RideSetup.loggedInMain(), R.id.nav_payments) as CreditCardActivity
        assertTrue(AppRun.waitFor { !cards.hasCard && cards.binding.layoutForm.isShown })
        enterCard(cards)
        cards.binding.btnSaveCard.performClick()
        assertTrue(AppRun.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        assertEquals("The card service is not available.", 
                (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertTrue(AppRun.app.backend.lastRequest("Registra").isEmpty())
        assertTrue(!cards.hasCard)
    }

    /** Enters a card through the CardEditActivity the card view opens, then the CPF and CEP. */
    private fun enterCard(cards: CreditCardActivity) {
        cards.binding.cardView.performClick()
        val edit = AppRun.nextScreen(cards)
        val form = edit.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        listOf("RITA RIDER", "4111111111111111", "09/29", "123").forEachIndexed { i, v -> (form.getChildAt(i) as EditText).setText(v) }
        (form.getChildAt(4) as Button).performClick()
        AppRun.returnResult(cards, edit)
        cards.binding.formCpf.setText("12345678909")
        cards.binding.formCep.setText("01310100")
    }
}
