/*
 * Edits the counter settings in the screen's views and fields, and writes them to the shared
 * preferences in one commit when save is pressed. Skins are chosen in three horizontal lists whose
 * adapters call back refreshColors, which recolours the screen and sets the result to OK. The last
 * drink time is edited through a date dialog chained to a time dialog. The notification sound
 * comes from the system ringtone picker, whose answer arrives in onActivityResult.
 */
package com.teltano.notdrink.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.adapter.SkinAdapter;
import app.model.ListItem;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.util.MediaUtils;

/**
 * Sets the last drink, what was spent and drunk a day, the counters' look, the notifications and
 * the skin. The skin is stored as soon as it is chosen; the rest when saved.
 */
public class SettingsActivity extends BaseImageActivity {

    public interface ColorRefresher {
        void refresh();
    }

    public RecyclerView skinDrawList;
    public SkinAdapter skinDrawAdapter;
    public SkinAdapter skinColorsAdapter;
    public SkinAdapter skinStorageAdapter;

    /**
     * The edited last drink time; it is seeded from the stored value in onCreate and written only
     * by save.
     */
    private final Calendar lastDrink = Calendar.getInstance();
    /**
     * "default" stands for the default notification sound, both in the label and in what save
     * stores.
     */
    private String soundUri;
    private Toolbar toolbar;
    private TextView lastDrinkView;
    private EditText moneyInput;
    private EditText alcoholInput;
    private Spinner currencySpinner;
    private Spinner counterModeSpinner;
    private Switch resetButtonSwitch;
    private Switch lastDrinkDateSwitch;
    private Switch vibroSwitch;
    private TextView soundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        setTitle(R.string.settings);

