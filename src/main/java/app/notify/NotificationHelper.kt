/*
 * Posts one notification per call on a single channel and makes sure the channel exists first on
 * API 26 and up. A tap reopens MainActivity through a PendingIntent, and the notification then
 * removes itself.
 */
package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belbelor.slime.unity.MainActivity
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R

/** Posts the app's local notifications; a tap opens the home screen. */
object NotificationHelper {
    /**
     * Changing this id creates a new channel, and installed devices keep the old one alongside it.
     */
    const val CHANNEL_ID = "slime_reminders"

    @JvmStatic
    fun showNotification(context: Context, title: String, content: String) {
        val manager = NotificationManagerCompat.from(context)
        // Channels exist from API 26 on; creating an existing one again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.notify_channel_name)
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT))
        }
        // NEW_TASK is needed because context need not be an activity. CLEAR_TOP brings an existing
        // MainActivity forward instead of stacking another one.
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_IMMUTABLE exists from API 23 on and is required from API 31; below 23 only
        // UPDATE_CURRENT is used.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, intent, flags))
            .build()
        // A new id each time, so one post does not replace an earlier one still shown.
        manager.notify((System.currentTimeMillis() % Int.MAX_VALUE).toInt(), notification)
    }
}
