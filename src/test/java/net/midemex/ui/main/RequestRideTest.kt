/*
 * Tests of sending the ride request (RegistrarCorrida) and of the app's handling of its answers.
 * Each test reaches step two through BookingRun, goes through the checks the request button runs
 * (payment, origin reference, fixed-price notice, survey, contract number and classifier form, SMS
 * validation), and reads the request sent from backend.lastRequest by method name. Several tests
 * end by waiting for step "3" so that the answer is handled inside the test that caused it.
 */
package net.midemex.ui.main

import android.content.DialogInterface
import android.widget.Button
import android.widget.DatePicker
import android.widget.ListView
import android.view.inputmethod.EditorInfo
import net.midemex.ui.searchAuthorized.SearchAuthorizedActivity
import org.robolectric.Shadows.shadowOf
import net.midemex.ui.addCouponVoucher.AddCouponVoucherActivity
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.ui.searchAut.SearchAutActivity
import android.widget.EditText
import net.midemex.ui.survey.SurveyActivity
import android.widget.TimePicker
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.payment.PaymentActivity
import net.midemex.ui.perfil.PerfilActivity
import net.midemex.ui.schedule.ScheduleActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.service.UserService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/** The ride request's checks, RegistrarCorrida and its answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class RequestRideTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun aRequestAsksPaymentThenReferenceThenFollowsTheRide() {
        val main = BookingRun.atStepTwo("caio@mail.example")
        // With no payment method chosen, the request button opens the payment screen first.
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
        val payment = AppRun.nextScreen(main) as PaymentActivity
        BookingRun.row(payment, "Cash").performClick()
        AppRun.returnResult(main, payment)
        // Here the reference is given through the reference dialog, and the result is the request
        // as sent.
        val sent = BookingRun.request(main, "Blue gate")
        // Picking "Cash" sends payment code "1"; the first category, selected by default, goes as
        // "1".
        assertEquals("1", sent["cdFormaPagamento"])
        assertEquals("Blue gate", sent["dsReferenciaOrigem"])
        assertEquals("1", sent["cdAtendimentoCategoria"])
        assertTrue(BookingRun.dialogText().contains(main.getString(R.string.successfully_registered)))
        // A registered ride moves the screen to step "3".
        assertTrue(AppRun.waitFor { main.currentStep == "3" })
    }

    @Test
    fun aUserWithoutPhoneIsSentToTheProfileBeforeAnythingElse() {
        // An empty phone is what sends this user to the profile.
        BookingRun.createUser("ines@mail.example", phone = "")
        val main = BookingRun.loggedInMain("ines@mail.example")
        BookingRun.toStepTwoWithDestination(main)
        assertTrue(BookingRun.waitForCategory(main))
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
        // The profile is the very next start, before payment or any other screen.
        assertEquals(PerfilActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSecondRequestWhileARideRunsOffersTheRunningRide() {
        val main = BookingRun.atStepTwo("davi@mail.example")
        BookingRun.pay(main)
        BookingRun.request(main)
        // Closes the success dialog; btnPrevStep3 then leaves step three, and a new destination
        // leads back to step two.
        BookingRun.press(DialogInterface.BUTTON_POSITIVE)
        main.activityMainBinding.appBarMain.contentMain.btnPrevStep3.performClick()
        BookingRun.toStepTwoWithDestination(main)
        assertTrue(BookingRun.waitForCategory(main))
        BookingRun.pay(main)
        // The origin keeps its reference, so this time the request goes out at once.
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
        // The answer to the second request offers the ride already running.
        assertTrue(AppRun.waitFor { BookingRun.dialogText().contains(main.getString(R.string.already_have_ride)) })
        // The second request went out with this flag at "0".
        assertEquals("0", AppRun.app.backend.lastRequest("RegistrarCorrida")["stVerificadoDuplicidade"])
    }

    @Test
    fun aCategoryWithFixedPriceAndSurveyAsksBothAndSendsTheSurveysId() {
        AppRun.app.backend.setConfig("orientacao_lista_categoria", "vertical")
        val main = BookingRun.atStepTwo("gabi@mail.example")
        // "Executive" is the category with a fixed price and a survey.
        BookingRun.row(main, "Executive").performClick()
        assertTrue(AppRun.waitFor { AppRun.app.attendanceService.categorySelected?.name == "Executive" })
        BookingRun.pay(main)
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
        // The order is fixed: first the reference dialog, then the fixed-price notice, then the
        // survey screen.
        BookingRun.dialog().findViewById<EditText>(R.id.editText)!!.setText("Lobby")
        BookingRun.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(BookingRun.dialogText().contains("The estimated value is the fixed price of this ride."))
        BookingRun.press(DialogInterface.BUTTON_POSITIVE)
        val survey = AppRun.nextScreen(main) as SurveyActivity
        // The survey asked for is number 1.
        assertEquals("1", AppRun.app.backend.lastRequest("GetEnquete")["cdEnquete"])
        // The answer field is the first EditText among the survey layout's direct children.
        val answer = (0 until survey.binding.surveyLayout.childCount).map { survey.binding.surveyLayout.getChildAt(it) }.first { it is EditText } as EditText
        answer.setText("Client visit")
        survey.binding.btnOk.performClick()
        assertTrue(AppRun.waitFor { survey.isFinishing })
        AppRun.returnResult(main, survey)
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("RegistrarCorrida").isNotEmpty() })
        val sent = AppRun.app.backend.lastRequest("RegistrarCorrida")
        assertEquals("2", sent["cdAtendimentoCategoria"])
        // The request carries an id for the survey record, and SetEnqueteRegistro carries the
        // answer and the survey's id.
        assertTrue(sent["uiEnqueteRegistro"]!!.isNotEmpty())
        assertTrue(AppRun.app.backend.lastRequest("SetEnqueteRegistro")["items"]!!.contains("Client visit"))
        assertEquals("1", AppRun.app.backend.lastRequest("SetEnqueteRegistro")["cdEnquete"])
        // The answer is handled here, not on the next test's main looper.
        assertTrue(AppRun.waitFor { main.currentStep == "3" })
    }

    /** A user of no company enters the voucher of company 5001, pays by its contract and requests: its classifier form opens. */
    private fun voucherForm(email: String): Pair<MainActivity, ClassificatorsActivity> {
        // Start of the chain that the two classifier tests share; each step must finish before the
        // next.
        val main = BookingRun.atStepTwo(email)
        // The voucher's company offers the contract payment.
        main.activityMainBinding.appBarMain.contentMain.btnAddCouponVoucher.performClick()
        val coupon = AppRun.nextScreen(main) as AddCouponVoucherActivity
        coupon.binding.formCode.setText("VOUCHER50")
        coupon.binding.btnContinue.performClick()
        assertTrue(AppRun.waitFor { coupon.isFinishing })
        AppRun.returnResult(main, coupon)
        // Applying the voucher asks for the categories again for client 5001, which is awaited
        // before paying.
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("GetAtendimentoCategoria")["cdPessoaCliente"] == "5001" })
        assertTrue(BookingRun.waitForCategory(main))
        // "Contract" is found under the "Corporate" group of the payment screen.
        BookingRun.pay(main, "Contract", group = "Corporate")
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
        // Two dialogs follow in turn: first the origin reference, then the contract number.
        BookingRun.dialog().findViewById<EditText>(R.id.editText)!!.setText("Gate 2")
        BookingRun.press(DialogInterface.BUTTON_POSITIVE)
        BookingRun.dialog().findViewById<EditText>(R.id.editText)!!.setText("12345")
        BookingRun.press(DialogInterface.BUTTON_POSITIVE)
        // Only then does the classifier form open, as the next screen started by main.
        return main to AppRun.nextScreen(main) as ClassificatorsActivity
    }

    @Test
    fun aContractWithClassifiersOpensTheirFormAndSendsTheChosenValue() {
        val (main, form) = voucherForm("hugo@mail.example")
        // The form asks for its details for the voucher's client, 5001.
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("GetDetCorridaAutorizacao")["cdPessoaCliente"] == "5001" })
        // The first field of the form is the cost center, a list.
        var costCenter: EditText? = null
        // The form's fields are built asynchronously; the first field_form found is the cost
        // center.
        assertTrue(AppRun.waitFor { costCenter = form.findViewById(R.id.field_form); costCenter != null })
        costCenter!!.performClick()
        val search = AppRun.nextScreen(form) as SearchAutActivity
        val list = search.findViewById<ListView>(R.id.listView)!!
        // The list holds three options; the first of them is "Sales".
        assertTrue(AppRun.waitFor { list.adapter != null && list.adapter.count == 3 })
        list.performItemClick(null, 0, 0)
        AppRun.returnResult(form, search)
        // The value chosen on the search screen is written back into the field.
        assertEquals("Sales", costCenter!!.text.toString())
        form.binding.btnCallCab.performClick()
        assertTrue(AppRun.waitFor { form.isFinishing })
        AppRun.returnResult(main, form)
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("RegistrarCorrida").isNotEmpty() })
        val sent = AppRun.app.backend.lastRequest("RegistrarCorrida")
        // A contract payment is sent as code "13", together with the contract number typed
        // earlier.
        assertEquals("13", sent["cdFormaPagamento"])
        assertEquals("12345", sent["nrContrato"])
        // Only checks that "Sales" appears among the request's values, under whatever key.
        assertTrue(sent.toString(), sent.values.any { it.contains("Sales") })
        // The answer is handled here, not on the next test's main looper.
        assertTrue(AppRun.waitFor { main.currentStep == "3" })
    }

    @Test
    fun theClassifierFormAddsAPassengerOfTheVouchersCompany() {
        // This user must exist before the search so that searching "Ivo" finds them.
        BookingRun.createUser("ivo@acme.example", name = "Ivo Reis")
        val form = voucherForm("hana@mail.example").second
        assertTrue(AppRun.waitFor { form.findViewById<EditText>(R.id.field_form) != null })
        shadowOf(form).clickMenuItem(R.id.menu_add)
        val search = AppRun.nextScreen(form) as SearchAuthorizedActivity
        val field = search.findViewById<EditText>(R.id.edtSearch)!!
        field.setText("Ivo")
        // The search runs on the keyboard's search action, not on text change.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        BookingRun.row(search, "Ivo Reis").performClick()
        AppRun.returnResult(form, search)
        // Adding the passenger raises the form's tab count to 2.
        assertTrue(AppRun.waitFor { form.binding.tabsClassificators.tabCount == 2 })
    }

    @Test
    fun aRideToPayOnlineWaitsForThePayment() {
        val main = BookingRun.atStepTwo("eva@mail.example")
        BookingRun.pay(main, "Online payment")
        BookingRun.request(main)
        // The request is registered, but the dialog asks for payment online first.
        assertTrue(BookingRun.dialogText().contains("Pay online to confirm the ride."))
        // The payment URL for the ride is kept in dataManager.
        assertTrue(AppRun.app.dataManager.pendingPaymentRideUrl!!.contains("Pagamento?cdCorrida="))
    }

    @Test
    fun aScheduleInThePastIsRefusedAndTheScreenGoesBackToStepOne() {
        val main = BookingRun.atStepTwo("fred@mail.example")
        main.activityMainBinding.appBarMain.contentMain.btnSchedule.performClick()
        val schedule = AppRun.nextScreen(main) as ScheduleActivity
        // Yesterday; Calendar months start at 0, as DatePicker.updateDate expects.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        schedule.findViewById<DatePicker>(R.id.datePicker).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        schedule.findViewById<Button>(R.id.btnSchedule).performClick()
        AppRun.returnResult(main, schedule)
        // The past date is accepted by the schedule screen; it is refused only when the request is
        // answered.
        assertTrue(BookingRun.waitForCategory(main))
        BookingRun.pay(main)
        BookingRun.request(main)
        assertTrue(BookingRun.dialogText().contains("The scheduled time has already passed."))
        BookingRun.press(DialogInterface.BUTTON_POSITIVE)
        // After the refusal is acknowledged, the screen is back at step "1".
        assertEquals("1", main.currentStep)
    }

    @Test
    fun aNewPhoneNotYetConfirmedSendsTheRequestToSmsValidation() {
        val main = BookingRun.atStepTwo("lia@mail.example")
        BookingRun.pay(main)
        // Turned on after paying and before the profile change, so the new phone needs confirming.
        AppRun.app.backend.setSmsValidation(true)
        var saved = false
        // Saves a new phone the way the profile screen would; the callback marks that the save
        // finished.
        UserService(AppRun.app.dataManager, AppRun.app.configService).savePerfilData(main,
            mapOf("name" to "Bia Prado", "phonenumber" to "11911112222", "country" to "55")) { saved = true }
        assertTrue(AppRun.waitFor { saved })
        BookingRun.request(main)
        // The request is then answered with the SMS validation message, whose positive button
        // opens the validation screen.
        assertTrue(AppRun.waitFor { BookingRun.dialogText().contains(main.getString(R.string.validate_user_sms)) })
        BookingRun.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AppRun.nextScreen(main) is UserSmsValidationActivity)
    }
}
