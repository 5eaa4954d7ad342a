/*
 * Lets the user configure the home-screen counter widget: its four colors, which counters it
 * shows, what a tap does and which counter it opens on, with a preview image redrawn after every
 * change. Each choice is committed at once to the shared App.preferences through
 * App.preferencesEditor, and drawWidget builds the preview afterwards, so each write comes before
 * the redraw. The changeColor field carries the chosen color slot from the click that opens the
 * color chooser to the onColorSelection callback. The screen background is loaded off the main
 * thread once its frame has a size, and leaving the screen sends an update broadcast to
 * WidgetCounters.
 */
package com.teltano.notdrink.ui.activity;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.util.MediaUtils;
import com.teltano.notdrink.widget.WidgetCounters;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.balysv.materialripple.MaterialRippleLayout;

import java.io.File;

/**
 * commit() is used everywhere, which writes synchronously, so the lint warning that suggests
 * apply() is silenced for the whole class.
 */
@SuppressLint("ApplySharedPref")
public class WidgetSettingsActivity extends AppCompatActivity implements View.OnClickListener, ColorChooserDialog.ColorCallback {
    /**
     * Slot, one of BG_COLOR to CHECK_COLOR, that the open color chooser is editing;
     * changeColor(int) sets it before the dialog shows and onColorSelection reads it back, since
     * that callback carries no slot.
     */
    private int changeColor;
    private LinearLayout llWidgetColors, llWidgetActions, llWidgetDefaultCounter, llWidgetShowActions;
    private Toolbar toolbar;
    private FrameLayout frameRootColor, frameRootImage;
    private ImageView ivWidgetCanvas, ivWidgetBgColor, ivWidgetTextColor, ivWidgetUncheckColor, ivWidgetCheckColor;
    /**
     * Counter check boxes, indexed like AppConstants.checkCounterKeys; setView fills the first
     * three from cb_ids.
     */
    private CheckBox[] cb = new CheckBox[7];
    /**
     * Main-thread handler for the delayed size polling in setRootImage; onDestroy clears its queue
     * so no retry touches views after the activity is gone.
     */
    private Handler handlerSetRootImage = new Handler();
    /**
     * Layout ids of the counter check boxes, in the same order as the keys in
     * AppConstants.checkCounterKeys and the check box cases in onClick.
     */
    private int[] cb_ids = new int[]{
            R.id.cb_widget_counter_0,
            R.id.cb_widget_counter_1,
            R.id.cb_widget_counter_2
    };
    private RadioButton rbWidgetActionLaunchApp, rbWidgetActionNextCounter;
    private Spinner spWidgetDefaultCounter;
    private MaterialRippleLayout rippleWidgetResetSettings;
    /**
     * Color slot indexes; setColors loops 0 to 3 over them, and setColor, setWidgetColor and
     * getWidgetColor each switch on them, so a new slot needs changes in all four.
     */
    private final int BG_COLOR = 0;
    private final int TEXT_COLOR = 1;
    private final int UNCHECK_COLOR = 2;
    private final int CHECK_COLOR = 3;

