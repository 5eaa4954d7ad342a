/*
 * Runs a self-renewing alarm chain keyed to the last drink date. schedule arms one wake-up
 * broadcast for the earliest future moment, either the next recovery stage or the completion of a
 * notified target, and tags it with a "stage" or a "target" extra. onReceive checks that progress
 * really reached 100 percent, announces it, and calls schedule again to keep the chain going.
 * Every alarm uses the same action, component and request code 0, so each new one replaces the one
 * still pending.
 */
package app.notify;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import java.util.Calendar;
import java.util.Date;

import app.data.TargetStore;
import app.model.Drink;
import app.model.HealthCategory;
import app.util.AppConstants;
import app.util.CounterUtils;

/**
 * Fires when the next recovery stage or active target is due: announces it, as a notification or,
 * with the app in front, to the main screen with "action_achiev_opened", then sets the alarm for
 * the one after.
 */
public class AchievReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
        // Intents with any other action return here, before the reschedule at the end.
        if (!"achievment".equals(intent.getAction())) return;
        Parcelable reached = null;
        if (intent.hasExtra("stage"))
        {
            HealthCategory stage = (HealthCategory) AppConstants.recoveryStages.get(intent.getIntExtra("stage", 0));
            // Progress is recomputed from the current last drink date, so a drink logged after the
            // alarm was set leaves the stage unreached and nothing is announced.
            if (CounterUtils.getAchievementProgress(CounterUtils.getLastDrinkDate(), stage) >= 100) reached = stage;
        }
        else if (intent.hasExtra("target"))
        {
            TargetStore store = new TargetStore(context);
            Drink target = store.getById(intent.getIntExtra("target", -1));
            store.close();
            // Inactive targets, or ones still below 100 percent, are skipped without a notice.
            if (target.isActive() && percent(context, target) >= 100) reached = target;
        }
        if (reached != null) announce(context, reached);
        // The next alarm is set whether or not this one announced anything.
        schedule(context);
	}

    private static float percent(Context context, Drink target)
    {
        return CounterUtils.buildStoredCounters(context, false).getProgress(target.getType()).computePercent(target);
    }

    private static void announce(Context context, Parcelable reached)
    {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // This fills in the importance of this process. Only IMPORTANCE_FOREGROUND takes the
        // in-app broadcast path; any other state gets a notification.
        ActivityManager.getMyMemoryState(process);
        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        {
            // setPackage limits delivery to receivers in this app, and the reached stage or target
            // travels as the Parcelable "value".
            context.sendBroadcast(new Intent("action_achiev_opened").setPackage(context.getPackageName()).putExtra("value", reached));
        }
        else if (reached instanceof HealthCategory)
        {
            HealthCategory stage = (HealthCategory) reached;
            new NotificationHelper(context).showNotification(0, stage.iconRes, "Открыто новое достижение!",
                    "Открыто новое достижение!", CounterUtils.getAchievementText(context, stage));
        }
        else
        {
            Drink target = (Drink) reached;
            new NotificationHelper(context).showNotification(0, AppConstants.iconResIds[target.getType()],
                    context.getString(R.string.target_completed), context.getString(R.string.target_completed),
                    target.describe(context, false));
        }
    }

    /**
     * Sets the alarm for whichever comes first: the next recovery stage or the completion of an
     * active target.
     */
    public static void schedule(Context context)
    {
        // With no recorded last drink there is no start to count from, so no new alarm is set.
        if (!CounterUtils.hasLastDrink()) return;
        Date start = CounterUtils.getLastDrinkDate();
        long now = System.currentTimeMillis();
        long due = Long.MAX_VALUE;
        Intent intent = new Intent(context, AchievReceiver.class).setAction("achievment");
        // The stages are scanned in list order, and the loop stops at the first one whose time is
        // still ahead.
        for (Object item : AppConstants.recoveryStages)
        {
            HealthCategory stage = (HealthCategory) item;
            long time = CounterUtils.getStageTime(start, stage).getTimeInMillis();
            if (time > now)
            {
                due = time;
                intent.putExtra("stage", stage.id);
                break;
            }
        }
        TargetStore store = new TargetStore(context);
        for (Object item : store.getNotified())
        {
            Drink target = (Drink) item;
            long time = completionTime(start, target);
            // The strict less-than lets a stage win a tie. Removing "stage" leaves the intent with
            // a single extra, which matters because onReceive checks "stage" first.
            if (time > now && time < due)
            {
                due = time;
                intent.removeExtra("stage");
                intent.putExtra("target", target.getId());
            }
        }
        store.close();
        // Still at Long.MAX_VALUE means nothing lies ahead, and a target that completionTime
        // reports as never can't lower due.
        if (due == Long.MAX_VALUE) return;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, due, PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * When a target is reached: its duration after the last drink, or its amount at the amount a
     * day. Never, with nothing a day.
     */
    private static long completionTime(Date start, Drink target)
    {
        if (CounterUtils.isTimeType(target.getType()))
        {
            int[] parts = CounterUtils.parseTimeOffset(target.getValue());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            // Years, then months, then days are added. Calendar clamps overflow, so 31 January
            // plus one month lands on the last day of February.
            calendar.add(Calendar.YEAR, parts[0]);
            calendar.add(Calendar.MONTH, parts[1]);
            calendar.add(Calendar.DAY_OF_MONTH, parts[2]);
            return calendar.getTimeInMillis();
        }
        float perDay = App.preferences.getFloat(target.getType() == 1 ? "money_in_day" : "alc_in_day", 0);
        if (perDay <= 0) return Long.MAX_VALUE;
        // Type 1 reads money_in_day, and every other type reads alc_in_day. For example, a value
        // of "3000" at 500 a day is 6 days, which gives start plus 518400000 ms.
        return start.getTime() + (long) (Integer.parseInt(target.getValue()) / perDay * 86400000L);
    }
}
