/*
 * Sends ride-status pushes straight into FirebaseService.onMessageReceived, with the backend's
 * status already set, and checks how the main screen reacts. The checks cover dialogs with fixed
 * texts, the chat bubble, step changes and, when the process reads as cached, a single
 * notification that reopens MainActivity. Auto advance is switched off in the first two tests.
 * Each push is followed by a short looper run, and dialogs are answered by clicking their positive
 * buttons.
 */
package net.midemex.service

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.RemoteMessage
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.ui.main.MainActivity
import net.midemex.ui.main.RideRun
import net.midemex.ui.running.RideSetup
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

/** Push messages, delivered to FirebaseService as Firebase does, act on the followed ride. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class,
    shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class PushMessagesTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    /**
     * Every push carries tipo status_corrida, and the data pairs are added after it, so a "tipo"
     * pair would replace it. A new service is created each time, and the 500 ms looper run lets
     * its work reach the screen before anything is asserted.
     */
    private fun push(vararg data: Pair<String, String>) {
        val bundle = Bundle()
        bundle.putString("tipo", "status_corrida")
        for ((k, v) in data) bundle.putString(k, v)
        Robolectric.buildService(FirebaseService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
        AppRun.waitFor(500) { false }
    }

    /**
     * Empty when there is no dialog or no message view, so a failing assertEquals shows the text
     * instead of throwing.
     */
    private fun dialogText(): String =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

    @Test
    fun pushesInTheForegroundMoveTheFollowedRideOn() {
        AppRun.app.backend.setAutoAdvance(false)
        val main = RideRun.loggedIn()
        val id = RideRun.requested(main)
        val content = main.activityMainBinding.appBarMain.contentMain

        // At origin: the status is read again and the user told.
        AppRun.app.backend.setRideStatus(id.toInt(), 3)
        push("status" to "3", "id" to id)
        // The expected message is the string resource with a period added.
        assertEquals(main.getString(R.string.driver_arrived) + ".", dialogText())
        assertTrue(AppRun.waitFor { content.textStatusBottomDetails.text.toString() == main.getString(R.string.awaiting_boarding) })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // A chat message while following shows the bubble and keeps the message.
        push("status" to "17", "id" to id, "c0" to "Carlos Souza", "c1" to "I am at the gate", "dt" to "2026-12-14T10:15:00")
        // The bubble becomes visible, and c1 becomes the last chat message's text.
        assertEquals(View.VISIBLE, content.buttonBubbleChat.visibility)
        assertEquals("I am at the gate", AppRun.app.solicitationService.arrayChat.last().dsMsg)

        // Cancelled by the central: a dialog, then back to step 1.
        AppRun.app.backend.setRideStatus(id.toInt(), 0)
        push("status" to "0", "id" to id)
        assertEquals(main.getString(R.string.canceled_ride_text), dialogText())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { main.currentStep == "1" })
    }

    @Test
    fun anAcceptedRideNotShownIsFollowedOnConsentThenBoardingRefreshesIt() {
        AppRun.app.backend.setAutoAdvance(false)
        val main = RideRun.loggedIn()
        val content = main.activityMainBinding.appBarMain.contentMain
        // A ride stored earlier (as a scheduled one is), while the screen stays on step 1.
        val id = RideSetup.storeRide(main, "Rua S23550, 46633").toString()
        // storeRide's id reaches the backend as an Int and the push as a String.
        AppRun.app.backend.setRideStatus(id.toInt(), 2)
        // Status 19 with status 2 on the backend offers the accepted ride in a dialog, and the
        // screen stays on step 1 until it is confirmed.
        push("status" to "19", "id" to id)
        assertEquals(main.getString(R.string.ride_accepted_text) + ". " + main.getString(R.string.follow_ride), dialogText())
        assertEquals("1", main.currentStep)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both conditions must hold in the same round: step 3, and the on-the-way text shown.
        assertTrue(AppRun.waitFor { main.currentStep == "3" && content.textStatusTop.text.toString() == main.getString(R.string.taxi_on_the_way) })

        // Status 4 for the followed ride reads it again: the passenger is on board.
        AppRun.app.backend.setRideStatus(id.toInt(), 4)
        push("status" to "4", "id" to id)
        assertTrue(AppRun.waitFor { content.textStatusTop.text.toString() == main.getString(R.string.passenger_took_ride) })
    }

    @Test
    fun aPushInTheBackgroundPostsANotificationThatOpensTheMainScreenWithIt() {
        val main = RideRun.loggedIn()
        val id = RideRun.requested(main)
        val am = AppRun.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A cached importance makes Utils.appInForeground return false, because it needs
        // IMPORTANCE_FOREGROUND for the package's process.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = AppRun.app.packageName
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
        // The notification of a later push opens with that push, not with the one it replaced.
        push("status" to "3", "id" to id, "title" to "Driver arrived", "body" to "Your driver is here")
        push("status" to "5", "id" to id, "c0" to "1", "title" to "Ride finished", "body" to "Rate your ride")

        val manager = AppRun.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() throws unless exactly one notification remains, so the second push must have
        // replaced the first.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Ride finished", shadowOf(notification).contentTitle.toString())
        // savedIntent is the Intent held in the PendingIntent, the one a tap would start.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // Opened from the notification, the main screen takes the push once: the finished ride asks for one rating.
        val opened = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        // The pause lets MainActivity act on the push; counting by simple name checks that the
        // push opened exactly one sheet.
        AppRun.waitFor(1000) { false }
        assertEquals(1, opened.supportFragmentManager.fragments.count { it.javaClass.simpleName == "RatingBottomSheetFragment" })
    }
}
