/*
 * Helpers for the booking tests. They create a user, log in through the main screen, move to step
 * 2 with a destination and category, and pick a payment. They also press the request button and
 * return what RegistrarCorrida was sent. Screens are driven by clicks and by results handed back
 * between them. Lookups poll the UI: row scrolls lists until a text is shown, and dialog waits for
 * a showing AlertDialog. The order of steps matters: step 2 must ask for its categories before the
 * destination is chosen.
 */
package net.midemex.ui.main

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import net.midemex.R
import net.midemex.ui.payment.PaymentActivity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import host.LocationStandIn
import net.midemex.AppRun
import net.midemex.ui.addressNew.AddressNew
import net.midemex.ui.login.AccountRun
import net.midemex.ui.login.LoginActivity
import org.robolectric.Shadows.shadowOf

/** Drives the booking jobs: a user made and logged in as the app does, then step 2 with a trip. */
object BookingRun {

    /**
     * One password for every user made here, so loggedInMain needs only the e-mail.
     */
    const val PASSWORD = "secret12"

    /** Registers a user with the stand-in through the app's own CriaUsuario request, validations off. */
    fun createUser(email: String, name: String = "Bia Prado", phone: String = "11987654321") =
        AccountRun.createPlainUser(email, PASSWORD, name, phone)

    /** Starts the app, then logs [email] in through the screen the main button opens while logged out. */
    fun loggedInMain(email: String): MainActivity {
        LocationStandIn.setLocation(-23.5505, -46.6333)
        val main = AppRun.launch() as MainActivity
        // Without an origin the main button would not lead on, so the wait comes first.
        check(AppRun.waitFor { main.mapHelper.initAddressModel.isSet }) { "no origin" }
        // While logged out, the main button opens the login screen instead of moving to step 2.
        main.activityMainBinding.appBarMain.contentMain.btnMainNext.performClick()
        val login = AppRun.nextScreen(main) as LoginActivity
        login.binding.edtLoginEmail.setText(email)
        login.binding.edtLoginPassword.setText(PASSWORD)
        login.binding.btnLogin.performClick()
        // On failure, the message carries the login screen's visible text.
        check(AppRun.waitFor { login.isFinishing }) { "login did not finish: " + AppRun.screenText(login) }
        AppRun.returnResult(main, login)
        return main
    }

    /** From step 1 to step 2, then, after [atStepTwo], a destination handed back as the address screen does. */
    fun toStepTwoWithDestination(main: MainActivity, lat: Double = -23.5610, lng: Double = -46.6560, atStepTwo: () -> Unit = {}) {
        val content = main.activityMainBinding.appBarMain.contentMain
        content.btnMainNext.performClick()
        // The click must move to step 2 at once; a different step fails here with its value.
        check(main.currentStep == "2") { "step ${main.currentStep}" }
        // Step 2 asks for the categories at once, off the main thread; the destination's ask must come after it.
        check(AppRun.waitFor { AppRun.app.backend.lastRequest("GetAtendimentoCategoria").isNotEmpty() }) { "no categories asked" }
        // Caller's hook, run after the categories are asked for and before the destination is
        // chosen.
        atStepTwo()
        content.bntDestination.performClick()
        // The destination button must have started the address screen for a result.
        val intent = shadowOf(main).nextStartedActivityForResult
        check(intent.intent.component!!.className == AddressNew::class.java.name)
        // The intent carries the fields the address screen returns; lat and lng vary, the texts
        // stay fixed.
        val data = Intent().putExtra("type", "destiny").putExtra("completeAddress", "Rua S23561, 46656 - Oeste, Sample City")
            .putExtra("place", "Rua S23561").putExtra("addressNumber", "46656")
            .putExtra("latitude", lat).putExtra("longitude", lng).putExtra("source", "G")
        // Result code 5, the same code a favourite uses when chosen as the destination.
        shadowOf(main).receiveResult(intent.intent, 5, data)
    }

