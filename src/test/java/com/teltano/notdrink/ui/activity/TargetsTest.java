/*
 * Drives the target flow of the main screen: targets are entered through showTargetDialog, read
 * back from targetRepository, shown in the target list fragment, edited, removed, and finally
 * matched to a target icon on the counters. The preferences seeded at the start fix the money
 * numbers the counters show. The helpers fill and confirm a target dialog and unwrap a repository
 * entry.
 */
package com.teltano.notdrink.ui.activity;

import static com.teltano.notdrink.ui.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.Drink;
import app.model.DrinkCount;
import app.ui.TargetListFragment;
import app.util.AppConstants.ActionType;
import app.util.AppConstants.FragmentType;

@RunWith(RobolectricTestRunner.class)
public class TargetsTest {

    /**
     * Fills the dialog's value fields in order, so values.length may be at most three; new targets
     * pass -1 as the id, edits pass the id of the stored target.
     */
    private static void enterTarget(MainActivity activity, ActionType action, int type, int id, String... values) {
        activity.showTargetDialog(action, type, id);
        MaterialDialog dialog = Screens.latestDialog();
        int[] fields = {R.id.et_value_1, R.id.et_value_2, R.id.et_value_3};
        for (int i = 0; i < values.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /**
     * The repository returns a raw list of DrinkCount entries; any other entry type would throw
     * ClassCastException here.
     */
    private static Drink target(ArrayList all, int index) {
        return ((DrinkCount) all.get(index)).getDrink();
    }

    @Test
    public void targetsAreAddedListedEditedAndRemoved() throws Exception {
        // 2 × 86400000 ms puts the last drink exactly two days back; at 100 a day that is 200
        // saved, the progress the money target shows at the end.
        App.preferencesEditor.putLong("time_last_drink", System.currentTimeMillis() - 2 * 86400000L)
                .putFloat("money_in_day", 100).commit();
        MainActivity activity = Screens.startMain();

        // The "new target" button asks for the kind of target first.
        activity.findViewById(R.id.fab_target_new).performClick();
        idle(100);
        RecyclerView kinds = ((MaterialDialog) Screens.latestDialog()).findViewById(R.id.rcv);
        // Row 1 of the kind list leads to the new-target dialog; it is dismissed unsaved, so only
        // the two enterTarget calls below add targets.
        kinds.getChildAt(1).findViewById(R.id.card).performClick();
        idle(100);
        assertEquals(activity.getString(R.string.new_target), ((TextView) ((MaterialDialog) Screens.latestDialog())
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((MaterialDialog) Screens.latestDialog()).dismiss();
        idle(100);

        enterTarget(activity, ActionType.ADD_TARGET, 1, -1, "1000");
        // An all-zero duration becomes one day.
        enterTarget(activity, ActionType.ADD_TARGET, 0, -1, "0", "0", "0");
        // The list order is not the order of adding: the duration target, added second, comes back
        // at index 0.
        ArrayList all = activity.targetRepository.getAll();
        assertEquals(2, all.size());
        assertEquals("0:0:1", target(all, 0).getValue());
        assertEquals("1000", target(all, 1).getValue());
        int moneyId = target(all, 1).getId();

        activity.openFragment(FragmentType.FRAGMENT_TARGET_LIST, true, "");
        // The long idle leaves time for the fragment to open and its list to lay out both rows.
        idle(2500);
        RecyclerView list = activity.findViewById(R.id.rcv);
        assertEquals(2, list.getChildCount());
        assertEquals("Не пить 1 дн.", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // A long press opens the card's menu and does not open the target on release.
        shadowOf(activity).clearNextStartedActivities();
        // Started activities were cleared just before, so the null check sees only what this touch
        // started; holding for 1000 ms counts as a long press.
        Screens.touch(list.getChildAt(0).findViewById(R.id.card), 1000);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(activity).getNextStartedActivity());

        enterTarget(activity, ActionType.EDIT_TARGET, 1, moneyId, "2000");
        assertEquals("2000", activity.targetRepository.getById(moneyId).getValue());
        idle(100);
        assertEquals("Сэкономить 2000 рос. руб.", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        TargetListFragment fragment = (TargetListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // A null view is passed; removing index 0 deletes the duration target and leaves the money
        // one.
        fragment.onTargetAction(null, ActionType.REMOVE_TARGET, target(activity.targetRepository.getAll(), 0));
        assertEquals(1, activity.targetRepository.getAll().size());

        // The counters show the money target, 200 of 2000, on their money cell.
        activity.onBackPressed();
        idle(500);
        // The counters' timer ticks every second of real time.
        Screens.await(() -> Integer.valueOf(moneyId).equals(activity.findViewById(R.id.iv_target_2).getTag()));
        View icon = activity.findViewById(R.id.iv_target_2);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(moneyId, icon.getTag());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_target_1).getVisibility());
    }
}
