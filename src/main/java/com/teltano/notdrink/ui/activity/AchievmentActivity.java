/*
 * Builds a detail screen for either a stored target or a recovery stage, chosen by the "action"
 * extra; any action other than "target" takes the stage branch. Each branch computes a percentage,
 * draws a large progress icon from it and fills the title and text. The shared tail then shows the
 * percentage, and the toolbar and background follow the stored skin colour.
 */
package com.teltano.notdrink.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import app.data.TargetStore;
import app.model.Drink;
import app.model.HealthCategory;
import app.util.AppConstants;
import app.util.CounterUtils;

/**
 * One recovery stage (action "achievment") or one target (action "target"), chosen by "id": its
 * icon with its progress, its title, its text.
 */
public class AchievmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Same colour key and default as the settings screen, so both screens follow the chosen
        // skin.
        int color = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        toolbar.setBackgroundColor(color);
        findViewById(R.id.ll_achievment).setBackgroundColor(CounterUtils.getShadeColor70(color));

        ImageView icon = findViewById(R.id.iv_icon);
        // Shared-element transition name for the header image.
        ViewCompat.setTransitionName(icon, "detail:header:image");
        TextView title = findViewById(R.id.tv_title);
        TextView text = findViewById(R.id.tv_text);
        TextView progressView = findViewById(R.id.tv_progress);
        // Index into the target store or into AppConstants.recoveryStages, by branch; 0 when the
        // extra is missing.
        int id = getIntent().getIntExtra("id", 0);
        float progress;
        if ("target".equals(getIntent().getStringExtra("action"))) {
            TargetStore store = new TargetStore(this);
            Drink target = store.getById(id);
            // The store is closed right after the read, before the target is used.
            store.close();
            // The target's type also indexes the title and icon arrays below.
            progress = CounterUtils.buildStoredCounters(this, false).getProgress(target.getType()).computePercent(target);
            setTitle(AppConstants.targetTitleResIds[target.getType()]);
            icon.setImageBitmap(CounterUtils.createLargeProgressIcon(this, AppConstants.iconResIds[target.getType()], progress));
            title.setText(target.describe(this, false));
            text.setText(target.getDate());
        } else {
            HealthCategory stage = (HealthCategory) AppConstants.recoveryStages.get(id);
            progress = CounterUtils.getAchievementProgress(CounterUtils.getLastDrinkDate(), stage);
            setTitle(R.string.recovery_organism);
            icon.setImageBitmap(CounterUtils.createLargeProgressIcon(this, stage.iconRes, progress));
            title.setText(CounterUtils.getAchievementText(this, stage));
            // At 100 or more the stage counts as opened; below that, the not-opened note follows
            // the info text after a blank line.
            text.setText(progress >= 100 ? getString(stage.infoRes)
                    : getString(stage.infoRes) + "\n\n" + getString(R.string.this_achievment_not_opened));
        }
        // Clamped so overshoot never shows: a progress of 250 is displayed the same as 100.
        progressView.setText(CounterUtils.formatNumber(Math.min(100, progress), 0) + "%");
    }
}
