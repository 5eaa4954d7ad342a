/*
 * Shows a themed screen listing three other apps. onCreate reads the theme colour from preferences
 * and derives a darker shade from it. Both colours are applied to the toolbar and the system bars,
 * and then a vertical RecyclerView is filled with hard-coded entries through OtherAppsAdapter. The
 * back arrow just closes the screen.
 */
package com.teltano.notdrink.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import app.adapter.OtherAppsAdapter;
import app.model.AppEntry;
import app.util.AppConstants;
import app.util.CounterUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherAppsActivity extends BaseShareActivity {
    public RecyclerView appsRecycler;
    int backgroundColor;
    int statusBarColor;

    /**
     * Builds a fresh list on each call. Each entry pairs a package name with string resources for
     * its name and description, an icon and a screenshot, so adding an app means adding the
     * matching resources too.
     */
    private List buildAppList() {
        ArrayList apps = new ArrayList();
        apps.add(new AppEntry("com.teltano.notdrink", R.string.not_smoke_app_name, R.string.not_smoke_app_desc, R.drawable.ic_not_smoke, R.drawable.screenshot_not_smoke));
        apps.add(new AppEntry("ru.hudeem.adg", R.string.hudeem_vmeste_app_name, R.string.hudeem_vmeste_app_desc, R.drawable.ic_hudeem_vmeste, R.drawable.screenshot_hudeem_vmeste));
        apps.add(new AppEntry("com.teltano.postermaker", R.string.poster_maker_app_name, R.string.poster_maker_app_desc, R.drawable.ic_poster_maker, R.drawable.screenshot_postermaker));
        return apps;
    }

    private void setupRecyclerView() {
        this.appsRecycler = (RecyclerView) findViewById(R.id.rcv);
        this.appsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.appsRecycler.setAdapter(new OtherAppsAdapter(this, buildAppList()));
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        toolbar.setTitleTextColor(-1);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        toolbar.setBackgroundColor(this.backgroundColor);
        getWindow().setStatusBarColor(this.statusBarColor);
        getWindow().setNavigationBarColor(this.statusBarColor);
        setTitle(getString(R.string.other_apps));
    }

    private void onNavigationClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_other_apps);
        // Both colour fields must be set before setupToolbar runs, because it reads them. If the
        // stored key is absent, the default primary colour is used.
        this.backgroundColor = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        this.statusBarColor = CounterUtils.getShadeColor65(this.backgroundColor);
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
