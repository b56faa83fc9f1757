package net.midemex.ui

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.fragments.DriverFoundFragment
import net.midemex.fragments.GoogleSearchFragment
import net.midemex.model.DriverByCodeModel
import net.midemex.model.FormAuthorization
import net.midemex.model.GenericModel
import net.midemex.model.LoginModel
import net.midemex.model.SurveyModel
import net.midemex.network.RetrofitGenerator
import net.midemex.service.ClassificatorsFormService
import net.midemex.service.SurveyService
import net.midemex.ui.addressNew.AddressNew
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.fastBoarding.FastBoardingActivity
import net.midemex.ui.moreResults.MoreResultsActivity
import net.midemex.ui.running.RunningActivity
import net.midemex.ui.searchAut.SearchAutActivity
import net.midemex.ui.survey.SurveyActivity
import net.midemex.ui.waitingAttest.WaitingAttestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The screens the main map and the forms open answer their callers with the result codes and
 * extras those read, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class)
class ScreenAnswersTest {

    private val app get() = AppRun.app

    @After
    fun stopBackend() {
        app.backend.stop()
    }

    /** A user and a ride of theirs waiting for a driver; the app is logged in as that user. */
    private fun rideOfANewUser(): String {
        app.backend.setSmsValidation(false)
        app.backend.setEmailValidation(false)
        val api = RetrofitGenerator.getBaseInterfaceApi()
        val user = api.requestWS(GenericModel().criaUsuario(mapOf("dsEmail" to "rider@mail.example", "dsSenha" to "secret",
                "dsNome" to "Rider"))).execute().body()!!.body.registerResponseModel.registerResult.id
        val ride = api.requestWS(GenericModel().registrarCorrida(mapOf("cdPessoaUsuario" to user, "nrLatitudeOrigem" to "-23.55",
                "nrLongitudeOrigem" to "-46.63", "dsLogradouroOrigem" to "Rua A"))).execute().body()!!.body.requestRideResponse.requestRideResult.id
        app.dataManager.dataLogin = LoginModel().apply { id = user }
        return ride
    }

    @Test
    fun aRunningRideIsFollowedWithItsIdAsAString() {
        val ride = rideOfANewUser()
        val activity = Robolectric.buildActivity(RunningActivity::class.java).setup().get()

        AppRun.waitFor { activity.binding.listRecyclerview.childCount > 0 }
        activity.binding.listRecyclerview.getChildAt(0).findViewById<View>(R.id.buttonSeeRide).performClick()

        assertEquals(13, shadowOf(activity).resultCode)
        assertEquals(ride, shadowOf(activity).resultIntent.getStringExtra("idRide"))
    }

    @Test
    fun aRideCancelledWithAReasonAnswers35() {
        val ride = rideOfANewUser()
        val activity = Robolectric.buildActivity(CancelActivity::class.java, Intent().putExtra("idRide", ride.toInt())).setup().get()

        val reasons = activity.findViewById<RadioGroup>(R.id.radioReasons)
        AppRun.waitFor { reasons.childCount > 0 }
        (reasons.getChildAt(0) as RadioButton).isChecked = true
        activity.findViewById<View>(R.id.btnCancelRide).performClick()
        AppRun.waitFor { activity.isFinishing }

        assertEquals(35, shadowOf(activity).resultCode)
    }

    @Test
    fun fastBoardingAnswers48WithTheDriverOfTheTypedCode() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(FastBoardingActivity::class.java).setup().get()

