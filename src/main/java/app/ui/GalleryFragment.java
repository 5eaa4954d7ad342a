/*
 * Shows a menu of two cards that open the image gallery or the video gallery. onViewCreated binds
 * the cards and labels, then posts reload 600 ms later. reload rebuilds the toolbar inside the
 * activity's app bar and reapplies the theme. onDestroyView drops the pending post so reload does
 * not run after the view is gone.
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
import app.util.AppConstants;
import app.util.CounterUtils;

public class GalleryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Card and label ids run in parallel with the view arrays below. onViewCreated fills those
     * arrays, and applyTextSize and applyTheme index into them.
     */
    private int[] cardIds = new int[] { R.id.card_1, R.id.card_2 };
    private int[] labelIds = new int[] { R.id.tv_images, R.id.tv_videos };
    private CardView[] cards = new CardView[cardIds.length];
    private TextView[] labels = new TextView[labelIds.length];

    private Toolbar toolbar;

    /**
     * The handler is created without an explicit looper, so it posts to the looper of the thread
     * that creates the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Clears whatever the app bar held, resizes it and inflates a fresh toolbar into it. That
     * toolbar becomes the activity's action bar, with a back arrow and the gallery title.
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
        activity.setTitle(getString(R.string.gallery));
    }

    private void onNavigationClick(View view) {
        activity.onBackPressed();
    }

    /**
     * Builds the toolbar first, so that applyTheme finds it non-null and colors it.
     */
    private void reload() {
        setupToolbar();

        applyTheme(false);
    }

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Removes the delayed reload, which would otherwise touch the app bar after this view is
        // destroyed.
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
        // Cards are recolored on every call, whatever rebuiltCards says.
        for (int i = 0; i < cardIds.length; i++) {
            cards[i].setCardBackgroundColor(cardColor);
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadThemeColors();

        for (int i = 0; i < cardIds.length; i++) {
            cards[i] = view.findViewById(cardIds[i]);
            cards[i].setCardBackgroundColor(cardColor);
            cards[i].setOnClickListener(this);
        }

        float textSize = CounterUtils.getTextSizeBig(activity);
        for (int i = 0; i < labelIds.length; i++) {
            labels[i] = view.findViewById(labelIds[i]);
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // The toolbar is set up after a short delay
        handler.postDelayed(() -> reload(), 600);
    }

    @Override public void onClick(View view) {
        // Only card_1 maps to images. Every other clicked id opens the video gallery.
        AppConstants.FragmentType type = view.getId() == R.id.card_1
                ? AppConstants.FragmentType.FRAGMENT_GALLERY_IMAGE
                : AppConstants.FragmentType.FRAGMENT_GALLERY_VIDEO;
        activity.openFragment(type, true, "");
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }
}
