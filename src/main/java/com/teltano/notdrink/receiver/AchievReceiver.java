package com.teltano.notdrink.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.LaunchActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.Achievment;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;

public class AchievReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
        try
        {
            if(intent.getAction() == null) return;

            if(intent.getAction().equals("achievment") && Utils.checkNotifAchievShow())
            {
                // With the screen on, the notification is skipped only while the main activity
                // runs; with the screen off it is always prepared.
                if(Utils.isScreenOn(context))
                {
                    if(!Utils.mainActivityIsRunning(context))
                    {
                        prepareNotif(context);
                    }
                }
                else
                {
                    prepareNotif(context);
                }

                // Runs whether or not a notification was shown, so the next achievement alarm is
                // always rescheduled once the action matches and the setting allows it.
                Utils.reSetAlarmAchiev(context);
            }
        }
        catch (RuntimeException rex){}
	}

	private void prepareNotif(Context context)
	{
        int index = Utils.getCurrentAchievIndex(Utils.getDateLastDrink());

        // -1 means no current achievement, so nothing is shown.
        if(index != -1)
        {
            Achievment achievment = Constants.achievments.get(index);

            Bitmap bitmap = Utils.getBitmapFromVectorDrawable(context, achievment.icon_id);
            bitmap = Utils.reSizeBitmap(bitmap, Utils.dpToPx(context, 32));

            // Do-not-disturb suppresses the notification only; the caller still reschedules the
            // alarm.
            if(Utils.isNotDisturb()) return;

            setNotification(context, bitmap, Utils.getAchievTitle(context, achievment));
        }
	}

	private void setNotification(Context context, Bitmap bitmap, String contentText)
	{
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Milliseconds: no delay, 300 on, 200 off, 300 on.
        long[] vibratePattern = {0, 300, 200, 300};

        boolean vibro = Utils.checkNotifAchievVibro();

        String savedSoundUri = App.sPref.getString("notifachievsoundnuri","default");

        Uri notifSound;

        // "default" is the stored marker for the system notification sound; any other value is
        // parsed as a sound URI.
        if(savedSoundUri.equals("default"))
        {
            notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        else
        {
            notifSound = Uri.parse(savedSoundUri);
        }

        final String CHANNEL_ID = "notification_achiev_channel_id";

        // On API 26+ the channel's sound, vibration and lights apply, not the builder's.
        // Re-creating an existing channel ID does not update these, so preference changes after
        // first creation do not reach the channel.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_MAX);

            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);

            channel.setVibrationPattern(vibratePattern);
            channel.enableVibration(vibro);

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();

            channel.setSound(notifSound, attributes);

            if(notificationManager != null)
            {
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID);

        b.setAutoCancel(true)
        .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notif_bar)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, LaunchActivity.class),PendingIntent.FLAG_UPDATE_CURRENT));

        b.setDefaults(Notification.DEFAULT_LIGHTS);
        b.setSound(notifSound);
        if(vibro)
        {
            b.setVibrate(vibratePattern);
        }

        if(bitmap != null)
        {
            b.setLargeIcon(bitmap);
        }

        b.setContentTitle("Открыто новое достижение!");
        b.setTicker("Открыто новое достижение!");

        if(contentText != null && !contentText.isEmpty())
        {
            b.setContentText(contentText);
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
        {
            b.setPriority(Notification.PRIORITY_MAX);
        }

        if(notificationManager != null)
        {
            // Fixed ID 0: each new achievement notification replaces the previous one.
            notificationManager.notify(0, b.build());
        }
	}


}
