/*
 * Covers achievement handling with the last drink 25 hours ago, one hour past the first 24-hour
 * stage. It checks AchievReceiver notifications while the app is in the background, the dialog and
 * detail screen when the main screen is in front, and the colours of the health list.
 */
package com.teltano.notdrink.ui.activity;

import static com.teltano.notdrink.ui.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.data.TargetStore;
import app.notify.AchievReceiver;
import app.notify.NotificationHelper;
import app.util.AppConstants.FragmentType;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    private static final long HOUR = 3600000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Notifications need the granted permission to be posted; 100 per day makes a 100 money target
     * already met after 25 hours.
     */
    @Before
    public void lastDrinkAnHourAfterTheFirstStage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        App.preferencesEditor.putLong("time_last_drink", System.currentTimeMillis() - 25 * HOUR)
                .putFloat("money_in_day", 100).commit();
    }

    /**
     * Replaces the process list with just this app's process, marked cached or foreground. The
     * tests show the receiver posts a notification in the first case and shows a dialog in the
     * second.
     */
    private static void inBackground(boolean background) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.pid = android.os.Process.myPid();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void reachedStageAndTargetAreNotifiedAndTheNextIsScheduled() {
        inBackground(true);
        // With vibration turned off in preferences, the stage channel is created without
        // vibration.
        App.preferencesEditor.putBoolean("notifachievvibro", false).commit();
        // The "stage" extra 0 is the first recovery stage, whose text is "24 часа".
        new AchievReceiver().onReceive(context, new Intent("achievment").putExtra("stage", 0));
        assertEquals("24 часа", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(manager.getNotificationChannel(NotificationHelper.Companion.channelId(0)).shouldVibrate());
        // Another id gets its own channel, so its notification is not dropped.
        new NotificationHelper(context).postNotification(1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "", "", "");
        assertNotNull(manager.getNotificationChannel(NotificationHelper.Companion.channelId(1)));

        // The store is closed before the receiver runs, so the receiver reads the saved row
        // itself.
        TargetStore store = new TargetStore(context);
        store.insert(1, "100", "", true);
        int id = ((app.model.DrinkCount) store.getAll().get(0)).getDrink().getId();
        store.close();
        // The "target" extra carries the row id, and the text names the money target with its
        // unit.
        new AchievReceiver().onReceive(context, new Intent("achievment").putExtra("target", id));
        assertEquals("Сэкономить 100 рос. руб.", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // After the receivers run, the next alarm is due at the 36-hour stage, measured from the
        // stored last drink, within a second.
        assertEquals(App.preferences.getLong("time_last_drink", 0) + 36 * HOUR, next.getTriggerAtMs(), 1000);
    }

    @Test
    public void withTheMainScreenInFrontTheStageShowsInADialogAndItsDetail() {
        MainActivity activity = Screens.startMain();
        inBackground(false);
        new AchievReceiver().onReceive(context, new Intent("achievment").putExtra("stage", 0));
        // Lets the main looper show the dialog before it is looked up.
        idle(100);
        MaterialDialog dialog = Screens.latestDialog();
        assertEquals("24 часа", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());

        // Id 1 is the 36-hour stage. After 25 hours, 25 / 36 ≈ 69.4 %, which is shown as "69%".
        Intent detail = new Intent(context, AchievmentActivity.class).putExtra("action", "achievment").putExtra("id", 1);
        AchievmentActivity screen = Robolectric.buildActivity(AchievmentActivity.class, detail).setup().get();
        assertEquals("36 часов", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("69%", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());
    }

    /**
     * 25 hours reaches only the first of the 22 stages, so its title is drawn in white (-1 is
     * opaque white) and the next one in grey.
     */
    @Test
    public void healthListShowsTheStagesReached() {
        MainActivity activity = Screens.startMain();
        activity.openFragment(FragmentType.FRAGMENT_HEALTH, true, "");
        // Waits long enough for the fragment to open and the list to lay out its children, which
        // getChildAt needs.
        idle(2500);
        RecyclerView stages = activity.findViewById(R.id.rcv);
        assertEquals(22, stages.getAdapter().getItemCount());
        assertEquals(-1, ((TextView) stages.getChildAt(0).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(android.graphics.Color.rgb(170, 170, 170), ((TextView) stages.getChildAt(1).findViewById(R.id.tv_title)).getCurrentTextColor());
    }
}
