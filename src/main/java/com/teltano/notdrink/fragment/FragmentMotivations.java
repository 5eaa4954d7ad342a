/*
 * Shows six motivation tiles, each of which opens the shared motivation list screen with its own
 * category key, and sets their titles to the large title text size. The ids, the ripple views and
 * the title views are held in parallel arrays that share one index. After the view is created, a
 * delayed task replaces the activity's app bar with a back-arrow toolbar and colors it. Later
 * calls to setTheme and setTextSize repaint the toolbar, the tiles and the titles from the
 * inherited colors and size.
 */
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

public class FragmentMotivations extends FragmentBase {
    /**
     * Tile ids, matched one to one by the click switch below; ripples[i] holds the view found for
     * rippleIds[i].
     */
    private int[] rippleIds = {
            R.id.ripple_1,
            R.id.ripple_2,
            R.id.ripple_3,
            R.id.ripple_4,
            R.id.ripple_5,
            R.id.ripple_6,
    };
    /**
     * Title ids; tvTitles[i] holds the view for tvTitleIds[i], so each view array is sized from
     * its id list.
     */
    private int[] tvTitleIds = {
            R.id.tv_fables,
            R.id.tv_facts,
            R.id.tv_profit,
            R.id.tv_councils,
            R.id.tv_citats,
            R.id.tv_religion,
    };

    private MaterialRippleLayout ripples[] = new MaterialRippleLayout[rippleIds.length];
    private TextView tvTitles[] = new TextView[tvTitleIds.length];
    /**
     * Holds the delayed toolbar task, so onDestroyView can clear it with one call.
     */
    private Handler handlerToolbar = new Handler();
    /**
     * Null until the delayed setup runs, and setTheme may be called before that.
     */
    private Toolbar toolbar;

    public static FragmentMotivations newInstance(){
        return new FragmentMotivations();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending toolbar setup so it cannot rebuild the shared app bar after this
        // fragment's view is gone. A mere pause keeps it, so the toolbar is still built on resume.
        handlerToolbar.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_motivation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the loop below reads tile_color to paint each tile.
        loadColors();
        for (int i = 0; i < rippleIds.length; i++){
            // Copied into a final local so each listener switches on its own tile, e.g. the third
            // tile opens the list with the key profits.
            final int id = rippleIds[i];
            ripples[i] = (MaterialRippleLayout) view.findViewById(id);
            ripples[i].setBackgroundColor(tile_color);
            ripples[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                switch (id){
                    case R.id.ripple_1 :
                        mainActivity.setFragment(Constants.fragments.FRAGMENT_MOTIVATION_LIST, true, "fables");
                        break;
                    case R.id.ripple_2 :
                        mainActivity.setFragment(Constants.fragments.FRAGMENT_MOTIVATION_LIST, true, "facts");
                        break;
                    case R.id.ripple_3 :
                        mainActivity.setFragment(Constants.fragments.FRAGMENT_MOTIVATION_LIST, true, "profits");
                        break;
                    case R.id.ripple_4 :
                        mainActivity.setFragment(Constants.fragments.FRAGMENT_MOTIVATION_LIST, true, "councils");
                        break;
                    case R.id.ripple_5 :
                        mainActivity.setFragment(Constants.fragments.FRAGMENT_MOTIVATION_LIST, true, "citats");
                        break;
                    case R.id.ripple_6 :
                        mainActivity.setFragment(Constants.fragments.FRAGMENT_MOTIVATION_LIST, true, "religion");
                        break;
                }
                }
            });
        }
        // The size is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it
        // a second time.
        float textTitleSize = Utils.getTitleLargeTextSize(mainActivity);
        for (int i = 0; i < tvTitleIds.length; i++){
            tvTitles[i] = (TextView) view.findViewById(tvTitleIds[i]);
            tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textTitleSize);
        }

        // After 600 ms the toolbar is built first, so it is non-null when setTheme colors it;
        // false leaves the tiles as painted above.
        handlerToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initToolbar();
                setTheme(false);
            }
        }, 600);
    }

    private void initToolbar(){
        // Clears whatever another screen left in the shared app bar, so only this toolbar is
        // shown.
        mainActivity.appBar.removeAllViews();
        mainActivity.appBar.getLayoutParams().height = Utils.getToolBarHeight();
        final LayoutInflater inflater = mainActivity.getLayoutInflater();
        // With appBar as the parent, the layout is attached to it and appBar is returned, so the
        // toolbar is looked up inside appBar.
        View view = inflater.inflate(R.layout.toolbar_base, mainActivity.appBar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before setTitle, so the title appears on it.
        mainActivity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(mainActivity, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        mainActivity.setTitle(getString(R.string.motivation));
    }

    @Override
    public void setTheme(boolean isRefreshFragment) {
        super.setTheme(isRefreshFragment);
        if (toolbar != null) toolbar.setBackgroundColor(toolbar_color);
        // A refresh repaints every tile, which needs the views that onViewCreated found.
        if (isRefreshFragment){
            for (int i = 0; i < rippleIds.length; i++){
                ripples[i].setBackgroundColor(tile_color);
            }
        }
    }

    @Override
    protected void setTextSize() {
        // Uses the same size as onViewCreated, read again so a changed setting reaches every
        // title.
        float textTitleSize = Utils.getTitleLargeTextSize(mainActivity);
        for (int i = 0; i < tvTitleIds.length; i++){
            tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textTitleSize);
        }
    }
}
