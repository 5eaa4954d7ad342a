package com.teltano.notdrink.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.item.Sick;
import com.teltano.notdrink.util.Utils;
import com.squareup.picasso.Picasso;

/**
 * Detail screen for one sick entry with a collapsing header image whose image, title and icons
 * follow the scroll position.
 */
public class FragmentSick extends FragmentBase {

    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolTitle;
    private Toolbar toolbar;
    private FrameLayout parallaxImage;
    private FrameLayout parallaxTitle;
    private Menu optionsMenu;
    private TextView tvSick;
    private Sick sick;
    private String sickId;
    private Handler handlerAppbarExpand = new Handler();

    public static FragmentSick newInstance(String sickId) {
        FragmentSick fragment = new FragmentSick();
        Bundle args = new Bundle();
        args.putString("id", sickId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so the database read below runs once per
        // fragment rather than per rotation.
        setRetainInstance(true);
        // Requires the "id" argument set by newInstance. Without it the lookup gets a null id.
        sickId = getArguments().getString("id");
        sick = mainActivity.dblib.getSick(sickId);
    }

    @Override
    public void onPause() {
        super.onPause();
        handlerAppbarExpand.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_sick, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        inflater.inflate(R.menu.menu_action_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Handled here, but still falls through to super, which decides the return value.
                mainActivity.shareText(sick.getText());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initToolbar must run before setTheme, which uses tvSick without a null check.
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        tvSick = (TextView) view.findViewById(R.id.tv_sick);
        tvSick.setText(sick.getText());

        setTheme(false);
    }

    private void initToolbar() {
        mainActivity.appBar.getLayoutParams().height = mainActivity.getResources().getDimensionPixelSize(R.dimen.collapsing_toolbar_height);
        mainActivity.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction runs from 0 when fully expanded to 1 when collapsed. Example: app bar
                // 600 px, toolbar 168 px gives maxHeight 432; offset -216 gives 0.5.
                int maxHeight = appBarLayout.getHeight() - Utils.getToolBarHeight();
                float fraction = (float) Math.abs(verticalOffset) / maxHeight;
                // Slide distance is 70% of the bar width, e.g. 1080 px wide gives 756.
                int width = (int) (appBarLayout.getWidth() * 0.7f);
                Utils.translationView(parallaxImage, fraction, width);
                // The title moves opposite to the image: at fraction 0 it is a full width away, at
                // 1 it is in place.
                Utils.translationView(parallaxTitle, -(1.0f - fraction), width);
                parallaxImage.setAlpha(1.0f - fraction);
                toolTitle.setAlpha(fraction);
                // The menu exists only after onCreateOptionsMenu, so early offset events skip the
                // icon tint.
                if (optionsMenu != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        MenuItem it = optionsMenu.findItem(R.id.action_share);
                        // Icon colour goes with the fraction between light grey and white.
                        int finalColor = Utils.getColor(Color.LTGRAY, Color.WHITE, fraction);
                        if (it != null)
                            it.setIcon(Utils.getDrawableTintColor(mainActivity, R.drawable.ic_share, finalColor));
                        toolbar.setNavigationIcon(Utils.getDrawableTintColor(mainActivity, R.drawable.ic_arrow_back_white, finalColor));
                    }
                }
            }
        });
        // The listener above reads the view fields assigned below; offset events use them once
        // they are set.
        mainActivity.appBar.removeAllViews();
        final LayoutInflater inflater = mainActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.toolbar_sick, mainActivity.appBar);

        parallaxImage = (FrameLayout) view.findViewById(R.id.parallax_image);
        parallaxTitle = (FrameLayout) view.findViewById(R.id.parallax_title);
        parallaxTitle.setPadding(0,0,Utils.dpToPx(mainActivity, 30f),0);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing);
        toolTitle = (Toolbar) view.findViewById(R.id.tv_title);
        ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // Starts collapsed without animation, then expands animated 10 ms later. onPause cancels
        // this if the screen is left first.
        mainActivity.appBar.setExpanded(false, false);
        handlerAppbarExpand.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.appBar.setExpanded(true, true);
            }
        }, 10);
        mainActivity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        toolbar.setNavigationIcon(Utils.getDrawableTintColor(mainActivity, R.drawable.ic_arrow_back_white, Color.WHITE));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        // The activity and collapsing titles stay empty; the title is shown only by toolTitle,
        // whose alpha follows the scroll.
        mainActivity.setTitle("");
        collapsingToolbar.setTitle("");
        toolTitle.setTitle(sick.getTitle());
        toolTitle.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        toolTitle.setNavigationIcon(ContextCompat.getDrawable(mainActivity, R.drawable.ic_transparent));
        // The header image is fetched by sick id, with a placeholder while loading and an error
        // image if it fails.
        Picasso.get()
                .load("http://content.example/notdrink/sicks/images/img_" + sickId + ".jpg")
                .noFade()
                .placeholder(R.drawable.ic_sand_clock_large)
                .error(R.drawable.ic_error_large)
                .into(iv_header);
    }

    /**
     * Collapses the app bar with animation; goes back only when backPressed is true.
     */
    public void back(boolean backPressed) {
        mainActivity.appBar.setExpanded(false, true);
        if (backPressed) mainActivity.onBackPressed();
    }

    @Override
    public void setTheme(boolean isRefreshFragment) {
        super.setTheme(isRefreshFragment);
        if (collapsingToolbar != null) collapsingToolbar.setBackgroundColor(toolbar_color);
        tvSick.setBackgroundColor(tile_color);
    }

    @Override
    protected void setTextSize() {
        tvSick.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleLargeTextSize(mainActivity));
    }
}
