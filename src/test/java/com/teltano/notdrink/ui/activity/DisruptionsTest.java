/*
 * Walks a reset through the main screen: it is logged with its reason, time and savings, the
 * counter restarts, the calendar marks the day and describes it, and the entry is removed.
 */
package com.teltano.notdrink.ui.activity;

import static com.teltano.notdrink.ui.activity.Screens.findText;
import static com.teltano.notdrink.ui.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

import app.data.DatabaseHelper;
import app.model.Disruption;
import app.util.AppConstants.FragmentType;

@RunWith(RobolectricTestRunner.class)
public class DisruptionsTest {
    private static final long DAY = 86400000L;

    /**
     * Reads today's entries through a separate DatabaseHelper and closes it. Calendar's zero-based
     * month matches what the helper expects.
     */
    private ArrayList<Disruption> today(MainActivity activity) {
        Calendar now = Calendar.getInstance();
        DatabaseHelper helper = new DatabaseHelper(activity);
        ArrayList<Disruption> list = helper.getDisruptionsOnDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        helper.close();
        return list;
    }

    @Test
    public void resetIsLoggedAndShownInTheCalendar() {
        // Started 2 days and 1 minute ago at 100 per day, so the logged texts begin with "2 дня"
        // and "200".
        long start = System.currentTimeMillis() - 2 * DAY - 60000;
        App.preferencesEditor.putLong("time_last_drink", start).putFloat("money_in_day", 100).commit();
        MainActivity activity = Screens.startMain();

        activity.showDisruptionDialog(true);
        MaterialDialog dialog = Screens.latestDialog();
        dialog.getInputEditText().setText("гости");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the saving and the screen update finish before the log is read.
        idle(1500);

        ArrayList<Disruption> logged = today(activity);
        assertEquals(1, logged.size());
        assertEquals("гости", logged.get(0).reason);
        assertTrue(logged.get(0).notDrinkTime.startsWith("2 дня"));
        assertTrue(logged.get(0).economyMoney.startsWith("200"));
        // The earlier start is kept under "first_time_last_drink" while the counter itself
        // restarts.
        assertEquals(start, App.preferences.getLong("first_time_last_drink", 0));
        // The new start is within 10 seconds of now.
        assertTrue(System.currentTimeMillis() - activity.getStartDate().getTime() < 10000);

        // An interstitial is shown first, then the screen opens.
        activity.openFragment(FragmentType.FRAGMENT_RESETS, true, "");
        idle(2500);
        View calendar = activity.findViewById(R.id.vr_calendar_view);
        Calendar now = Calendar.getInstance();
        // The day's mark and the month subtitle show as the screen opens.
        ViewGroup today = (ViewGroup) findText(calendar, String.valueOf(now.get(Calendar.DAY_OF_MONTH))).getParent();
        // The day cell's first child carries the drink mark.
        assertEquals(R.drawable.ic_day_drink, shadowOf(((ImageView) today.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) activity.findViewById(R.id.tv_sub_title)).length() > 0);
        // Clicking a marked day fills both info lines with the count and the reason.
        today.performClick();
        assertEquals("Вы выпили 1 раз", ((TextView) activity.findViewById(R.id.tv_info_1)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_info_2)).getText().toString().contains("гости"));
        // On the first of the month there is no earlier day in view, so the check for a day
        // without a reset is skipped.
        if (now.get(Calendar.DAY_OF_MONTH) > 1) {
            ((View) findText(calendar, String.valueOf(now.get(Calendar.DAY_OF_MONTH) - 1)).getParent()).performClick();
            assertEquals(activity.getString(R.string.day_passed_without_disruption),
                    ((TextView) activity.findViewById(R.id.tv_info_1)).getText().toString());
        }

        // Removing the entry needs the confirmation dialog to be accepted.
        activity.findViewById(R.id.btn_remove).performClick();
        ((MaterialDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Afterwards, today's log is empty.
        assertEquals(0, today(activity).size());
    }
}
