/*
 * Shows one counter's title, top and bottom text and, when there is one, a small progress icon for
 * the unfinished target closest to completion. onCreate reads the counter index from the
 * arguments. onViewCreated then reads the stored daily amounts and mode from preferences, builds
 * all counters from the activity's start date and binds the Progress for this index. Tapping the
 * icon opens the achievement whose id bindResult stored in its tag. saveSnapshot captures the
 * layout into a bitmap, composes it onto a background and hands the result to the activity.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.Drink;
import app.model.Progress;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.util.MediaUtils;

import java.util.ArrayList;

public class FullCounterFragment extends BaseFragment {

    /**
     * -1 means no counter is chosen, and the title is then left unset. onCreate overwrites it from
     * the "counter" argument.
     */
    private int counterIndex = -1;
    private LinearLayout fullSnapLayout;
    private TextView topTextView;
    private TextView bottomTextView;
    private ImageView targetImageView;

    @Override protected void applyTextSize() {
    }

    /**
     * The tag holds the target id that bindResult stored when it showed the icon. An empty tag or
     * -1 means there is nothing to open.
     */
    private void onTargetClicked(View v) {
        String tag = v.getTag().toString();
        if (tag.isEmpty() || Integer.parseInt(tag) == -1) {
            return;
        }
        activity.openAchievement(targetImageView, "target", Integer.parseInt(tag));
    }

    /**
     * The index travels under the "counter" key, so it survives recreation and is read back in
     * onCreate.
     */
    public static FullCounterFragment newInstance(int counterIndex) {
        FullCounterFragment fragment = new FullCounterFragment();
        Bundle args = new Bundle();
        args.putInt("counter", counterIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fullSnapLayout = view.findViewById(R.id.ll_full_snap);
        TextView titleTextView = view.findViewById(R.id.tv_title);
        topTextView = view.findViewById(R.id.tv_top);
        bottomTextView = view.findViewById(R.id.tv_bottom);
        targetImageView = view.findViewById(R.id.iv_target);
        targetImageView.setOnClickListener(this::onTargetClicked);

        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CounterUtils.getFullCounterTitle(activity));
        topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CounterUtils.getFullCounterTop(activity));
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CounterUtils.getFullCounterBottom(activity));
        // The title is looked up by position in AppConstants.titleResIds, so it is only read for a
        // real index.
        if (counterIndex != -1) {
            titleTextView.setText(getString(AppConstants.titleResIds[counterIndex]));
        }

        // Missing preferences fall back to 0 for every value here.
        int valutaPref = App.preferences.getInt("valuta", 0);
        int pref = App.preferences.getInt("counter_mode", 0);
        float alc = App.preferences.getFloat("alc_in_day", 0f);
        float money = App.preferences.getFloat("money_in_day", 0f);
        // All counters are built, and getProgress keeps only the one this page shows.
        Progress results = CounterUtils.buildCounters(activity,
                activity.getStartDate(),
                alc, money, valutaPref, false, pref)
                .getProgress(counterIndex);

        // Passing true makes bindResult also choose the target icon.
        bindResult(results, true);

        applyTheme(true);
    }

    void saveSnapshot() {
        // A null or zero-sized capture is reported as a save error and stops here, so
        // composeBackground only receives a non-empty image.
        Bitmap viewBmp = MediaUtils.captureView(fullSnapLayout);
        int viewBmpWidth = viewBmp != null ? viewBmp.getWidth() : 0;
        int viewBmpHeight = viewBmp != null ? viewBmp.getHeight() : 0;
        if (viewBmp == null || viewBmpWidth == 0 || viewBmpHeight == 0) {
            activity.showMessage(R.string.error_save_file);
            return;
        }
        Bitmap finalBmp = MediaUtils.composeBackground(activity, 0, viewBmp);
        activity.setEditedBitmap(finalBmp);
    }

    /**
     * Sets the two texts and, when setSelect is true, computes a percent for each target of this
     * counter type and shows the highest one below 100. For example, with percents 40, 100 and 75,
     * the 100 is skipped as finished and 75 beats 40, so that target is shown at 75%. If every
     * target is at 0 or at least 100, maxP stays 0 and the icon is hidden. Because the comparison
     * is strict, the earlier of two equal percents wins.
     */
    void bindResult(Progress results, boolean setSelect) {
        topTextView.setText(results.getTop());
        bottomTextView.setText(results.getBottom());

        if (setSelect) {

            ArrayList<Drink> targets = activity.getTargetsByType(counterIndex);
            float[] p = new float[targets.size()];
            for (int i = 0; i < targets.size(); i++) {
                p[i] = results.computePercent(targets.get(i));
            }
            // Show the unfinished target that is closest to completion
            float maxP = 0f;
            Drink targetToShow = null;
            for (int i = 0; i < p.length; i++) {
                if (p[i] < 100f && p[i] > maxP) {
                    maxP = p[i];
                    targetToShow = targets.get(i);
                }
            }
            if (targetToShow != null  && maxP > 0 && maxP < 100f) {
                // The id stored here is what onTargetClicked parses to pick the achievement.
                targetImageView.setTag(targetToShow.getId());
                // The icon is picked by the target's type and drawn with maxP as its fill.
                targetImageView.setImageBitmap(CounterUtils.createSmallProgressIcon(activity, AppConstants.iconResIds[targetToShow.getType()], maxP));
                targetImageView.setVisibility(View.VISIBLE);
            } else {
                targetImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onViewCreated, which uses the index for the title and the progress.
        counterIndex = getArguments().getInt("counter");
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_counter, container, false);
    }
}
