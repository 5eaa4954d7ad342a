/*
 * Exercises SettingsActivity and its effects through the shared App preferences: the last drink
 * set by a date then a time picker together with daily amounts, a skin colour stored and reported
 * as RESULT_OK so the main screen repaints, an own image added from a picker and removed by a long
 * press, and the add tile staying free of the removal dialog after its list scrolls. Each click
 * that opens a dialog is followed by reading it back with Screens.latestDialog. Counter values are
 * checked by starting MainActivity afterwards, which reads what settings stored.
 */
package com.teltano.notdrink.ui.activity;

import static com.teltano.notdrink.ui.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import app.util.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A freshly created, started and resumed settings screen for each test.
     */
    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void lastDrinkAndAmountsChangeTheCounters() {
        SettingsActivity activity = settings();
        // Four days back at the current clock time, so with 50 money and 100 alcohol a day the
        // counters read 4 days, 200 and 400.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -4);
        activity.findViewById(R.id.tv_last_drink).performClick();
        DatePickerDialog date = Screens.latestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming the date opens a time picker, so the looper runs before the latest dialog is
        // read again.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        TimePickerDialog time = Screens.latestDialog();
        time.updateTime(day.get(Calendar.HOUR_OF_DAY), day.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        ((EditText) activity.findViewById(R.id.et_money_in_day)).setText("50");
        ((EditText) activity.findViewById(R.id.et_alc_in_day)).setText("");
        activity.findViewById(R.id.btn_save).performClick();
        assertFalse(activity.isFinishing());
        assertFalse(App.preferences.contains("money_in_day"));

        ((EditText) activity.findViewById(R.id.et_alc_in_day)).setText("100");
        activity.findViewById(R.id.btn_save).performClick();
        // With both amounts filled, saving finishes the screen.
        assertTrue(activity.isFinishing());

        MainActivity main = Screens.startMain();
        assertEquals("4 дня", ((TextView) main.findViewById(R.id.tv_top_1)).getText().toString());
        // The tolerance of 1 covers the seconds between picking the minute and reading the
        // counters.
        assertEquals(200, Float.parseFloat(((TextView) main.findViewById(R.id.tv_top_2)).getText().toString()), 1);
        assertEquals(400, Float.parseFloat(((TextView) main.findViewById(R.id.tv_top_3)).getText().toString()), 1);
    }

    @Test
    public void aChosenColourIsStoredAndAppliedOnReturn() {
        SettingsActivity activity = settings();
        RecyclerView colors = activity.findViewById(R.id.rcv_skin_colors);
        // The third colour card matches skin_2; choosing it stores skin_source 1 and the colour,
        // and sets RESULT_OK.
        colors.getChildAt(2).findViewById(R.id.card).performClick();
        int color = ContextCompat.getColor(activity, R.color.skin_2);
        assertEquals(1, App.preferences.getInt("skin_source", 0));
        assertEquals(color, App.preferences.getInt("color_averrage_bg", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        ActivityController<MainActivity> main = Screens.mainController();
        main.get().startActivityForResult(new Intent(main.get(), SettingsActivity.class), 1);
        // Replays the settings result into the main screen as if the user returned, so it applies
        // the stored colour to the drawer background.
        shadowOf(main.get()).receiveResult(shadowOf(main.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
        idle(500);
        assertEquals(color, ((ColorDrawable) main.get().findViewById(R.id.drawer_layout).getBackground()).getColor());
    }

    @Test
    public void anOwnImageIsAddedAndRemoved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity activity = settings();
        RecyclerView images = activity.findViewById(R.id.rcv_skin_storage);
        // The first card of the storage list opens a content picker.
        images.getChildAt(0).findViewById(R.id.card).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File picked = new File(activity.getCacheDir(), "own.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked image is added off the main thread, so the list is awaited until it holds the
        // add tile plus the new image.
        Screens.await(() -> images.getAdapter().getItemCount() >= 2);
        assertEquals(2, images.getAdapter().getItemCount());

        // A long press offers removal and does not choose the image on release.
        ((RecyclerView) activity.findViewById(R.id.rcv_skin_draw)).getChildAt(0).findViewById(R.id.card).performClick();
        int firstColour = App.preferences.getInt("color_averrage_bg", 0);
        // The touch goes through window coordinates, so the image row must be scrolled into view
        // first.
        activity.findViewById(R.id.sv_settings).scrollTo(0, images.getTop());
        // A one-second hold is a long press; skin_source stays 0, so the release did not choose
        // the image.
        Screens.touch(images.getChildAt(1).findViewById(R.id.card), 1000);
        assertEquals(0, App.preferences.getInt("skin_source", -1));
        ((MaterialDialog) Screens.latestDialog()).dismiss();

        // Removing the chosen image chooses the first drawable, with its colour.
        images.getChildAt(1).findViewById(R.id.card).performClick();
        // A click chooses the image, and skin_source reads 2.
        assertEquals(2, App.preferences.getInt("skin_source", -1));
        Screens.touch(images.getChildAt(1).findViewById(R.id.card), 1000);
        ((MaterialDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Confirming removal leaves only the add tile and falls back to the first drawable, its
        // colour stored and shown on the toolbar.
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(0, App.preferences.getInt("skin_source", -1));
        assertEquals(firstColour, App.preferences.getInt("color_averrage_bg", 0));
        assertEquals(firstColour, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void theAddTileOffersNoRemovalAfterScrolling() throws Exception {
        File thumbs = new File(MediaUtils.getThumbDir());
        // mkdirs must create the directory, so it must not exist beforehand.
        assertTrue(thumbs.mkdirs());
        for (int i = 0; i < 8; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(thumbs, i + ".png"))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        SettingsActivity activity = settings();
        RecyclerView images = activity.findViewById(R.id.rcv_skin_storage);
        activity.findViewById(R.id.sv_settings).scrollTo(0, images.getTop());
        // Eight thumbnails plus the add tile make nine items; scrolling to the end and back makes
        // the list reuse its item views.
        images.scrollToPosition(8);
        idle(100);
        images.scrollToPosition(0);
        idle(100);
        Screens.touch(images.getChildAt(0).findViewById(R.id.card), 1000);
        // A long hold on the add tile opens no dialog at all.
        assertNull(Screens.latestDialog());
    }
}
