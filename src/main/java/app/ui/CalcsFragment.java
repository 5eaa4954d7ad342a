/*
 * Menu screen with three tiles, each opening one calculator screen through
 * MainActivity.openFragment. onViewCreated colours the tiles from the theme, sizes their titles
 * and wires the clicks, then posts the toolbar setup 600 ms later on a handler that onDestroyView
 * clears. After that, a theme broadcast reaches applyTheme(true), which recolours both the toolbar
 * and the tiles. Text-size changes go through applyTextSize.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltano.notdrink.R;
import app.util.AppConstants;
import app.util.CounterUtils;
import com.balysv.materialripple.MaterialRippleLayout;

public class CalcsFragment extends BaseFragment {

    private Toolbar toolbar;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment.
     */
    private Handler handlerToolbar;

    /**
     * Parallel to ripples: index i here fills ripples[i], and each id also picks which screen its
     * tile opens.
     */
    private int[] rippleIds = {
            R.id.ripple_1,
            R.id.ripple_2,
            R.id.ripple_3
    };
    /**
     * Parallel to tvTitles; all three titles take the same big text size.
     */
    private int[] tvTitleIds = {
            R.id.tv_calc_alconol_in_blood,
            R.id.tv_human_behavior,
            R.id.tv_alcohol_in_drinks
    };
    private MaterialRippleLayout[] ripples = new MaterialRippleLayout[rippleIds.length];
    private TextView[] tvTitles = new TextView[tvTitleIds.length];

    public static CalcsFragment newInstance() {
        CalcsFragment f = new CalcsFragment();
        return f;
    }

    public CalcsFragment() {
        handlerToolbar = new Handler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending toolbar setup once the view is gone. Otherwise it could run after the
        // user has left and rebuild the app bar over another screen's toolbar. A mere pause keeps
        // it, so the toolbar is still built when the screen resumes.
        handlerToolbar.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calcs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the loop below reads cardColor.
        loadThemeColors();

        for(int i = 0; i < rippleIds.length; i ++) {
            // Captured per iteration so each click handler switches on its own tile's id rather
            // than on the loop index.
            final int id = rippleIds[i];
            ripples[i] = view.findViewById(id);
            ripples[i].setBackgroundColor(cardColor);
            ripples[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An id outside the three cases opens nothing.
                    switch (id) {
                        case R.id.ripple_1:
                            activity.openFragment(AppConstants.FragmentType.FRAGMENT_CALC_ALCOHOL_IN_BLOOD, true, "");
                            break;
                        case R.id.ripple_2:
                            activity.openFragment(AppConstants.FragmentType.FRAGMENT_HUMAN_BEHAVIOR, true, "");
                            break;
                        case R.id.ripple_3:
                            activity.openFragment(AppConstants.FragmentType.FRAGMENT_ALCOHOL_IN_DRINKS, true, "");
                            break;
                    }
                }
            });
        }

        // Read once and applied to every title; applyTextSize repeats this when the size setting
        // changes.
        float tvTitleTextSize = CounterUtils.getTextSizeBig(activity);
        for(int i = 0; i < tvTitleIds.length; i ++) {
            tvTitles[i] = view.findViewById(tvTitleIds[i]);
            tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitleTextSize);
        }

        // toolbar stays null until this runs; applyTheme skips it until then.
        // applyTheme(false) only recolours the toolbar, because the tiles were coloured above.
        handlerToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initToolbar();
                applyTheme(false);
            }
        }, 600);
    }

    private void initToolbar() {
        // The app bar is shared by all screens, so the previous screen's views are removed before
        // toolbar_base is inflated into it at the standard coordinator height.
        activity.appBar.removeAllViews();
        activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();
        View appBarChild = activity.getLayoutInflater().inflate(R.layout.toolbar_base, activity.appBar);
        toolbar = appBarChild.findViewById(R.id.toolbar);
        // Set as the action bar so that activity.setTitle below shows on this toolbar.
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes back the same way as the system back key.
                activity.onBackPressed();
            }
        });
        activity.setTitle(getString(R.string.calcs));
    }

    @Override
    protected void applyTextSize() {
        float tvTitleTextSize = CounterUtils.getTextSizeBig(activity);
        for(int i = 0; i < tvTitleIds.length; i ++) {
            tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitleTextSize);
        }
    }

    @Override
    public void applyTheme(boolean animation){
        super.applyTheme(animation);

        // The toolbar is null until the delayed setup has run, so a broadcast within the first 600
        // ms recolours only the tiles.
        if (toolbar != null)
            toolbar.setBackgroundColor(backgroundColor);
        // Only a theme change recolours the tiles, since otherwise they keep the colour set when
        // they were created.
        if (animation) {
            for(MaterialRippleLayout ripple : ripples) {
                ripple.setBackgroundColor(cardColor);
            }
        }
    }
}
