package net.midemex.ui.main

import android.view.View
import host.LocationStandIn
import net.midemex.AppRun
import net.midemex.R
import net.midemex.model.GenericModel
import net.midemex.model.PaymentMethod
import net.midemex.network.RetrofitGenerator
import net.midemex.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Sets up a ride for the jobs that follow one: a user logged in through the login screen, then a request. */
object RideRun {

    const val EMAIL = "rider@mail.example"
    const val PASSWORD = "secret1"

    /** Creates a user as the register screen does (CriaUsuario), then logs in from the drawer. */
    fun loggedIn(): MainActivity {
        // Robolectric installs no content providers: Picasso's, which the manifest lists, is set up here.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "net.midemex.com.squareup.picasso")
        val backend = AppRun.app.backend
        backend.setSmsValidation(false)
        backend.setEmailValidation(false)
        LocationStandIn.setLocation(-23.5505, -46.6333)
        val main = AppRun.launch() as MainActivity
        val register = GenericModel().criaUsuario(mutableMapOf<String, Any>("cdTipoOrigem" to 6, "dsLogin" to EMAIL,
            "dsSenha" to PASSWORD, "cdTipoLoginOrigem" to "1", "cdFilial" to "129", "dsNome" to "Rita Rider",
            "nrTelefone" to "11999990000", "cdPaisIdioma" to "55", "providerUserId" to ""))
        val created = RetrofitGenerator.getBaseInterfaceApi().requestWS(register).execute().body()!!
        assertEquals("1", created.body.registerResponseModel.registerResult.status)

        // The permission requests that launch answered are still queued as started intents.
        while (shadowOf(main).nextStartedActivity != null) continue
        main.onNavigationItemSelected(main.activityMainBinding.navView.menu.findItem(R.id.nav_login))
        val login = AppRun.nextScreen(main) as LoginActivity
        login.findViewById<android.widget.EditText>(R.id.edtLoginEmail).setText(EMAIL)
        login.findViewById<android.widget.EditText>(R.id.edtLoginPassword).setText(PASSWORD)
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertTrue("login did not finish", AppRun.waitFor { login.isFinishing })
        AppRun.returnResult(main, login)
        assertTrue(AppRun.waitFor { main.mapHelper.initAddressModel.isSet })
        // The login screen also started a main screen (it is reused here): dropped from the queue.
        while (shadowOf(main).nextStartedActivity != null) continue
        return main
    }

    /**
     * Requests a ride from step 2, paid with [payment] (1 cash, 10 online), through the request
     * MainActivity sends once its checks pass; returns the new ride's id once step 3 follows it.
     */
    fun requested(main: MainActivity, payment: Int = 1): String {
        main.activityMainBinding.appBarMain.contentMain.btnMainNext.performClick()
        assertTrue(AppRun.waitFor { main.currentStep == "2" })
        main.attendanceService.selectedPayment = PaymentMethod().apply { cdFormaPagamento = payment; dsFormaPagamento = "Cash"; dsIconeClasse = "money"; stClassificador = "0" }
        main.onRequestRide()
        assertTrue("no ride", AppRun.waitFor { main.currentStep == "3" })
        return AppRun.app.solicitationService.currentIdRide
    }
}
