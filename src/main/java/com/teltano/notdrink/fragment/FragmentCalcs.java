package com.teltano.notdrink.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.balysv.materialripple.MaterialRippleLayout;

/**
 * Menu screen with three tiles, each opening one calculator screen. The toolbar is built 600 ms
 * after the view is created, not in onViewCreated.
 */
public class  FragmentCalcs extends FragmentBase {

    private Toolbar toolbar;
    private Handler handlerToolbar;

    /**
     * Each tile id and title id sits at the same index as the view stored for it in ripples and
     * tvTitles, which are sized from these arrays.
     */
    private int[] rippleIds = {
            R.id.ripple_1,
            R.id.ripple_2,
            R.id.ripple_3
    };
    private int[] tvTitleIds = {
            R.id.tv_calc_alconol_in_blood,
            R.id.tv_human_behavior,
            R.id.tv_alcohol_in_drinks
    };
    private MaterialRippleLayout[] ripples = new MaterialRippleLayout[rippleIds.length];
    private TextView[] tvTitles = new TextView[tvTitleIds.length];

    public static FragmentCalcs newInstance() {
        FragmentCalcs f = new FragmentCalcs();
        return f;
    }

    public FragmentCalcs() {
        // Handler() binds to the Looper of the thread running the constructor, so the fragment
        // must be created on a thread with a Looper, normally the main thread.
        handlerToolbar = new Handler();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending toolbar setup. Otherwise it could run after the user has left and
        // rebuild the app bar over another screen's toolbar.
        handlerToolbar.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calcs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the loop below reads tile_color.
        loadColors();

        for(int i = 0; i < rippleIds.length; i ++) {
            // The id is copied into a final local so the anonymous listener can capture it.
            // Switching on the id ties each tile to its target whatever its array position.
            final int id = rippleIds[i];
            ripples[i] = view.findViewById(id);
            ripples[i].setBackgroundColor(tile_color);
            ripples[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (id) {
                        case R.id.ripple_1:
                            mainActivity.setFragment(Constants.fragments.FRAGMENT_CALC_ALCOHOL_IN_BLOOD, true, "");
                            break;
                        case R.id.ripple_2:
                            mainActivity.setFragment(Constants.fragments.FRAGMENT_HUMAN_BEHAVIOR, true, "");
                            break;
                        case R.id.ripple_3:
                            mainActivity.setFragment(Constants.fragments.FRAGMENT_ALCOHOL_IN_DRINKS, true, "");
                            break;
                    }
                }
            });
        }

        float tvTitleTextSize = Utils.getTitleLargeTextSize(mainActivity);
        for(int i = 0; i < tvTitleIds.length; i ++) {
            tvTitles[i] = view.findViewById(tvTitleIds[i]);
            tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitleTextSize);
        }

        // toolbar stays null until this runs, so setTheme must not be called before then.
        // setTheme(false) only recolours the toolbar, because the tiles were coloured above.
        handlerToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initToolbar();
                setTheme(false);
            }
        }, 600);
    }

    private void initToolbar() {
        // Clears the previous screen's app bar content. inflate() with a root attaches the layout
        // and returns the root, so findViewById below searches the app bar.
        mainActivity.appBar.removeAllViews();
        mainActivity.appBar.getLayoutParams().height = Utils.getToolBarHeight();
        View appBarChild = mainActivity.getLayoutInflater().inflate(R.layout.toolbar_base, mainActivity.appBar);
        toolbar = appBarChild.findViewById(R.id.toolbar);
        mainActivity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(mainActivity, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        mainActivity.setTitle(getString(R.string.calcs));
    }

    @Override
    protected void setTextSize() {
        // Requires onViewCreated to have filled tvTitles.
        float tvTitleTextSize = Utils.getTitleLargeTextSize(mainActivity);
        for(int i = 0; i < tvTitleIds.length; i ++) {
            tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitleTextSize);
        }
    }

    @Override
    public void setTheme(boolean animation){
        super.setTheme(animation);

        toolbar.setBackgroundColor(toolbar_color);
        // Tiles are recoloured only on an animated theme change. Without animation their colour
        // from onViewCreated is kept.
        if (animation) {
            for(MaterialRippleLayout ripple : ripples) {
                ripple.setBackgroundColor(tile_color);
            }
        }
    }
}
