/*
 * Posts high-priority notifications that open LaunchActivity when tapped and carry a scaled large
 * icon, and registers a matching channel for each notification id on Android O and later. The id
 * drives everything: it names the channel, selects sound and vibration, and is the key used to
 * post and cancel. Only id 0 gets sound and vibration from the preferences; other ids get an empty
 * sound URI and no vibration. Callers pass either a drawable resource to showNotification, which
 * scales it, or a ready bitmap to postNotification.
 */
package app.notify

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.teltano.notdrink.R
import com.teltano.notdrink.app.App
import com.teltano.notdrink.ui.activity.LaunchActivity
import app.util.CounterUtils

class NotificationHelper(private val context: Context) {

    /**
     * Timings are in milliseconds and start with the delay: wait 0 ms, vibrate 300 ms, pause 200
     * ms, vibrate 300 ms.
     */
    private val vibratePattern = longArrayOf(0, 300, 200, 300)

    init {
        // Channel 0 is registered at construction, so it exists before any notification is posted.
        createChannel(0)
    }

    /**
     * Only id 0 can vibrate, and then only while the achievement vibration preference is on; every
     * other id returns false.
     */
    private fun shouldVibrate(id: Int): Boolean {
        return when (id) {
            0 -> CounterUtils.isAchievVibroEnabled()
            else -> false
        }
    }

    /**
     * Ids other than 0 get Uri.EMPTY, so only id 0 has a chosen sound.
     */
    private fun getSoundUri(id: Int): Uri {
        return when (id) {
            0 -> {
                // The stored value is either the literal "default", which maps to the system
                // notification sound, or a URI string that is parsed as is.
                val sound =
                    App.preferences.getString("notifachievsoundnuri", "default")
                if (sound == "default") RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) else Uri.parse(sound)
            }

            else -> Uri.EMPTY
        }
    }

    private fun createChannel(id: Int) {
        // Channels exist only from API 26; on older versions the builder calls in postNotification
        // supply sound, vibration and priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId(id),
                context.getString(if (id == 0) R.string.achievements else R.string.notifications1),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableLights(true)
                // The pattern goes first: setting it turns vibration on, so the preference decides
                // last.
                vibrationPattern = vibratePattern
                enableVibration(shouldVibrate(id))
                setLightColor(Color.GREEN)
                setSound(
                    getSoundUri(id),
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
                )
            }
            // Registering an existing channel id again does not change its sound or vibration, so
            // a later preference change does not reach a channel that was already created.
            context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                channel
            )
        }
    }

    fun cancelNotification(id: Int) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes the notification that was posted under this id.
        nm.cancel(id)
    }

    fun cancelAchievementNotification() {
        cancelNotification(0)
    }

    fun showNotification(
        id: Int,
        @DrawableRes res: Int,
        title: String,
        ticker: String,
        content: String
    ) {
        // The large icon is scaled down through CounterUtils using a 32 dp size before posting.
        val drawable = CounterUtils.getDrawableBitmap(context, res)
        val iconSize = CounterUtils.dpToPx(context, 32f)
        val resized = CounterUtils.scaleBitmapDown(drawable, iconSize)
        postNotification(id, resized!!, title, ticker, content)
    }

    fun postNotification(
        id: Int,
        icon: Bitmap,
        title: String,
        ticker: String,
        content: String
    ) {
        // The notification id also picks the channel, e.g. id 0 posts to "channelId_0", which is
        // created here if it does not exist yet.
        createChannel(id)
        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they all resolve to
        // one PendingIntent. From API 26 the channel's sound and vibration apply in place of the
        // values set on this builder.
        val notification = NotificationCompat.Builder(context, channelId(id))
            .setContentTitle(title)
            .setTicker(ticker)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(context, LaunchActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setSmallIcon(R.drawable.ic_notif_bar)
            .setAutoCancel(true)
            .setChannelId(channelId(id))
            .setSound(getSoundUri(id))
            .setOnlyAlertOnce(true)
            .setColor(Color.WHITE)
            .setShowWhen(true)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setLargeIcon(icon)
            .apply {
                // An empty content string leaves the text unset instead of showing a blank line.
                if (content.isNotEmpty()) setContentText(content)
                if (shouldVibrate(id)) setVibrate(vibratePattern)
                setPriority(NotificationCompat.PRIORITY_HIGH)
            }

        // Without POST_NOTIFICATIONS granted, the method returns without posting anything,
        // although the channel has already been created above.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Posting again with the same id replaces the current notification, and setOnlyAlertOnce
        // keeps that repost silent.
        NotificationManagerCompat.from(context).notify(id, notification.build())


    }

    companion object {
        /**
         * Builds the name by plain concatenation, e.g. id 3 gives "channelId_3".
         */
        fun channelId(id: Int): String {
            return "channelId_" + id
        }
    }
}
