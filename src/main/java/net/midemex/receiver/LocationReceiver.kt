/*
 * Routes app broadcasts by their action to the screen that must react. Location text, push
 * messages, new chat messages and a jabber id go to the MainActivity instance, and chat messages
 * for an open conversation go to the ChatActivity instance. Each branch reads a "message" or
 * "jabberId" extra and calls the matching handler on the current instance. Every branch catches
 * UninitializedPropertyAccessException and does nothing, so a broadcast that arrives while the
 * target instance isn't available is dropped without notice.
 */
package net.midemex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlin.UninitializedPropertyAccessException
import net.midemex.model.ChatModel
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.main.MainActivity
import net.midemex.util.Constants

class LocationReceiver : BroadcastReceiver() {

    private val TAG = "TAG_LOCATION_RECEIVER"

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Constants.LOCATION_RECEIVER -> {
                try {
                    val mainActivity = MainActivity.getInstance()
                    val message = intent.getStringExtra("message")!!

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    // A payload containing "<msg>" anywhere is handed to activitiesXML; any other
                    // string goes to updateMarker.
                    if(message.indexOf("<msg>") > -1)
                        mainActivity.activitiesXML(message)
                    else
                        mainActivity.updateMarker(message)

                } catch (e: UninitializedPropertyAccessException) {
                }
            }
            Constants.PUSH_MESSAGE_RECEIVER -> {
                try {
                    val mainActivity = MainActivity.getInstance()
                    // Unlike the chat branches, this extra is passed on without a cast to
                    // ChatModel.
                    val message = intent.getSerializableExtra("message")!!

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mainActivity.receivedMessage(message)

                } catch (e: UninitializedPropertyAccessException) {
                }
            }
            Constants.NEW_CHAT_MESSAGE_RECEIVER -> {
                try {
                    val message = intent.getSerializableExtra("message") as ChatModel
                    val mainActivity = MainActivity.getInstance()

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mainActivity.newChatMessage(message)

                } catch (e: UninitializedPropertyAccessException) {
                }
            }
            Constants.JABBER_ID_RECEIVER -> {
                try {
                    val mainActivity = MainActivity.getInstance()
                    val jabberId = intent.getStringExtra("jabberId")

                    // A missing jabberId extra skips registration, so only a non-null id reaches
                    // registerJabberId.
                    jabberId?.let {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        mainActivity.registerJabberId(it)
                    }
                } catch (e: UninitializedPropertyAccessException) {
                }
            }
            Constants.CHAT_MESSAGE_RECEIVER -> {
                try{
                    val message = intent.getSerializableExtra("message") as ChatModel
                    // This branch feeds the chat screen's instance instead of MainActivity, and
                    // the message is inserted there.
                    val chatActivity = ChatActivity.getInstance()

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    chatActivity.insertMessage(message)

                }catch (e: UninitializedPropertyAccessException){
                }
            }
        }
    }


}
