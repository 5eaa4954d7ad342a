/*
 * Builds an about screen with a collapsing header and a list of credited resources. onCreate reads
 * the saved background colour from preferences and derives a darker shade. It then builds the
 * header and the list in that order, so both colour fields are set before initToolbar uses them.
 * initToolbar sizes the app bar, replaces its children with an inflated header layout, and
 * installs an offset listener that slides and fades two header panels as the bar collapses.
 * initRecyclerView fills the list from the repository and adds one fixed extra entry.
 */
package com.teltano.notdrink.ui.activity;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.util.Linkify;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.adapter.ResourceAdapter;
import app.data.Repository;
import app.model.ResourceItem;
import app.util.AppConstants;
import app.util.CounterUtils;

import java.util.List;

public class AboutActivity extends AppCompatActivity {
    public AppBarLayout appBar;
    private FrameLayout parallaxAbout;
    private FrameLayout parallaxTitle;
    public RecyclerView rcv;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Theme colour read from preferences, falling back to AppConstants.primaryColor when nothing
     * is stored.
     */
    int colorAverrageBG;
    int colorDarker;
    private Toolbar toolTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        this.colorAverrageBG = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        // Shade of the theme colour at factor 0.65, used for the status and navigation bars.
        this.colorDarker = CounterUtils.adjustBrightness(this.colorAverrageBG, 0.65f);
        initToolbar();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initToolbar() {
        this.appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // Header height in dp is 250 in portrait (orientation value 1 is
        // Configuration.ORIENTATION_PORTRAIT) and 200 otherwise, and is converted to pixels before
        // being set.
        float toolbarHeight = 200.0f;
        if (getResources().getConfiguration().orientation == 1) {
            toolbarHeight = 250.0f;
        }
        this.appBar.getLayoutParams().height = CounterUtils.dpToPx(this, toolbarHeight);
        // The listener reads parallaxAbout, parallaxTitle and toolTitle, which are assigned
        // further down, so it depends on offset callbacks arriving after initToolbar returns.
        this.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Offset is 0 when expanded and grows negative as the bar collapses, so its
                // absolute value divided by this range gives a progression running from 0 toward
                // 1.
                int scrollRange = appBarLayout.getHeight() - CounterUtils.getCoordinatorHeight();
                float progression = (float) Math.abs(offset) / scrollRange;
                // With a width of 1000 px, move is 700; at progression 0.5 the about panel shifts
                // 350 px right at alpha 0.5, the title panel sits 350 px left of rest, and the
                // toolbar title is half visible.
                int move = (int) (0.7f * appBarLayout.getWidth());
                AboutActivity.this.parallaxAbout.setTranslationX(progression * move);
                AboutActivity.this.parallaxTitle.setTranslationX(-(1.0f - progression) * move);
                AboutActivity.this.parallaxAbout.setAlpha(1.0f - progression);
                AboutActivity.this.toolTitle.setAlpha(progression);
            }
        });
        // Clears what the activity layout placed inside the app bar so the inflated header becomes
        // its content.
        this.appBar.removeAllViews();
        // With a non-null root, inflate attaches the layout to appBar and returns appBar, so the
        // lookups below search the header just added.
        View viewToolbar = getLayoutInflater().inflate(R.layout.toolbar_about, this.appBar);
        this.parallaxAbout = (FrameLayout) viewToolbar.findViewById(R.id.parallax_about);
        this.parallaxTitle = (FrameLayout) viewToolbar.findViewById(R.id.parallax_title);
        this.collapsingToolbar = (CollapsingToolbarLayout) viewToolbar.findViewById(R.id.collapsing);
        this.toolTitle = (Toolbar) viewToolbar.findViewById(R.id.tv_title);
        Toolbar toolbar = (Toolbar) viewToolbar.findViewById(R.id.toolbar);
        TextView appVersion = (TextView) viewToolbar.findViewById(R.id.tv_app_version);
        TextView email = (TextView) viewToolbar.findViewById(R.id.tv_email);
        try {
            // The version reads as the version label followed by versionName, and any failure in
            // the lookup hides the field instead (8 is View.GONE).
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            appVersion.setText(getString(R.string.version) + " " + version);
        } catch (Exception e) {
            appVersion.setVisibility(8);
        }
        // Mask 2 is Linkify.EMAIL_ADDRESSES, which turns addresses in this text into tappable mail
        // links.
        Linkify.addLinks(email, 2);
        email.setLinksClickable(true);
        // Window bar colours need API 21, so older devices keep their default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(this.colorDarker);
            getWindow().setNavigationBarColor(this.colorDarker);
        }
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.onBackPressed();
            }
        });
        // Both the activity title and the collapsing toolbar title are blanked, leaving toolTitle
        // as the only visible title as it fades in through the offset listener.
        setTitle("");
        this.collapsingToolbar.setBackgroundColor(this.colorAverrageBG);
        this.collapsingToolbar.setTitle("");
        this.toolTitle.setTitle(getString(R.string.uses_res));
        this.toolTitle.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_transparent));
    }

    private void initRecyclerView() {
        this.rcv = (RecyclerView) findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.rcv.setLayoutManager(linearLayoutManager);
        Repository dbHelper = new Repository(this);
        List<ResourceItem> contentList = dbHelper.getLibList();
        // Appended after the repository rows, so this fixed entry always appears last in the list.
        contentList.add(new ResourceItem(1, getString(R.string.usee_icon), "", "", "http://www.flaticon.com", "", ""));
        ResourceAdapter adapter = new ResourceAdapter(this, contentList);
        this.rcv.setAdapter(adapter);
        // The repository is opened only for this read and is closed once the adapter has been set.
        dbHelper.close();
    }
}