    /** The list row (or else the view) that shows [text] in [activity], once it is shown. */
    fun row(activity: Activity, text: String): View {
        var found: View? = null
        fun walk(view: View) {
            // Stops once a match is found and skips hidden views, so the first shown match in tree
            // order wins.
            if (found != null || !view.isShown) return
            if (view is TextView && view.text.toString() == text) {
                var v: View = view
                // Climbs to the child of the nearest RecyclerView. For example, a title in a
                // LinearLayout inside an item gives that item, whose click listener is usually the
                // row's.
                while (v.parent is View && v.parent !is RecyclerView) v = v.parent as View
                found = if (v.parent is RecyclerView) v else view
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        fun scroll(view: View) {
            // Scrolls every RecyclerView by half its height per failed pass, so rows further down
            // come into view on later polls.
            if (view is RecyclerView) view.scrollBy(0, view.height / 2)
            if (view is ViewGroup) for (i in 0 until view.childCount) scroll(view.getChildAt(i))
        }
        check(AppRun.waitFor { walk(activity.window.decorView); if (found == null) scroll(activity.window.decorView); found != null }) { "no \"$text\" in:\n" + AppRun.screenText(activity) }
        return found!!
    }

    /** The message dialog on screen now, once there is one. */
    fun dialog(): AlertDialog {
        // The last dialog that is an AlertDialog and still showing; earlier dismissed ones are
        // passed over.
        fun shown() = ShadowDialog.getShownDialogs().lastOrNull { it is AlertDialog && it.isShowing } as AlertDialog?
        check(AppRun.waitFor { shown() != null }) { "no dialog" }
        return shown()!!
    }

    /** The texts of the dialog on screen, one line each. */
    fun dialogText(): String {
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            // Only shown, non-blank texts, in tree order, so the title comes before the message
            // and buttons.
            if (view is TextView && view.isShown && view.text.isNotBlank()) lines += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(dialog().window!!.decorView)
        return lines.joinToString("\n")
    }

    /** Presses a button of the dialog on screen. */
    fun press(which: Int) {
        val d = dialog()
        d.getButton(which).performClick()
        // Pauses after the press so work started by the button can run before the caller goes on.
        AppRun.waitFor(500) { false }
    }

    /** Logged in, at step 2 with a destination and a category chosen. */
    fun atStepTwo(email: String): MainActivity {
        createUser(email)
        val main = loggedInMain(email)
        // firstChoice records the category picked from step 2's first list so the later wait can
        // tell it apart.
        var firstChoice: Any? = null
        toStepTwoWithDestination(main) { check(waitForCategory(main)) { "no category" }; firstChoice = AppRun.app.attendanceService.categorySelected }
        // The list answered for the trip replaces the one step 2 showed first.
        check(AppRun.waitFor { AppRun.app.attendanceService.categorySelected.let { it != null && it !== firstChoice } }) { "no category for the trip" }
        return main
    }

    /** Picks a payment method on the screen that the request button opens while none is chosen. */
    fun pay(main: MainActivity, method: String = "Cash", group: String? = null) {
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
        val payment = AppRun.nextScreen(main) as PaymentActivity
        // With a group given, its row is clicked first so the method's row can be found under it.
        if (group != null) row(payment, group).performClick()
        row(payment, method).performClick()
        AppRun.returnResult(main, payment)
    }

    /** Presses the request button and answers the reference dialog; returns what RegistrarCorrida was sent. */
    fun request(main: MainActivity, reference: String = "Blue gate"): Map<String, String> {
        main.activityMainBinding.appBarMain.contentMain.btnRequest.performClick()
        // The reference dialog's field is filled before its positive button sends the request.
        dialog().findViewById<EditText>(R.id.editText)!!.setText(reference)
        press(DialogInterface.BUTTON_POSITIVE)
        check(AppRun.waitFor { AppRun.app.backend.lastRequest("RegistrarCorrida").isNotEmpty() }) { "no RegistrarCorrida" }
        // The pause lets the app handle the RegistrarCorrida answer before the caller checks the
        // screen.
        AppRun.waitFor(1000) { false }
        return AppRun.app.backend.lastRequest("RegistrarCorrida")
    }

    /** Waits for the categories of the trip to be listed and one selected. */
    fun waitForCategory(main: MainActivity): Boolean =
        AppRun.waitFor { AppRun.app.attendanceService.categorySelected != null && main.mMainPresenter.recyclerIsSet }


}