        lastDrink.setTime(CounterUtils.getLastDrinkDate());
        lastDrinkView = findViewById(R.id.tv_last_drink);
        lastDrinkView.setOnClickListener(this::pickLastDrinkDate);
        moneyInput = findViewById(R.id.et_money_in_day);
        // Both daily amounts start from the stored floats, 0 when unset; save parses the text back
        // and accepts a comma as the decimal mark.
        moneyInput.setText(CounterUtils.formatNumber(App.preferences.getFloat("money_in_day", 0), 2));
        alcoholInput = findViewById(R.id.et_alc_in_day);
        alcoholInput.setText(CounterUtils.formatNumber(App.preferences.getFloat("alc_in_day", 0), 2));
        List<String> currencies = new ArrayList<>();
        // The six currency names of AppConstants.
        for (int i = 0; i < 6; i++) {
            currencies.add(CounterUtils.getCurrencyName(this, i));
        }
        currencySpinner = findViewById(R.id.sp_valuta);
        currencySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, currencies));
        // The stored index selects the currency, and save stores the selected position back.
        currencySpinner.setSelection(App.preferences.getInt("valuta", 0));
        counterModeSpinner = findViewById(R.id.sp_counter_mode);
        counterModeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{getString(R.string.counter_mode_days), getString(R.string.counter_mode_parts)}));
        // Index 0 is the days mode and 1 the parts mode, by the order of this array.
        counterModeSpinner.setSelection(App.preferences.getInt("counter_mode", 0));
        resetButtonSwitch = findViewById(R.id.sw_add_drink);
        resetButtonSwitch.setChecked(App.preferences.getBoolean("check_add_drink", false));
        lastDrinkDateSwitch = findViewById(R.id.sw_last_drink_date);
        lastDrinkDateSwitch.setChecked(App.preferences.getBoolean("check_last_drink_date_vis", true));
        vibroSwitch = findViewById(R.id.sw_notif_vibro);
        // The initial state comes from CounterUtils, while save stores this switch under
        // "notifachievvibro".
        vibroSwitch.setChecked(CounterUtils.isAchievVibroEnabled());
        soundUri = App.preferences.getString("notifachievsoundnuri", "default");
        soundView = findViewById(R.id.tv_notif_sound);
        soundView.setOnClickListener(this::pickSound);
        findViewById(R.id.btn_save).setOnClickListener(this::save);
        // These calls run after every view is found: the two show methods write into their labels,
        // and refreshColors reads the toolbar field.
        showLastDrink();
        showSound();
        initSkins();
        // This also sets RESULT_OK, so the caller gets OK even when the screen is left without
        // saving.
        refreshColors();
    }

    private void initSkins() {
        // skin_source picks the list that holds the current skin, and skin_res_num gives its index
        // there; for example, source 1 with number 2 selects the third colour.
        int source = App.preferences.getInt("skin_source", 0);
        int number = App.preferences.getInt("skin_res_num", 0);
        List<ListItem> drawables = new ArrayList<>();
        for (int i = 0; i < AppConstants.backgroundResPairs.length; i++) {
            // The second resource of each background pair is the one listed.
            drawables.add(new ListItem(0, AppConstants.backgroundResPairs[i][1], "", source == 0 && number == i));
        }
        List<ListItem> colors = new ArrayList<>();
        for (int i = 0; i < AppConstants.skinColorResIds.length; i++) {
            colors.add(new ListItem(1, AppConstants.skinColorResIds[i], "", source == 1 && number == i));
        }
        List<ListItem> images = new ArrayList<>();
        // A leading storage item of kind 3 with no resource or file; it is never marked selected.
        images.add(new ListItem(3, 0, "", false));
        // list() returns null when the thumbnail directory is missing or unreadable; then only the
        // leading item is shown.
        String[] files = new File(MediaUtils.getThumbDir()).list();
        if (files != null) {
            for (String file : files) {
                // Stored images are matched by file name against skin_file, not by index.
                images.add(new ListItem(2, 0, file, source == 2 && file.equals(App.preferences.getString("skin_file", ""))));
            }
        }
        skinDrawList = findViewById(R.id.rcv_skin_draw);
        skinDrawAdapter = bindSkins(skinDrawList, drawables);
        skinColorsAdapter = bindSkins(findViewById(R.id.rcv_skin_colors), colors);
        skinStorageAdapter = bindSkins(findViewById(R.id.rcv_skin_storage), images);
    }

    private SkinAdapter bindSkins(RecyclerView list, List<ListItem> items) {
        SkinAdapter adapter = new SkinAdapter(this, items);
        // Every skin list recolours the screen through the same callback.
        adapter.setListener(this::refreshColors);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        return adapter;
    }

    /**
     * Recolours the screen with the stored skin colour; a new skin also counts as a change for
     * the main screen.
     */
    private void refreshColors() {
        int color = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        toolbar.setBackgroundColor(color);
        findViewById(R.id.sv_settings).setBackgroundColor(CounterUtils.getShadeColor70(color));
        getWindow().setStatusBarColor(CounterUtils.getShadeColor65(color));
        setResult(RESULT_OK);
    }

    @Override
    void onImageSaved(String imageName) {
        // A newly saved image is appended unselected after the existing files.
        skinStorageAdapter.items.add(new ListItem(2, 0, imageName, false));
        // Notifies the index of the item just added, which is the last one.
        skinStorageAdapter.notifyItemInserted(skinStorageAdapter.items.size() - 1);
    }

    private void pickLastDrinkDate(View v) {
        new DatePickerDialog(this, (view, year, month, day) -> {
            // Only the day changes here; hour, minute and the smaller fields keep their old values
            // until the time dialog answers.
            lastDrink.set(year, month, day);
            new TimePickerDialog(this, (timeView, hour, minute) -> {
                lastDrink.set(Calendar.HOUR_OF_DAY, hour);
                lastDrink.set(Calendar.MINUTE, minute);
                // If the time dialog is dismissed, lastDrink already holds the new day but the
                // label keeps the old text, and save still stores the new day.
                showLastDrink();
            }, lastDrink.get(Calendar.HOUR_OF_DAY), lastDrink.get(Calendar.MINUTE), true).show();
        }, lastDrink.get(Calendar.YEAR), lastDrink.get(Calendar.MONTH), lastDrink.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showLastDrink() {
        lastDrinkView.setText(CounterUtils.formatDate(lastDrink.getTime(), "dd.MM.yyyy HH:mm"));
    }

    private void pickSound(View v) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        // Request code 3 is matched in onActivityResult.
        startActivityForResult(intent, 3);
    }

    private void showSound() {
        soundView.setText(soundUri.equals("default") ? getString(R.string.notif_sound) : soundUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null pick, as for a silent choice, is stored as "default".
            soundUri = uri == null ? "default" : uri.toString();
            showSound();
        }
    }

    /**
     * Stores everything, unless an amount is empty or not a number.
     */
    private void save(View v) {
        float money;
        float alcohol;
        try {
            // A comma is accepted as the decimal mark, so "1,5" parses as 1.5; empty text throws,
            // and then nothing is stored.
            money = Float.parseFloat(moneyInput.getText().toString().replace(',', '.'));
            alcohol = Float.parseFloat(alcoholInput.getText().toString().replace(',', '.'));
        } catch (NumberFormatException e) {
            showMessage(R.string.wrong_value);
            return;
        }
        // commit writes synchronously, so the values are stored before finish.
        App.preferencesEditor.putLong("time_last_drink", lastDrink.getTimeInMillis())
                .putFloat("money_in_day", money)
                .putFloat("alc_in_day", alcohol)
                .putInt("valuta", currencySpinner.getSelectedItemPosition())
                .putInt("counter_mode", counterModeSpinner.getSelectedItemPosition())
                .putBoolean("check_add_drink", resetButtonSwitch.isChecked())
                .putBoolean("check_last_drink_date_vis", lastDrinkDateSwitch.isChecked())
                .putBoolean("notifachievvibro", vibroSwitch.isChecked())
                .putString("notifachievsoundnuri", soundUri)
                .commit();
        // The caller gets RESULT_OK here too, as with any skin change.
        setResult(RESULT_OK);
        finish();
    }
}
