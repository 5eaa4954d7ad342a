/*
 * Lists tests on three cards and opens the chosen test by its key. onViewCreated fetches the
 * tests, binds each card and label to the test at the same position, then posts reload 800 ms
 * later. reload builds the toolbar inside the activity's app bar and reapplies the theme.
 * onDestroyView removes the pending post.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.teltano.notdrink.R;
import app.model.Test;
import app.util.AppConstants;
import app.util.CounterUtils;

import java.util.List;

/**
 * Menu of three test cards. Titles and keys come from repository.getTests.
 */
public class TestsFragment extends BaseFragment {

    /**
     * Card and label ids are matched by position to the entries of repository.getTests.
     */
    private int[] cardIds = new int[] { R.id.card_1, R.id.card_2, R.id.card_3 };
    private int[] labelIds = new int[] { R.id.tv_1, R.id.tv_2, R.id.tv_3 };
    private CardView[] cards = new CardView[cardIds.length];
    private TextView[] labels = new TextView[labelIds.length];

    private Toolbar toolbar;

    /**
     * Holds the delayed reload so that onDestroyView can cancel it.
     */
    private Handler handler = new Handler();

    /**
     * Replaces the app bar contents with a new toolbar, makes it the action bar, and gives it a
     * back arrow and the tests title.
     */
    private void setupToolbar() {
        activity.appBar.removeAllViews();
        activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();
        toolbar = (Toolbar) activity.getLayoutInflater()
                .inflate(R.layout.toolbar_base, activity.appBar)
                .findViewById(R.id.toolbar);

        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        activity.setTitle(getString(R.string.tests));
    }

    private void onNavigationClick(View view) {
        activity.onBackPressed();
    }

    /**
     * The test's key becomes the argument of the test screen. The clicked view is not used.
     */
    private void onTestClicked(Test test, View v) {
        activity.openFragment(AppConstants.FragmentType.FRAGMENT_TEST, true, test.getKey());
    }

    /**
     * Sets up the toolbar before applyTheme, so that applyTheme can color it.
     */
    private void reload() {
        setupToolbar();

        applyTheme(false);
    }

    public static TestsFragment newInstance() {
        return new TestsFragment();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Stops the delayed reload from touching the app bar once this view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override protected void applyTextSize() {
        float textSize = CounterUtils.getTextSizeBig(activity);
        for (int i = 0; i < labelIds.length; i++) {
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override public void applyTheme(boolean rebuiltCards) {
        super.applyTheme(rebuiltCards);
        // The toolbar stays null until the delayed setup has run; reload calls this after it.
        if (toolbar != null)
            toolbar.setBackgroundColor(backgroundColor);
        // Cards are only recolored when rebuiltCards is true. reload passes false, so it colors
        // only the toolbar.
        if (rebuiltCards) {
            for (int i = 0; i < cardIds.length; i++) {
                cards[i].setCardBackgroundColor(cardColor);
            }
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list needs at least three entries, because each card and label reads tests.get(i) by
        // its position.
        List<Test> tests = activity.repository.getTests();

        loadThemeColors();

        for (int i = 0; i < cardIds.length; i++) {
            // Each click lambda captures its own final test, so every card opens its own test.
            final Test test = tests.get(i);
            cards[i] = view.findViewById(cardIds[i]);
            cards[i].setCardBackgroundColor(cardColor);
            cards[i].setOnClickListener(view1 -> onTestClicked(test, view1));
        }

        float textSize = CounterUtils.getTextSizeBig(activity);
        for (int i = 0; i < labelIds.length; i++) {
            labels[i] = view.findViewById(labelIds[i]);
            // Label titles come from the same position as the card they sit on.
            labels[i].setText(tests.get(i).getTitle());
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // The toolbar is set up after a short delay
        handler.postDelayed(() -> reload(), 800);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tests, container, false);
    }
}