        activity.binding.btnTypeCode.performClick()
        val code = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edtCode)
        code.setText("1002")
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        AppRun.waitFor { activity.supportFragmentManager.findFragmentByTag("driverFound") != null }

        val found = activity.supportFragmentManager.findFragmentByTag("driverFound") as DriverFoundFragment
        assertEquals("Ana Lima", found.binding.driverName.text.toString())
        found.binding.btnAddDestination.performClick()

        assertEquals(48, shadowOf(activity).resultCode)
        val driver = shadowOf(activity).resultIntent.getSerializableExtra("driverByCode") as DriverByCodeModel
        assertEquals("7002", driver.cdPessoaMotorista)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addressNewAnswers49ToChooseOnTheMap() {
        val activity = Robolectric.buildActivity(AddressNew::class.java, Intent().putExtra("type", "destiny")).setup().get()

        val menu = activity.binding.toolbarAddress.menu
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)

        assertEquals(49, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theGoogleTabSaysItFoundNothing() {
        val intent = Intent().putExtra("searchText", "Central station").putExtra("type", "destiny").putExtra("radius", 5000)
        val activity = Robolectric.buildActivity(MoreResultsActivity::class.java, intent).setup().get()

        activity.binding.viewpagerRide.currentItem = 2
        val google = activity.supportFragmentManager.fragments.filterIsInstance<GoogleSearchFragment>().first()
        AppRun.waitFor { google.binding.textStatus.isShown }

        assertTrue(google.isLoaded)
        assertEquals(activity.getString(R.string.no_data), google.binding.textStatus.text.toString())
    }

    @Test
    fun theSurveyAnswersGoOutAndResult39CarriesTheirId() {
        fun item(id: Int, type: Int, parent: Int, text: String) = SurveyModel().apply {
            CdEnqueteItem = id; CdTipoEnqueteAcao = type; CdPai = parent; DsNotificacao = text
        }
        val survey = SurveyService(app.dataManager)
        survey.setSurveyArray(arrayListOf(item(1, 1, 0, "Luggage?"), item(2, 2, 1, "Yes"), item(3, 2, 1, "No"),
                item(4, 8, 2, "Not in this category"), item(5, 1, 0, "Anything else?"), item(6, 7, 0, "Note")))
        app.setSurveyService(survey)
        val activity = Robolectric.buildActivity(SurveyActivity::class.java).setup().get()

        // The notice hangs on "Yes" and holds the survey while that answer is chosen.
        (survey.arraySurvey[0][1].view as RadioButton).isChecked = true
        assertFalse(activity.binding.btnOk.isEnabled)
        (survey.arraySurvey[0][2].view as RadioButton).isChecked = true
        assertTrue(activity.binding.btnOk.isEnabled)
        activity.binding.btnOk.performClick()

        (survey.arraySurvey[1][1].view as EditText).setText("Two bags")
        activity.binding.btnOk.performClick()
        AppRun.waitFor { activity.isFinishing }

        assertEquals(39, shadowOf(activity).resultCode)
        assertEquals(survey.uiEnqueteRegistro, shadowOf(activity).resultIntent.getStringExtra("uiSurvey"))
        assertTrue(survey.uiEnqueteRegistro.isNotEmpty())
    }

    @Test
    fun aFieldValueIsPickedWithItsBalance() {
        val form = ClassificatorsFormService(app.dataManager, "")
        form.arrayFormAut.add(arrayListOf(FormAuthorization().apply { dsCampo = "Cost center"; dsTipoCampo = "dsClassificador1" }))
        app.classificatorsFormService = form
        val intent = Intent().putExtra("currentPage", 0).putExtra("index", 0)
        val activity = Robolectric.buildActivity(SearchAutActivity::class.java, intent).setup().get()

        val list = activity.findViewById<ListView>(R.id.listView)
        AppRun.waitFor { list.adapter != null }
        assertEquals(3, list.adapter.count)
        list.performItemClick(null, 1, 1)

        val result = shadowOf(activity).resultIntent
        assertEquals(21, shadowOf(activity).resultCode)
        assertEquals(802, result.getIntExtra("cdPessoaCampoLista", 0))
        assertEquals("Marketing", result.getStringExtra("dsPessoaCampoLista"))
        assertEquals(1, result.getIntExtra("stSaldo", 0))
        assertEquals("300,00", result.getStringExtra("vlSaldo"))
        assertEquals(0, result.getIntExtra("index", -1))
    }

    @Test
    fun theAttestListShowsTheClientsPendingRides() {
        app.dataManager.dataLogin = LoginModel().apply { id = "1"; pessoaCliente = "5001" }
        val activity = Robolectric.buildActivity(WaitingAttestActivity::class.java).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.list_recyclerview)
        AppRun.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter!!.itemCount)
    }
}