    public WidgetSettingsActivity() {
        changeColor = BG_COLOR;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_settings);
        // As the widget's configure screen, it must answer RESULT_OK with the widget's id, or the
        // launcher drops the widget just placed.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)));
        // Order matters: initView binds the views that setView fills from preferences, and the
        // toolbar must exist before applyTheme colors it in onResume.
        initToolbar();
        initView();
        setView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each change is committed when it is made, so this broadcast goes out after all of them
        // whenever the screen leaves the foreground, back navigation included.
        sendBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending setRootImage runnable, which would otherwise keep re-posting itself
        // while the frame reports a zero size.
        handlerSetRootImage.removeCallbacksAndMessages(null);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(getString(R.string.widget_settings));
    }

    private void initView() {
        /** Linear Layouts */
        llWidgetColors = findViewById(R.id.ll_widget_colors);
        llWidgetActions = findViewById(R.id.ll_widget_actions);
        llWidgetDefaultCounter = findViewById(R.id.ll_widget_default_counter);
        llWidgetShowActions = findViewById(R.id.ll_widget_show_actions);
        /** Frame Layouts */
        frameRootColor = findViewById(R.id.frame_root_color);
        frameRootImage = findViewById(R.id.frame_root_image);
        /** Image Views */
        ivWidgetCanvas = findViewById(R.id.iv_widget_canvas);
        ivWidgetBgColor = findViewById(R.id.iv_widget_bg_color);
        ivWidgetTextColor = findViewById(R.id.iv_widget_text_color);
        ivWidgetUncheckColor = findViewById(R.id.iv_widget_uncheck_color);
        ivWidgetCheckColor = findViewById(R.id.iv_widget_check_color);
        /** Radio Buttons */
        rbWidgetActionLaunchApp = findViewById(R.id.rb_widget_action_launch_app);
        rbWidgetActionNextCounter = findViewById(R.id.rb_widget_action_next_counter);
        /** Material Ripple Layout */
        rippleWidgetResetSettings = findViewById(R.id.ripple_widget_reset_settings);
        /** Spinners */
        spWidgetDefaultCounter = findViewById(R.id.sp_widget_default_counter);
        /** Click listeners */
        rbWidgetActionLaunchApp.setOnClickListener(this);
        rbWidgetActionNextCounter.setOnClickListener(this);
        findViewById(R.id.ll_widget_bg_color).setOnClickListener(this);
        findViewById(R.id.ll_widget_text_color).setOnClickListener(this);
        findViewById(R.id.ll_widget_uncheck_color).setOnClickListener(this);
        findViewById(R.id.ll_widget_check_color).setOnClickListener(this);
        findViewById(R.id.tv_widget_reset_settings).setOnClickListener(this);
    }

    /**
     * Loads every control from stored preferences; resetWidgetSettings runs it again so the
     * swatches, spinner, check boxes and action radio buttons show the reset values.
     */
    private void setView() {
        setColors();
        /** Initialization Spinner */
        final String[] WIDGET_DEFAULT_COUNTERS = new String[]{
                getString(R.string.title_not_drink_time),
                getString(R.string.title_econom_money),
                getString(R.string.title_not_drink_alcohol)
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, WIDGET_DEFAULT_COUNTERS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWidgetDefaultCounter.setAdapter(adapter);
        // The spinner position is stored directly as the preference value: 0, 1 and 2 follow the
        // order of the titles in the array above.
        spWidgetDefaultCounter.setSelection(App.preferences.getInt("widget_default_counter", 0));
        spWidgetDefaultCounter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Commit before drawWidget so the preview is built with the new default counter.
                App.preferencesEditor.putInt("widget_default_counter", position).commit();
                drawWidget();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        /** Counter check boxes */
        for (int i = 0; i < 3; i++) {
            cb[i] = findViewById(cb_ids[i]);
            cb[i].setChecked(App.preferences.getBoolean(AppConstants.checkCounterKeys[i], true));
            cb[i].setOnClickListener(this);
        }
        // Restores the stored tap-action choice without animation, because the groups are only
        // being set up here.
        setVisibleViewGroups(App.preferences.getBoolean("action_next_counter", false), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme colors are read from preferences on every resume, not once in onCreate.
        applyTheme();
    }

    private void applyTheme() {
        // Only posts the background load; the rest of this method runs first and colors the
        // toolbar, system bars and tiles from the stored average color.
        setRootImage();
        // Every shade below comes from this one stored color, which defaults to
        // AppConstants.primaryColor.
        int averageColor = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        int color_darker = CounterUtils.getShadeColor65(averageColor);
        int color_darker2 = CounterUtils.getShadeColor65(averageColor);
        int color_tile = CounterUtils.getTileColor(averageColor);
        toolbar.setBackgroundColor(averageColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color_darker);
            getWindow().setNavigationBarColor(color_darker);
        }
        llWidgetColors.setBackgroundColor(color_tile);
        llWidgetActions.setBackgroundColor(color_tile);
        // One tinted bubble drawable serves as the background of both groups.
        Drawable drawable_bubble = CounterUtils.getTintedDrawable(this, R.drawable.bubble, color_darker2);
        ViewCompat.setBackground(llWidgetDefaultCounter, drawable_bubble);
        ViewCompat.setBackground(llWidgetShowActions, drawable_bubble);
        rippleWidgetResetSettings.setRippleBackground(color_tile);
    }

    @Override
    public void onClick(View v) {
        // Check box cases read the box state after the click has toggled it; radio cases act only
        // when the stored choice differs, so tapping the already selected button neither rewrites
        // nor re-animates anything.
        switch (v.getId()) {
            case R.id.ll_widget_bg_color:
                changeColor(BG_COLOR);
                break;
            case R.id.ll_widget_text_color:
                changeColor(TEXT_COLOR);
                break;
            case R.id.ll_widget_uncheck_color:
                changeColor(UNCHECK_COLOR);
                break;
            case R.id.ll_widget_check_color:
                changeColor(CHECK_COLOR);
                break;
            case R.id.tv_widget_reset_settings:
                widgetResetDialog();
                break;
            case R.id.cb_widget_counter_0:
                setCheckBox(0);
                break;
            case R.id.cb_widget_counter_1:
                setCheckBox(1);
                break;
            case R.id.cb_widget_counter_2:
                setCheckBox(2);
                break;
            case R.id.rb_widget_action_launch_app:
                if (App.preferences.getBoolean("action_next_counter", false))
                    setVisibleViewGroups(false, true);
                break;
            case R.id.rb_widget_action_next_counter:
                if (!App.preferences.getBoolean("action_next_counter", false))
                    setVisibleViewGroups(true, true);
                break;
        }
    }

    /**
     * The reset runs only from the dialog's positive button; the negative button just closes the
     * dialog.
     */
    void widgetResetDialog() {
        new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .title(R.string.attention)
                .content(R.string.widget_reset)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        resetWidgetSettings();
                    }
                })
                .show();
    }

    /**
     * These defaults match the fallbacks in getWidgetColor, so a reset and a never-set preference
     * give the same colors; keep the two in step.
     */
    private void resetWidgetSettings() {
        /** Fill new values key */
        App.preferencesEditor.putInt("widget_bg_color", AppConstants.translucentBlue);
        App.preferencesEditor.putInt("widget_text_color", Color.WHITE);
        App.preferencesEditor.putInt("dot_uncheck_color", AppConstants.blueColor);
        App.preferencesEditor.putInt("dot_check_color", AppConstants.grayColor);
        for (String preference_key : AppConstants.checkCounterKeys) {
            App.preferencesEditor.putBoolean(preference_key, true);
        }
        App.preferencesEditor.putBoolean("action_next_counter", false);
        App.preferencesEditor.putInt("widget_current_counter", 1);
        App.preferencesEditor.putInt("widget_default_counter", 1);
        // A single commit writes the whole batch before setView reloads the controls from
        // preferences.
        App.preferencesEditor.commit();
        setView();
    }

    private void sendBroadcast() {
        // Explicit intent addressed to the WidgetCounters class, carrying the custom action string
        // "action_update".
        Intent intent = new Intent(getBaseContext(), WidgetCounters.class);
        intent.setAction("action_update");
        sendBroadcast(intent);
    }

    /**
     * Records the slot before showing the chooser, because onColorSelection receives only the
     * picked color; alpha input is allowed, so stored colors may be translucent, and the slot's
     * current stored color is preselected.
     */
    private void changeColor(int changeColor) {
        this.changeColor = changeColor;
        new ColorChooserDialog.Builder(this, R.string.color_title)
                .theme(Theme.DARK)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(true)
                .titleSub(R.string.color_title_sub)
                .doneButton(R.string.ok)
                .cancelButton(R.string.cancel)
                .backButton(R.string.back)
                .customButton(R.string.color_custom)
                .presetsButton(R.string.color_presets)
                .dynamicButtonColor(false)
                .preselect(getWidgetColor(changeColor))
                .show(getSupportFragmentManager());
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        // Persist first, then refresh that slot's swatch and the preview, both of which read the
        // stored value back.
        setWidgetColor(changeColor, selectedColor);
        setColor(changeColor);
        drawWidget();
    }

    /**
     * Closing without a pick leaves the stored color as it was; changeColor keeps its value until
     * the next open sets it again.
     */
    @Override
    public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {
    }

    /**
     * Polls every 10 ms until frameRootImage is laid out. With a zero width or height it calls
     * applyTheme, which posts this runnable again; once both are non-zero the image is loaded at
     * that size. Example: before the first layout pass a 0x0 frame causes a retry, and a later
     * 1080x1920 reading starts LoadBGImage with those numbers.
     */
    private void setRootImage() {
        handlerSetRootImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = frameRootImage.getWidth();
                int height = frameRootImage.getHeight();
                boolean getParams = (height != 0) & (width != 0);
                if (getParams)
                    new LoadBGImage(width, height, App.preferences.getInt("skin_source", 0), App.preferences.getInt("skin_res_num", 0)).execute();
                else
                    applyTheme();
            }
        }, 10);
    }

    /**
     * Inner AsyncTask, so it reaches the activity's resources, window and views; drawable_bg is
     * written in the background and read in onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadBGImage extends AsyncTask<Void, Integer, Void> {
        private Drawable drawable_bg = null;
        private int width_bg;
        private int height_bg;
        private int skinType;
        private int skinNum;

        LoadBGImage(int width_bg, int height_bg, int skinType, int skinNum) {
            this.width_bg = width_bg;
            this.height_bg = height_bg;
            this.skinType = skinType;
            this.skinNum = skinNum;
        }

        @Override
        protected void onPreExecute() {
            // While loading, the bars turn black over the shade applyTheme set; onPostExecute does
            // not change them back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
                getWindow().setNavigationBarColor(Color.BLACK);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // skinType 0 is a bundled image chosen by skinNum from backgroundResPairs, and 2 is a
            // file named by the "skin_file" preference in the background directory; any other
            // type, or a missing file, leaves drawable_bg null.
            if (skinType == 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppConstants.backgroundResPairs[skinNum][0]);
                drawable_bg = new BitmapDrawable(getResources(), CounterUtils.cropBitmap(bitmap, width_bg, height_bg, false));
            } else if (skinType == 2) {
                String path = MediaUtils.getBackgroundDir() + File.separator + App.preferences.getString("skin_file", "");
                File file = new File(path);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    drawable_bg = new BitmapDrawable(getResources(), CounterUtils.cropBitmap(bitmap, width_bg, height_bg, false));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            int averageColor = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
            int root_color = CounterUtils.getShadeColor70(averageColor);
            // Null means no image was loaded, so the frame falls back to the flat average color;
            // the outer frame gets the getShadeColor70 shade of that color in both cases.
            if (drawable_bg != null) {
                ViewCompat.setBackground(frameRootImage, drawable_bg);
            } else {
                frameRootImage.setBackgroundColor(averageColor);
            }
            frameRootColor.setBackgroundColor(root_color);
        }

    }

    /**
     * Refreshes all four swatches, slot indexes 0 to 3.
     */
    private void setColors() {
        for (int i = 0; i < 4; i++) {
            setColor(i);
        }
    }

    /**
     * The argument is a slot index, not a color value; an index outside 0 to 3 builds the drawable
     * but sets it on no view.
     */
    private void setColor(int color) {
        Drawable drawable = getCircle(color);
        switch (color) {
            case BG_COLOR:
                ivWidgetBgColor.setImageDrawable(drawable);
                break;
            case TEXT_COLOR:
                ivWidgetTextColor.setImageDrawable(drawable);
                break;
            case UNCHECK_COLOR:
                ivWidgetUncheckColor.setImageDrawable(drawable);
                break;
            case CHECK_COLOR:
                ivWidgetCheckColor.setImageDrawable(drawable);
                break;
        }
    }

    /**
     * Stores the picked color under the slot's key; an unknown slot writes nothing but still
     * commits.
     */
    private void setWidgetColor(int view, int color) {
        switch (view) {
            case BG_COLOR:
                App.preferencesEditor.putInt("widget_bg_color", color);
                break;
            case TEXT_COLOR:
                App.preferencesEditor.putInt("widget_text_color", color);
                break;
            case UNCHECK_COLOR:
                App.preferencesEditor.putInt("dot_uncheck_color", color);
                break;
            case CHECK_COLOR:
                App.preferencesEditor.putInt("dot_check_color", color);
                break;
        }
        App.preferencesEditor.commit();
    }

    /**
     * Returns the stored color for a slot, or the default used when nothing is stored yet; an
     * unknown slot gives white.
     */
    private int getWidgetColor(int view) {
        switch (view) {
            case BG_COLOR:
                return App.preferences.getInt("widget_bg_color", AppConstants.translucentBlue);
            case TEXT_COLOR:
                return App.preferences.getInt("widget_text_color", Color.WHITE);
            case UNCHECK_COLOR:
                return App.preferences.getInt("dot_uncheck_color", AppConstants.blueColor);
            case CHECK_COLOR:
                return App.preferences.getInt("dot_check_color", AppConstants.grayColor);
            default:
                return Color.WHITE;
        }
    }

    /**
     * Swatch image: the white circle drawable tinted with the slot's stored color.
     */
    private Drawable getCircle(int color) {
        return CounterUtils.getTintedDrawable(this, R.drawable.circle_white, getWidgetColor(color));
    }

    /**
     * Keeps at least one counter shown and keeps the widget's current counter on a shown one.
     * Example: with only counter 1 checked, unchecking it counts 0 checked keys, so the box and
     * its key go back to true and the method returns before redrawing. With 0 and 2 checked and
     * the current counter at 2, unchecking 2 moves the current counter to 0, the lowest index
     * whose key still reads true.
     */
    private void setCheckBox(int index) {
        boolean counterChecked = cb[index].isChecked();
        App.preferencesEditor.putBoolean(AppConstants.checkCounterKeys[index], counterChecked).commit();
        if (!counterChecked) {
            int checked = 0;
            for (String counter : AppConstants.checkCounterKeys) {
                // Counted after the commit above, so the key just unchecked reads false here.
                if (App.preferences.getBoolean(counter, true))
                    checked++;
            }
            if (checked == 0) {
                cb[index].setChecked(true);
                App.preferencesEditor.putBoolean(AppConstants.checkCounterKeys[index], true).commit();
                return;
            } else if (App.preferences.getInt("widget_current_counter", 0) == index) {
                for (int i = 0; i < 7; i++) {
                    if (App.preferences.getBoolean(AppConstants.checkCounterKeys[i], true)) {
                        App.preferencesEditor.putInt("widget_current_counter", i).commit();
                        break;
                    }
                }
            }
        }
        drawWidget();
    }

    /**
     * Stores the tap action, sets both radio buttons by hand and shows one group: the actions list
     * for next-counter, the default-counter spinner for launch-app.
     */
    private void setVisibleViewGroups(boolean actionNextCounter, boolean animate) {
        App.preferencesEditor.putBoolean("action_next_counter", actionNextCounter).commit();
        rbWidgetActionNextCounter.setChecked(actionNextCounter);
        rbWidgetActionLaunchApp.setChecked(!actionNextCounter);
        if (animate) {
            // Each group fades over 500 ms and changes visibility only when its fade ends, so the
            // group fading out keeps its space until then.
            int time = 500;
            llWidgetShowActions.animate().setDuration(time).alpha(actionNextCounter ? 1 : 0)
                    .withEndAction(() -> llWidgetShowActions.setVisibility(actionNextCounter ? View.VISIBLE : View.GONE));
            llWidgetDefaultCounter.animate().setDuration(time).alpha(!actionNextCounter ? 1 : 0)
                    .withEndAction(() -> llWidgetDefaultCounter.setVisibility(!actionNextCounter ? View.VISIBLE : View.GONE));
        } else {
            llWidgetShowActions.setVisibility(actionNextCounter ? View.VISIBLE : View.GONE);
            llWidgetDefaultCounter.setVisibility(!actionNextCounter ? View.VISIBLE : View.GONE);
        }
        drawWidget();
    }

    /**
     * Builds a new preview bitmap from this context; callers commit their changes before calling
     * it.
     */
    private void drawWidget() {
        ivWidgetCanvas.setImageBitmap(CounterUtils.getWidgetImage(this));
    }
}
