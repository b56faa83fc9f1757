/*
 * Shows the ride's chat from SolicitationService's message list and appends a sent message only
 * after the server confirms it. While resumed, the screen registers the chat receiver and sets
 * chatOpen, and it undoes both in onPause. The static instance makes the current screen reachable
 * through getInstance.
 */
package net.midemex.ui.chat

import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.ChatListAdapter
import net.midemex.model.ChatModel
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.receiver.LocationReceiver
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.SolicitationService
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Chat with the driver of the ride "idRide" (Int extra). It shows the conversation kept by
 * SolicitationService, sends with RegistraMsgApp, and while it is in front it receives the
 * driver's messages through the chat broadcast.
 */
class ChatActivity : AppCompatActivity() {

    companion object {
        /**
         * Holds the most recently created chat screen; getInstance throws
         * UninitializedPropertyAccessException before the first onCreate.
         */
        private lateinit var instance: ChatActivity

        fun getInstance(): ChatActivity {
            return instance
        }
    }

    private lateinit var solicitationService: SolicitationService
    private lateinit var chatListAdapter: ChatListAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Registered only between onResume and onPause.
     */
    private val locationReceiver = LocationReceiver()
    private var idRide = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        instance = this

        solicitationService = (application as MvpApp).solicitationService
        // Stays 0 when the extra is missing; it is sent as cdCorrida.
        idRide = intent.getIntExtra("idRide", 0)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // The adapter works on the service's list, so messages added here stay in the ride's chat.
        chatListAdapter = ChatListAdapter(solicitationService.arrayChat, this)
        recyclerView = findViewById(R.id.list_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = chatListAdapter
        // Opens at the newest message.
        scrollToLast()

        val editMessage = findViewById<EditText>(R.id.editMessage)
        findViewById<Button>(R.id.btnSend).setOnClickListener {
            val text = editMessage.text.toString().trim()
            // Blank or whitespace-only input is not sent; the field is cleared before the request
            // starts.
            if (text != "") {
                editMessage.setText("")
                sendMessage(text)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver; chatOpen tells
        // the service that the chat is on screen.
        registerReceiver(locationReceiver, IntentFilter(Constants.CHAT_MESSAGE_RECEIVER), RECEIVER_NOT_EXPORTED)
        solicitationService.chatOpen = true
    }

    override fun onPause() {
        // Undoes onResume's steps in reverse order before the activity leaves the foreground.
        solicitationService.chatOpen = false
        unregisterReceiver(locationReceiver)
        super.onPause()
    }

    /**
     * Called after a successful send to append the message and keep the newest one in view.
     */
    fun insertMessage(message: ChatModel) {
        chatListAdapter.updateData(message)
        scrollToLast()
    }

    private fun scrollToLast() {
        // Guards the empty list, where the last position would be -1.
        if (chatListAdapter.itemCount > 0) recyclerView.scrollToPosition(chatListAdapter.itemCount - 1)
    }

    private fun sendMessage(text: String) {
        val dataLogin = (application as MvpApp).dataManager.dataLogin_2
        val envelope = GenericModel().registraMsgApp(mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to "6",
                "cdCorrida" to idRide,
                "dsMsg" to text
        ))
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val result = response.body()?.body?.registerChatMsgResponse?.registerChatMsgResult
                // Only a status "1" reply adds the message locally. It is built from the sent
                // text, the user's name and the current time.
                if (result != null && result.status == "1") {
                    val message = ChatModel()
                    message.dsMsg = text
                    message.dsUsuario = dataLogin.nome
                    // HH:mm in the device's default time zone, for example 14:05.
                    message.hrMsg = SimpleDateFormat("HH:mm").format(Date())
                    insertMessage(message)
                } else {
                    // On rejection the server's message is shown, or a generic one when there is
                    // no result.
                    Utils.showBasicDialog(this@ChatActivity, getString(R.string.attention),
                            result?.msg ?: getString(R.string.error_try_again)) {}
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_CHAT", t.message.toString())
                Utils.showBasicDialog(this@ChatActivity, getString(R.string.attention), getString(R.string.error_try_again)) {}
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
