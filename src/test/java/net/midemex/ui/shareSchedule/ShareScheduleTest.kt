package net.midemex.ui.shareSchedule

import android.view.View
import android.widget.ListView
import android.widget.TextView
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.fragments.ShareOthersScheduleFragment
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.ui.running.RideSetup
import net.midemex.ui.searchAut.SearchAutActivity
import net.midemex.ui.shareRide.ShareRideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import java.time.LocalDateTime

/** The shared schedules of a company, and joining a colleague's scheduled ride. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class, qualifiers = "h1200dp",
        shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class ShareScheduleTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun aColleaguesScheduledRideIsListedAndJoined() {
        // Both work for the one company of the globex.example domain, which the login applies.
        AppRun.app.backend.setAutoAdvance(false)
        val colleague = RideSetup.createUser("carla@globex.example", "Carla Dias")
        RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().registrarCorrida(mapOf(
                "cdPessoaUsuario" to colleague, "cdPessoaCliente" to "5002", "cdTipoOrigem" to "6",
                "dsLogradouroOrigem" to "Rua S23620, 46650", "nrLatitudeOrigem" to "-23.62", "nrLongitudeOrigem" to "-46.65",
                "dsLogradouroDestino" to "Rua S23436, 46473", "nrLatitudeDestino" to "-23.4356", "nrLongitudeDestino" to "-46.4731",
                "stAgendamento" to "1", "dtAgenda" to "01/01/2099", "hrAgenda" to "08:00"
        ))).execute().body()!!
        val main = RideSetup.loggedInMain("bruno@globex.example", "Bruno Alves")
        RideSetup.storeRide(main, "Rua S23550, 46633", at = LocalDateTime.now().plusDays(1))

        val share = RideSetup.drawer(main, R.id.nav_schedule) as ShareScheduleActivity
        // Their own tab lists their own scheduled ride only.
        val own = RideSetup.waitForRows(share, 1)[0]
        assertEquals("Rua S23550, 46633, 10", own.findViewById<TextView>(R.id.textInit).text.toString())

        share.binding.viewpagerRide.currentItem = 1
        // The other tab's list is the one whose rows can be joined.
        val others = (share.supportFragmentManager.fragments.first { it is ShareOthersScheduleFragment } as ShareOthersScheduleFragment).recyclerView
        assertTrue(AppRun.waitFor { others.findViewHolderForAdapterPosition(0) != null })
        val row = others.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Rua S23620, 46650", row.findViewById<TextView>(R.id.textInit).text.toString())
        val join = row.findViewById<TextView>(R.id.textShareStatus)
        assertEquals(share.getString(R.string.join_job, "3"), join.text.toString())

        join.performClick()
        val shareRide = AppRun.nextScreen(share) as ShareRideActivity
        assertEquals("Bruno Alves", shareRide.binding.formName.text.toString())
        // The name as edited on the form is the one the ride lists.
        shareRide.binding.formName.setText("Bruno A. Alves")
        shareRide.binding.btnDefine.performClick()
        val form = AppRun.nextScreen(shareRide) as ClassificatorsActivity
        // The company's required cost centre is chosen from its list.
        assertTrue(AppRun.waitFor { form.findViewById<View>(R.id.field_form) != null })
        form.findViewById<View>(R.id.field_form).performClick()
        val search = AppRun.nextScreen(form) as SearchAutActivity
        val values = search.findViewById<ListView>(R.id.listView)
        assertTrue(AppRun.waitFor { (values.adapter?.count ?: 0) > 0 })
        values.performItemClick(null, 0, 0)
        AppRun.returnResult(form, search)
        form.binding.btnCallCab.performClick()
        assertEquals(23, shadowOf(form).resultCode)
        AppRun.returnResult(shareRide, form)

        assertTrue(AppRun.waitFor { shareRide.isFinishing })
        assertEquals(15, shadowOf(shareRide).resultCode)
        AppRun.returnResult(share, shareRide)
        // The list is built again: one seat fewer on their ride.
        assertTrue(AppRun.waitFor { AppRun.screenText(share).contains(share.getString(R.string.join_job, "2")) })

        // The passengers button lists who rides, with the field the company lists rides by, once each.
        others.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnShowPassengers).performClick()
        assertTrue(AppRun.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        assertEquals("1. Carla Dias\n - Cost center: -\n2. Bruno A. Alves\n - Cost center: Sales\n", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
