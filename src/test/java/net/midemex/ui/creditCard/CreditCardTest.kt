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
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.ui.iframeCard.IframeCard
import net.midemex.ui.meowalletWebview.MeowalletWebview
import net.midemex.ui.meowalletWebview.WebAppInterface
import net.midemex.ui.running.RideSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import io.card.payment.CreditCard
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The stored credit card, from the drawer's card menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, qualifiers = "h1200dp",
        shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class CreditCardTest {

    /** The access token GET goes to the code's portal host; the run routes it to the backend stand-in. */
    @Before
    fun routePortal() {
        AppRun.app.backend.setAutoAdvance(false)
        // The trailing slash is removed from the backend URL before it is used as the route
        // target.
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
        // The card item shows once the payment methods of the login offer a card (code 9).
        assertTrue(AppRun.waitFor { main.activityMainBinding.navView.menu.findItem(R.id.nav_payments).isVisible })
        val cards = RideSetup.drawer(main, R.id.nav_payments) as CreditCardActivity
        // Waits until the screen has loaded with no card and shows the entry form.
        assertTrue(AppRun.waitFor { !cards.hasCard && cards.binding.layoutForm.isShown })
        // Waits until the login's app token begins with "TK", which shows the token request
        // reached the routed backend.
        assertTrue(AppRun.waitFor { AppRun.app.dataManager.getDataLogin().appToken.startsWith("TK") })

        enterCard(cards)
        cards.binding.btnSaveCard.performClick()

        // Status 27: the card waits for the value charged to it.
        assertTrue(AppRun.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<EditText>(R.id.vlConfirmacaoCartao) != null })
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick() // no value: the dialog stays
        assertTrue(ask.isShowing && ask.findViewById<android.view.View>(R.id.chargeValueInvalid)!!.isShown)
        // The value uses a comma as the decimal separator.
        ask.findViewById<EditText>(R.id.vlConfirmacaoCartao)!!.setText("1,00")
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Shows the confirmation request reached the backend before the screen state is checked.
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("ConfirmaCartao").isNotEmpty() })
        assertTrue(AppRun.waitFor { cards.hasCard && cards.binding.textCard.isShown && !cards.binding.validateCard.isShown })
        // Only the last four digits of the stored number are shown.
        assertEquals("**** **** **** 1111", cards.cardNumber)
        assertEquals("09/29", cards.expiry)

        cards.binding.removeCard.performClick()
        assertTrue(AppRun.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { !cards.hasCard && cards.binding.layoutForm.isShown })
        // Reloads the list from the backend; with false passed, the card must still be gone once
        // the list request is seen.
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
        // The failure message is shown in a dialog, and no register request follows.
        assertEquals("The card service is not available.", 
                (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertTrue(AppRun.app.backend.lastRequest("Registra").isEmpty())
        assertTrue(!cards.hasCard)
    }

    @Test
    fun theIframePageOpensOnTheConfiguredUrlAndItsCallbackReloadsTheList() {
        AppRun.app.backend.setConfig("tipo_cartao", "IFRAME")
        AppRun.app.backend.setConfig("tipo_operadora_credito", "4")
        val cards = RideSetup.drawer(RideSetup.loggedInMain(), R.id.nav_payments) as CreditCardActivity
        assertTrue(AppRun.waitFor { cards.binding.layoutIframeRegister.isShown && !cards.binding.layoutForm.isShown })
        cards.binding.btnRegisterCard.performClick()
        val page = AppRun.nextScreen(cards) as IframeCard
        val login = AppRun.app.dataManager.getDataLogin()
        // The page URL is built from the backend base URL, the login id and filial 129.
        assertEquals("${AppRun.app.backend.baseUrl()}MyPos?id=${login.id}&filial=129", shadowOf(page.binding.webview).lastLoadedUrl)

        // The provider's page stores the card, shows its payment step, then goes to the callback.
        val saved = RetrofitGenerator.getBaseInterfaceApi().requestWsCartaoCredito(GenericModel().registra(mapOf(
                "cdPessoaUsuario" to login.id, "nrCartao" to "4111111111111111", "nrValidadeMes" to "09", "nrValidadeAno" to "29",
                "dsNomeTitulo" to "RITA RIDER", "nrCodigoSeguranca" to "123"))).execute().body()!!.body.saveCardResponse.saveCardResult
        assertEquals("1", saved.status)
        val client = page.binding.webview.webViewClient
        client.shouldOverrideUrlLoading(page.binding.webview, "https://mypos.eu/vmp/checkout/pmnt")
        // On the payment-step URL the page stays visible and open.
        client.onPageFinished(page.binding.webview, "https://mypos.eu/vmp/checkout/pmnt")
        assertTrue(page.binding.webview.isShown && !page.isFinishing)
        client.shouldOverrideUrlLoading(page.binding.webview, "http://web.rideapp.example/suporte/handler/interacao/MyPosCallBack.ashx")
        // Reaching the callback URL finishes the page, whose result makes the list reload.
        client.onPageFinished(page.binding.webview, "http://web.rideapp.example/suporte/handler/interacao/MyPosCallBack.ashx")
        assertTrue(page.isFinishing)
        AppRun.returnResult(cards, page)
        assertTrue(AppRun.waitFor { cards.hasCard && cards.binding.layoutOptions.isShown && !cards.binding.layoutIframeRegister.isShown })
    }

    @Test
    fun theWalletCardPageHandsTheEnteredCardBackAndItIsSaved() {
        AppRun.app.backend.setConfig("tipo_operadora_credito", "9")
        val cards = RideSetup.drawer(RideSetup.loggedInMain(), R.id.nav_payments) as CreditCardActivity
        assertTrue(AppRun.waitFor { !cards.hasCard && cards.binding.layoutForm.isShown })
        cards.binding.cardView.performClick()
        val page = AppRun.nextScreen(cards) as MeowalletWebview
        assertEquals("https://portal.midemex.net/MeoWalletCardSecurePage/", shadowOf(page.binding.webview).lastLoadedUrl)
        (shadowOf(page.binding.webview).getJavascriptInterface("Android") as WebAppInterface)
                .sendCardData("4111111111111111", "RITA RIDER", "123", "09/29")
        // Sending card data finishes the page right away, and its result triggers the register
        // request.
        assertTrue(page.isFinishing)
        AppRun.returnResult(cards, page)
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("Registra").isNotEmpty() && cards.hasCard })
        assertEquals("09/29", cards.expiry)
    }

    @Test
    fun aScannedCardFillsTheCardView() {
        val cards = RideSetup.drawer(RideSetup.loggedInMain(), R.id.nav_payments) as CreditCardActivity
        assertTrue(AppRun.waitFor { !cards.hasCard && cards.binding.layoutForm.isShown })
        assertTrue(shadowOf(cards).clickMenuItem(R.id.menu_camera))
        val scan = shadowOf(cards).nextStartedActivity
        assertEquals("io.card.payment.CardIOActivity", scan.component!!.className)
        // The screen reads the scan from the result's extra whatever the result code.
        shadowOf(cards).receiveResult(scan, android.app.Activity.RESULT_OK,
                android.content.Intent().putExtra("io.card.payment.scanResult", CreditCard("4111111111111111", 3, 2027, "123", null, "RITA RIDER")))
        assertEquals("4111111111111111", cards.cardNumber)
        // Month 3 and year 2027 show as "03/27".
        assertEquals("03/27", cards.expiry)
        assertEquals("RITA RIDER", cards.cardHolderName)
    }

    /** Enters a card through the CardEditActivity the card view opens, then the CPF and CEP. */
    private fun enterCard(cards: CreditCardActivity) {
        cards.binding.cardView.performClick()
        val edit = AppRun.nextScreen(cards)
        // The card-edit form's first content child is a LinearLayout holding four EditTexts
        // followed by a Button at index 4.
        val form = edit.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        // The fields are filled in order: holder name, number, expiry, security code.
        listOf("RITA RIDER", "4111111111111111", "09/29", "123").forEachIndexed { i, v -> (form.getChildAt(i) as EditText).setText(v) }
        (form.getChildAt(4) as Button).performClick()
        AppRun.returnResult(cards, edit)
        // CPF and CEP are typed on the card screen itself, after the edit screen's result has come
        // back.
        cards.binding.formCpf.setText("12345678909")
        cards.binding.formCep.setText("01310100")
    }
}
