/*
 * Checks the home-screen counter widget through Robolectric's widget shadow and the widget
 * settings screen. NATIVE graphics mode draws real bitmaps, so sameAs compares pixels and a
 * changed picture proves a redraw. Widget behaviour is steered by preferences committed before
 * each step: which counters are on, whether a tap moves to the next one, and the default counter.
 */
package com.teltano.notdrink.ui.activity;

import static com.teltano.notdrink.ui.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.widget.WidgetCounters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.util.AppConstants;
import app.util.CounterUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    /**
     * Expects the widget's root view to be an ImageView holding a BitmapDrawable; any other layout
     * would throw ClassCastException.
     */
    private static Bitmap picture(int widget) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        ImageView view = (ImageView) shadowOf(manager).getViewFor(widget);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aTapShowsTheNextCounterSwitchedOnAndAResetRedrawsIt() {
        // Counter 0 is switched off and a tap moves to the next counter, so the new widget starts
        // on counter 1.
        App.preferencesEditor.putLong("time_last_drink", System.currentTimeMillis() - 2 * 86400000L)
                .putBoolean("action_next_counter", true).putBoolean("check_counter_0", false).commit();
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widget = shadowOf(manager).createWidget(WidgetCounters.class, R.layout.widget_counters);
        assertEquals(1, CounterUtils.getWidgetCounter());
        assertTrue(picture(widget).sameAs(CounterUtils.getWidgetImage(RuntimeEnvironment.getApplication())));

        // Taps walk from 1 to 2 and then wrap back to 1, skipping the switched-off counter 0.
        shadowOf(manager).getViewFor(widget).performClick();
        idle(100);
        assertEquals(2, CounterUtils.getWidgetCounter());
        shadowOf(manager).getViewFor(widget).performClick();
        idle(100);
        assertEquals(1, CounterUtils.getWidgetCounter());

        App.preferencesEditor.putBoolean("action_next_counter", false).putInt("widget_default_counter", 0)
                .putBoolean("check_counter_0", true).commit();
        // The picture before the reset is kept to show that confirming the disruption dialog
        // redraws the widget for default counter 0.
        Bitmap before = picture(widget);
        MainActivity activity = Screens.startMain();
        activity.showDisruptionDialog(false);
        ((MaterialDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(picture(widget).sameAs(before));
    }

    @Test
    public void settingsKeepTheNewWidgetKeepOneCounterAndResetToTheDefaults() {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        WidgetSettingsActivity activity = Robolectric.buildActivity(WidgetSettingsActivity.class, configure).setup().get();
        // RESULT_OK with the widget id is set as soon as the screen opens, so leaving without
        // changes still keeps widget 7.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        int[] boxes = {R.id.cb_widget_counter_0, R.id.cb_widget_counter_1, R.id.cb_widget_counter_2};
        // Each box is tapped once; box 2 ends checked and its preference is written at once.
        for (int box : boxes) activity.findViewById(box).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_widget_counter_2)).isChecked());
        assertTrue(App.preferences.getBoolean(AppConstants.checkCounterKeys[2], false));

        App.preferencesEditor.putInt("widget_bg_color", Color.RED).commit();
        // The red background set just before must give way to translucentBlue once the reset is
        // confirmed, and counter 0 must be switched back on.
        activity.findViewById(R.id.tv_widget_reset_settings).performClick();
        ((MaterialDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(AppConstants.translucentBlue, App.preferences.getInt("widget_bg_color", 0));
        assertTrue(App.preferences.getBoolean(AppConstants.checkCounterKeys[0], false));
    }
}
