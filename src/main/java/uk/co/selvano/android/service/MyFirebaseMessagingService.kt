/*
 * Receives Firebase Cloud Messaging events for the app. A refreshed token is stored in the private
 * "options" preferences. Data messages whose "key" is "vpos_payment" or "force_logout" are passed
 * on inside the process as a "MainActivityAction" local broadcast, with the key and the message
 * fields as extras. Messages with any other key, or no key, are dropped. A private helper builds a
 * high-importance notification on channel "elm" that opens SplashActivity with title, body and URL
 * extras.
 */
package uk.co.selvano.android.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import uk.co.selvano.android.R
import uk.co.selvano.android.SplashActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        private const val TAG = "FCM Service"
    }

    /**
     * apply() writes in the background, so the new token is readable at once but may reach disk
     * later. Each new token overwrites the previous one.
     */
    override fun onNewToken(token: String) {
        //saving FCM token
        val pref = getSharedPreferences("options", Context.MODE_PRIVATE).edit()
        pref.putString("fcm_token", token)
        pref.apply()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val key = remoteMessage.data["key"]
        val value = remoteMessage.data["value"]

        // Receivers tell the cases apart by the "action" extra. For a payment, "value" is sent as
        // "amount" and "order_id" is passed through; any field missing from the message arrives as
        // a null string.
        if (key == "vpos_payment") {
            val orderId = remoteMessage.data["order_id"]

            val intent = Intent("MainActivityAction")
            intent.putExtra("action", key)
            intent.putExtra("amount", value)
            intent.putExtra("order_id", orderId)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } else if (key == "force_logout") {
            val intent = Intent("MainActivityAction")
            intent.putExtra("action", key)
            intent.putExtra("user_id", value)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    private fun sendNotification(title: String, body: String, url: String) {
        val intent = Intent(this, SplashActivity::class.java)
        // With CLEAR_TOP plus SINGLE_TOP, an existing SplashActivity in the task has the
        // activities above it cleared and gets the extras in onNewIntent, instead of a second copy
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("title", title)
        intent.putExtra("body", body)
        intent.putExtra("url", url)

        // The current time in milliseconds, cut to its low 32 bits, serves as both the
        // PendingIntent request code and the notification ID. Notifications posted in different
        // milliseconds therefore stay separate rather than replacing each other.
        val requestCode = System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, "elm")
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(body))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(getColor(R.color.ss_red))
                .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //channel required for Android 8
        val channel = NotificationChannel("elm", "General", NotificationManager.IMPORTANCE_HIGH)
        // Creating a channel that already exists leaves its settings as they are, so this can run
        // before every notify. The ID must match the "elm" given to the builder.
        notificationManager.createNotificationChannel(channel)
        notificationManager.notify(requestCode, notificationBuilder.build())
    }
}
