/*
 * Tests the ride chat, opened from step 3 of a requested ride with auto-advance off. A message
 * typed and sent adds one row; a status push of type "status_corrida", delivered by calling
 * FirebaseService.onMessageReceived directly, adds the driver's line while the chat is open.
 * Reloading the ride's chat messages then returns only the message the passenger sent.
 */
package net.midemex.ui.chat

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import net.midemex.AppRun
import net.midemex.R
import net.midemex.StandInMvpApp
import net.midemex.host.ShadowLocationServices
import net.midemex.host.ShadowSupportMapFragment
import net.midemex.service.FirebaseService
import net.midemex.ui.main.RideRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Chat with the driver from step 3. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInMvpApp::class,
    shadows = [ShadowLocationServices::class, ShadowSupportMapFragment::class])
class ChatTest {

    @After
    fun stopBackend() = AppRun.app.backend.stop()

    @Test
    fun aSentMessageIsStoredAndAPushedOneIsInsertedWhileOpen() {
        AppRun.app.backend.setAutoAdvance(false)
        val main = RideRun.loggedIn()
        val id = RideRun.requested(main)

        main.activityMainBinding.appBarMain.contentMain.floatChat.performClick()
        val chat = AppRun.nextScreen(main) as ChatActivity
        val list = chat.findViewById<RecyclerView>(R.id.list_recyclerview)
        chat.findViewById<EditText>(R.id.editMessage).setText("Coming down now")
        chat.findViewById<View>(R.id.btnSend).performClick()
        // The sent message shows as the first and only row.
        assertTrue(AppRun.waitFor { list.adapter!!.itemCount == 1 })

        // The driver answers by push while the chat is open.
        val bundle = Bundle()
        // Every push field is put as a string, the form RemoteMessage data takes.
        for ((k, v) in listOf("tipo" to "status_corrida", "status" to "17", "id" to id, "c0" to "Carlos Souza",
                "c1" to "Waiting at the gate", "dt" to "2026-12-14T10:15:00")) bundle.putString(k, v)
        // The service is built and its handler called directly, because no real push is delivered
        // in the test.
        Robolectric.buildService(FirebaseService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
        assertTrue(AppRun.waitFor { list.adapter!!.itemCount == 2 && AppRun.screenText(chat).contains("Waiting at the gate") })

        // LoadMsgChat gives back what RegistraMsgApp stored.
        AppRun.app.solicitationService.loadChatMessages(id)
        // Only the passenger's own message is returned, so the pushed line was shown but not
        // stored by the backend.
        assertTrue(AppRun.waitFor { AppRun.app.solicitationService.arrayChat.size == 1 })
        assertEquals("Coming down now", AppRun.app.solicitationService.arrayChat[0].dsMsg)
    }
}
