/*
 * Tests that the options chosen at step two reach the ride request: preferences, payment method,
 * coupon or voucher, and schedule. Each test opens the option's screen from main, makes a choice,
 * pushes the result back with AppRun.returnResult and waits for main's label or state to change
 * before sending. The request then goes out through BookingRun.request, and the test checks its
 * fields by their backend names.
 */
package net.midemex.ui.main

import android.content.DialogInterface
import android.widget.Button
import android.widget.DatePicker
import android.widget.TimePicker
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.addCouponVoucher.AddCouponVoucherActivity
import net.midemex.ui.creditCard.CreditCardActivity
import net.midemex.ui.payment.PaymentActivity
import net.midemex.ui.preference.PreferenceActivity
import net.midemex.ui.schedule.ScheduleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar

/** Preferences, payment method, coupon or voucher and schedule go into the ride request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class RideOptionsTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun chosenPreferencesGoIntoTheRequest() {
        // Set before the main screen exists, so the category list uses this layout when it loads.
        AppRun.app.backend.setConfig("orientacao_lista_categoria", "vertical")
        val main = BookingRun.atStepTwo("dora@mail.example")
        main.activityMainBinding.appBarMain.contentMain.btnPreference.performClick()
        val preferences = AppRun.nextScreen(main) as PreferenceActivity
        // The preferences are toggled in this order; leaving with back returns them to main.
        BookingRun.row(preferences, "Pet friendly").performClick()
        BookingRun.row(preferences, "Child seat").performClick()
        preferences.onBackPressed()
        AppRun.returnResult(main, preferences)
        val label = main.activityMainBinding.appBarMain.contentMain.btnPreferenceText
        // The label joins the chosen names with a comma and a space, in the order chosen.
        assertTrue(AppRun.waitFor { label.text.toString() == "Pet friendly, Child seat" })
        // Another category that offers them keeps them.
        BookingRun.row(main, "Moto").performClick()
        assertTrue(AppRun.waitFor { AppRun.app.attendanceService.categorySelected?.name == "Moto" })
        assertTrue(AppRun.waitFor { label.text.toString() == "Pet friendly, Child seat" })
        BookingRun.pay(main)
        // The preference ids are sent joined by "|".
        assertEquals("2|3", BookingRun.request(main)["cdAtendimentoPreferencia"])
    }

    @Test
    fun theChosenPaymentMethodGoesIntoTheRequestAndTheCardLeadsToTheCards() {
        val main = BookingRun.atStepTwo("edu@mail.example")
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
        val payment = AppRun.nextScreen(main) as PaymentActivity
        // "Card" opens the card screen, while the payment screen stays open for another choice.
        BookingRun.row(payment, "Card").performClick()
        assertTrue(AppRun.nextScreen(payment) is CreditCardActivity)
        BookingRun.row(payment, "Online payment").performClick()
        AppRun.returnResult(main, payment)
        assertTrue(AppRun.waitFor { main.activityMainBinding.appBarMain.contentMain.btnPaymentText.text.toString() == "Online payment" })
        // The label shows the method returned last, and "Online payment" is sent as code "10".
        assertEquals("10", BookingRun.request(main)["cdFormaPagamento"])
    }

    @Test
    fun aKnownVoucherIsAppliedToLaterRequestsAndAnUnknownCodeIsRefused() {
        val main = BookingRun.atStepTwo("fabi@mail.example")
        main.activityMainBinding.appBarMain.contentMain.btnAddCouponVoucher.performClick()
        val coupon = AppRun.nextScreen(main) as AddCouponVoucherActivity
        coupon.binding.formCode.setText("NOPE1")
        coupon.binding.btnContinue.performClick()
        // An unknown code brings up a dialog; once it is dismissed the coupon screen stays open
        // for another try.
        BookingRun.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(!coupon.isFinishing)
        coupon.binding.formCode.setText("VOUCHER50")
        coupon.binding.btnContinue.performClick()
        assertTrue(AppRun.waitFor { coupon.isFinishing })
        AppRun.returnResult(main, coupon)
        // The chosen voucher is shown by kind and code.
        assertEquals(main.getString(R.string.selected_coupon_voucher, "Voucher", "VOUCHER50"),
            main.activityMainBinding.appBarMain.contentMain.textAddCouponVoucher.text.toString())
        // The categories are asked again for the voucher's company.
        assertTrue(AppRun.waitFor { AppRun.app.backend.lastRequest("GetAtendimentoCategoria")["cdPessoaAutorizado"] == "9501" })
        // The voucher sets the authorized person 9501 on the category request and client 5001 on
        // the ride request.
        assertTrue(BookingRun.waitForCategory(main))
        BookingRun.pay(main)
        assertEquals("5001", BookingRun.request(main)["cdPessoaCliente"])
    }

    @Test
    fun theScheduledDateAndTimeReachTheRequest() {
        val main = BookingRun.atStepTwo("gil@mail.example")
        main.activityMainBinding.appBarMain.contentMain.btnSchedule.performClick()
        val schedule = AppRun.nextScreen(main) as ScheduleActivity
        // Two days ahead, so the schedule is in the future and is accepted.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        schedule.findViewById<DatePicker>(R.id.datePicker).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        schedule.findViewById<TimePicker>(R.id.timePicker).hour = 10
        schedule.findViewById<TimePicker>(R.id.timePicker).minute = 30
        // The picked time goes out as "10:30".
        schedule.findViewById<Button>(R.id.btnSchedule).performClick()
        AppRun.returnResult(main, schedule)
        assertTrue(BookingRun.waitForCategory(main))
        BookingRun.pay(main)
        val sent = BookingRun.request(main)
        assertEquals("1", sent["stAgendamento"])
        // The date is sent in dd/MM/yyyy, checked by formatting the same day.
        assertEquals(SimpleDateFormat("dd/MM/yyyy").format(day.time), sent["dtAgenda"])
        assertEquals("10:30", sent["hrAgenda"])
        // A scheduled ride is answered with the scheduled message rather than the registered one.
        assertTrue(BookingRun.dialogText().contains(main.getString(R.string.successfully_scheduled)))
    }
}
