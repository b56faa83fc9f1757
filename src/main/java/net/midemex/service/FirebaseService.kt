/*
 * Receives push messages and either hands them to the running app as a broadcast or posts a system
 * notification, and can also fetch a fresh messaging token. onMessageReceived acts only when the
 * data payload is non-empty, then branches on Utils.appInForeground. In the foreground only
 * "status_corrida" messages are broadcast and all others are dropped. In the background
 * showNotification creates the channel and posts a notification that opens MainActivity with the
 * mapped payload. getToken deletes the current token, requests a new one and reports the outcome
 * through its callback.
 */
package net.midemex.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import net.midemex.R
import net.midemex.model.PushMapper
import net.midemex.model.ReturnModel
import net.midemex.ui.main.MainActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import java.io.IOException

class FirebaseService : FirebaseMessagingService() {

    private val TAG = "TAG_FIREBASE_SERVICE"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data
        Log.d(TAG, data.toString())

        // Messages whose data map is empty do nothing here, in the foreground or the background.
        if (data.isNotEmpty()) {
            if (Utils.appInForeground(this)) {
                // In the foreground any other "tipo" value is silently dropped, with neither a
                // broadcast nor a notification.
                if (data["tipo"] == "status_corrida") {
                    val intent = Intent().apply {
                        action = Constants.PUSH_MESSAGE_RECEIVER
                        putExtra("message", PushMapper(data))
                        // Setting the package limits delivery to receivers inside this app, and
                        // the payload travels under the key "message".
                        `package` = applicationContext.packageName
                    }
                    applicationContext.sendBroadcast(intent)
                }
            } else
                showNotification(data)
        }
    }

    /**
     * Channel creation runs before every notification, and createNotificationChannel leaves an
     * existing "push_notification" channel's user settings untouched.
     */
    private fun showNotification(data: MutableMap<String, String>) {

        //canal
        createPushNotificationChannel()
        //canal

        val intent = Intent(this, MainActivity::class.java).apply {
            // The key here is "messagePush", unlike the "message" key used by the foreground
            // broadcast.
            putExtra("messagePush", PushMapper(data))
            // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity at the top of the task is
            // reused and receives this intent instead of a new instance being stacked.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means each new push overwrites the extras of the
        // previous PendingIntent. FLAG_IMMUTABLE is added from Android 12, where a mutability flag
        // is mandatory.
        val pendingIntent = PendingIntent.getActivity(this,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else
                PendingIntent.FLAG_UPDATE_CURRENT)

        // The channel id must match the one created in createPushNotificationChannel, or the
        // notification is not shown on Android 8 and later.
        val builder = NotificationCompat.Builder(this, "push_notification")
            .setSmallIcon(R.drawable.logo_default)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setAutoCancel(true)
            .setVibrate(longArrayOf(200, 200, 200, 200))
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 0 makes each new push replace the previous notification rather than stack
        // beside it.
        notificationManager.notify(0, builder.build())
    }

    private fun createPushNotificationChannel() {
        val channel = NotificationChannel(
            "push_notification",
            "Notificações da corrida",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            // On Android 8 and later, vibration comes from the channel, so the builder's
            // setVibrate only affects older versions.
            enableVibration(true)
            vibrationPattern = longArrayOf(200, 200, 200, 200)
            description = ""
        }

        val notificationmanager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationmanager.createNotificationChannel(channel)
    }

    /**
     * The token is deleted first, so a successful result always carries a newly issued token. Task
     * listeners without an executor run on the main thread, so the callback arrives there.
     */
    fun getToken(callback: (ReturnModel) -> Unit) {
        // The thread only registers listeners, and the actual work completes asynchronously after
        // it ends.
        Thread {
            try {
                FirebaseMessaging.getInstance().deleteToken()
                    .addOnCompleteListener {
                        // The new token is requested once deletion completes, whether the deletion
                        // succeeded or failed.
                        FirebaseMessaging.getInstance().token
                            .addOnCompleteListener { it ->
                                if (it.isSuccessful) {
                                    Log.d(TAG, it.result)
                                    callback (ReturnModel(true, "Realizado com sucesso", it.result))
                                } else {
                                    // The failure is reported with an empty message.
                                    callback (ReturnModel(false, ""))
                                }
                            }.addOnFailureListener { e ->
                                callback (ReturnModel(false, e.message.toString()))
                            }
                    }
            } catch (e: IOException) {
                callback (ReturnModel(false, e.message.toString()))
                e.printStackTrace()
            }
        }.start()
    }
}
