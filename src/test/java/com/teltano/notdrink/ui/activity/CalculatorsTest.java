/*
 * Drives the alcohol-in-blood calculator through the UI on a tall screen. It adds, deletes and
 * persists drinks across recreation, computes a result, and checks the bundled reference tables.
 */
package com.teltano.notdrink.ui.activity;

import static com.teltano.notdrink.ui.activity.Screens.findText;
import static com.teltano.notdrink.ui.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import app.ui.CalcAlcoholFragment;
import app.util.AppConstants.FragmentType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CalculatorsTest {

    /**
     * Reads whatever fragment is in the content frame; the cast fails if another screen is
     * showing.
     */
    private static CalcAlcoholFragment calculator(MainActivity activity) {
        return (CalcAlcoholFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    @Test
    public void oneDrinkGivesItsPerMilleTimeAndBehaviour() {
        // Presets gender, a 90 kg weight and a snack value of 15, so the result below depends only
        // on the drinks.
        App.preferencesEditor.putInt("calc_alcohol_blood_gender", 1).putInt("calc_alcohol_blood_weight", 90)
                .putInt("calc_alcohol_blood_snack", 15).commit();
        // A controller is kept so the test can pause, resume and recreate the same activity.
        ActivityController<MainActivity> controller = Screens.mainController();
        MainActivity activity = controller.get();
        activity.openFragment(FragmentType.FRAGMENT_CALCS, true, "");
        // The fragment must be attached before the pause for that pause to matter.
        activity.getSupportFragmentManager().executePendingTransactions();
        // A pause before the toolbar is built still leaves it built on return.
        controller.pause().resume();
        idle(1000);
        assertEquals(activity.getString(R.string.calcs), activity.getTitle().toString());
        activity.findViewById(R.id.tv_calc_alconol_in_blood).performClick();
        idle(1000);

        // With no drinks, calculating stays on the input view.
        Screens.touch(activity.findViewById(R.id.btn_calc));
        assertEquals(false, calculator(activity).showingResults);

        // A first drink starts from 40 % and 50 ml.
        for (int i = 0; i < 2; i++) {
            // Each pass opens the add dialog and accepts its defaults, so two identical drinks are
            // added.
            Screens.touch(activity.findViewById(R.id.btn_add));
            ((MaterialDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
        }
        // A second tap on delete before the list is laid out again removes nothing more.
        View delete = ((RecyclerView) activity.findViewById(R.id.rcv_drinks)).getChildAt(0).findViewById(R.id.btn_delete);
        delete.performClick();
        delete.performClick();
        idle(100);
        // After recreation one drink is left, so the list outlives the activity and the double tap
        // removed only one.
        controller.recreate();
        activity = controller.get();
        Screens.fadedSplash(activity);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rcv_drinks)).getAdapter().getItemCount());

        Screens.touch(activity.findViewById(R.id.btn_calc));
        idle(1500);
        RecyclerView results = activity.findViewById(R.id.rcv_result);
        // 20 ml of alcohol, 15.78 g, less 20 % for the snack, over 0.7 × 90 kg.
        assertNotNull(findText(results, "50 мл."));
        // 20 ml × 0.789 g/ml = 15.78 g.
        assertNotNull(findText(results, "15.78 г."));
        // 15.78 × 0.8 = 12.62 g, and 12.62 / 63 = 0.2004, which shows as "~0.2‰".
        assertNotNull(findText(results, "~0.2‰"));
        assertNotNull(findText(results, "~1 ч. 20 мин."));
        assertNotNull(findText(results, "Нет влияния"));
        assertEquals(true, calculator(activity).showingResults);

        // Back leaves the results and returns to the input view rather than closing the screen.
        activity.onBackPressed();
        idle(1500);
        assertEquals(false, calculator(activity).showingResults);
    }

    @Test
    public void tablesListTheBundledRows() {
        MainActivity activity = Screens.startMain();
        activity.openFragment(FragmentType.FRAGMENT_HUMAN_BEHAVIOR, true, "");
        idle(500);
        // Five behaviour rows, matching the five the repository returns.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rcv)).getAdapter().getItemCount());
        activity.openFragment(FragmentType.FRAGMENT_ALCOHOL_IN_DRINKS, true, "");
        idle(500);
        RecyclerView drinks = activity.findViewById(R.id.rcv);
        // Six drinks rows, including beer.
        assertEquals(6, drinks.getAdapter().getItemCount());
        assertNotNull(findText(drinks, "Пиво"));
    }
}
