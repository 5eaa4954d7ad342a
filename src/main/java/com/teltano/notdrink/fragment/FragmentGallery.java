/*
 * Shows the gallery menu, with one tile for images and one for videos, each opening its own screen
 * through the activity. onViewCreated colours the tiles, wires their clicks and sizes their
 * titles. It then posts a 600 ms delayed task that builds the toolbar and applies the theme, and
 * onDestroyView removes that task if it has not run. setTheme recolours the toolbar once it
 * exists, and also the tiles when animating. setTextSize resizes the titles.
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

public class FragmentGallery extends FragmentBase {

    private Toolbar toolbar;
    private Handler handlerToolbar;

    /**
     * Matches ripples by index; ripples is sized from this array's length.
     */
    private int[] rippleIds = {
            R.id.ripple_1,
            R.id.ripple_2
    };
    /**
     * Matches tvTitles by index; tvTitles is sized from this array's length.
     */
    private int[] tvTitleIds = {
            R.id.tv_images,
            R.id.tv_videos
    };
    private MaterialRippleLayout[] ripples = new MaterialRippleLayout[rippleIds.length];
    private TextView[] tvTitles = new TextView[tvTitleIds.length];

    public static FragmentGallery newInstance() {
        FragmentGallery f = new FragmentGallery();
        return f;
    }

    public FragmentGallery() {
        handlerToolbar = new Handler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the delayed toolbar setup so it cannot replace the app bar after this screen's
        // view is gone. A mere pause keeps it, so the toolbar is still built on resume.
        handlerToolbar.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the loops below read tile_color.
        loadColors();

        for(int i = 0; i < rippleIds.length; i ++) {
            // Copied to a final local so the click listener can switch on it. ripple_1 opens the
            // image gallery and ripple_2 the video gallery.
            final int id = rippleIds[i];
            ripples[i] = view.findViewById(id);
            ripples[i].setBackgroundColor(tile_color);
            ripples[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (id) {
                        case R.id.ripple_1:
                            mainActivity.setFragment(Constants.fragments.FRAGMENT_GALLERY_IMAGE, true, "");
                            break;
                        case R.id.ripple_2:
                            mainActivity.setFragment(Constants.fragments.FRAGMENT_GALLERY_VIDEO, true, "");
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

        // Until this runs, toolbar is null, which is why setTheme checks it. setTheme(false) here
        // only colours the new toolbar, because the tiles were already coloured above.
        handlerToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initToolbar();
                setTheme(false);
            }
        }, 600);
    }

    private void initToolbar() {
        // The app bar is shared with other screens, so its old contents are cleared before this
        // toolbar is inflated into it.
        mainActivity.appBar.removeAllViews();
        mainActivity.appBar.getLayoutParams().height = Utils.getToolBarHeight();
        // When given a root, inflate attaches the layout to appBar and returns appBar itself, so
        // the toolbar is looked up inside it.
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
        mainActivity.setTitle(getString(R.string.gallery));
    }

    /**
     * Needs tvTitles filled by onViewCreated.
     */
    @Override
    protected void setTextSize() {
        float tvTitleTextSize = Utils.getTitleLargeTextSize(mainActivity);
        for(int i = 0; i < tvTitleIds.length; i ++) {
            tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitleTextSize);
        }
    }

    @Override
    public void setTheme(boolean animation){
        super.setTheme(animation);

        // toolbar stays null until the delayed task runs, so a theme change before then skips it.
        if (toolbar != null) toolbar.setBackgroundColor(toolbar_color);
        // The tiles were coloured in onViewCreated, so they are only recoloured on an animated
        // theme change.
        if (animation) {
            for(MaterialRippleLayout ripple : ripples) {
                ripple.setBackgroundColor(tile_color);
            }
        }
    }

}
