package net.midemex.ui.waitingAttest

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.authorization.AuthorizationActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.running.RideSetup
import net.midemex.ui.waitingAuthorization.WaitingAuthorization
import net.midemex.ui.waitingFinalization.WaitingFinalizationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The corporate approval lists (attest, pre-authorization, not finalized), approve and reprove. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, qualifiers = "h1200dp",
        shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class ApprovalsTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    /** Logs in an approver of Acme (their e-mail domain has two companies, so they choose it). */
    private fun approver(): MainActivity {
        val main = RideSetup.loggedInMain("dora@acme.example", "Dora Dias")
        // The main screen opens the company choice (the login's own restart of the main screen is passed over).
        var intent: Intent? = null
        assertTrue(AppRun.waitFor { intent = shadowOf(main).nextStartedActivity; intent?.component?.className == AuthorizationActivity::class.java.name })
        val choose = Robolectric.buildActivity(AuthorizationActivity::class.java, intent).setup().get()
        val list = choose.findViewById<RecyclerView>(R.id.list_recyclerview)
        assertTrue(AppRun.waitFor { (list.adapter?.itemCount ?: 0) == 2 && list.findViewHolderForAdapterPosition(1) != null })
        val acme = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.textClient).text.toString() == "Acme Ltda" }
        acme.findViewById<View>(R.id.buttonSelect).performClick()
        assertTrue(AppRun.waitFor { choose.isFinishing })
        AppRun.returnResult(main, choose)
        assertEquals("5001", AppRun.app.dataManager.getDataLogin().pessoaCliente)
        return main
    }

    private fun passengers(screen: Activity, count: Int) =
            RideSetup.waitForRows(screen, count).map { it.findViewById<TextView>(R.id.textPassenger).text.toString() }

    private fun confirm() {
        assertTrue(AppRun.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { !dialog.isShowing })
    }

    private fun waitForNoData(screen: Activity) {
        val status = screen.findViewById<TextView>(R.id.textStatus)
        assertTrue(AppRun.waitFor { status.isShown && status.text.toString() == screen.getString(R.string.no_data) })
    }

    @Test
    fun attestedRidesLeaveTheListWhenApprovedOrReprovedWithAReason() {
        val main = approver()
        val attest = RideSetup.drawer(main, R.id.nav_ateste) as WaitingAttestActivity
        assertEquals(listOf("Bruno Alves", "Carla Dias"), passengers(attest, 2))
        // The rows label the classifier values with the company's field names.
        val first = RideSetup.waitForRows(attest, 2)[0]
        assertEquals("Sales", first.findViewById<TextView>(R.id.textClass1Value).text.toString())

        first.findViewById<View>(R.id.btnApprove).performClick()
        confirm()
        assertEquals(listOf("Carla Dias"), passengers(attest, 1))

        RideSetup.waitForRows(attest, 1)[0].findViewById<View>(R.id.btnRepprove).performClick()
        confirm()
        waitForNoData(attest)
    }

    @Test
    fun preAuthorizationsAreReprovedWithTheirOwnReasonsAndUnfinalizedRidesAreListed() {
        val main = approver()
        val preAut = RideSetup.drawer(main, R.id.nav_autorization) as WaitingAuthorization
        assertEquals(listOf("Davi Nunes"), passengers(preAut, 1))
        RideSetup.waitForRows(preAut, 1)[0].findViewById<View>(R.id.btnRepprove).performClick()
        confirm()
        waitForNoData(preAut)

        val unfinalized = RideSetup.drawer(main, R.id.nav_finalization) as WaitingFinalizationActivity
        assertEquals(listOf("Eva Rocha"), passengers(unfinalized, 1))
    }
}
