/*
 * Detail screen for one illness, looked up by the id in its arguments, showing a collapsing header
 * image, the illness text and a share action. initToolbar fills the activity's shared app bar with
 * toolbar_sick, loads the header picture and attaches an offset listener. That listener slides and
 * fades the image and title as the bar collapses, and onDestroyView removes it again. The bar
 * starts collapsed and is expanded with animation 10 ms later, in a post that onPause cancels.
 * Theme colours go to the collapsing toolbar and the text background, and the text size goes to
 * the text.
 */
package app.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.appcompat.widget.Toolbar;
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
import app.util.CounterUtils;
import com.squareup.picasso.Picasso;

public class SickDetailFragment extends BaseFragment {

    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolTitle;
    private Toolbar toolbar;
    private FrameLayout parallaxImage;
    private FrameLayout parallaxTitle;
    /**
     * Null until the menu is created; until then the offset listener skips tinting the share icon.
     */
    private Menu optionsMenu;
    private TextView tvSick;
    private Sick sick;
    private String sickId;
    private Handler handlerAppbarExpand = new Handler();
    // Kept so onDestroyView can take it off the activity's shared app bar.
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    public static SickDetailFragment newInstance(String sickId) {
        SickDetailFragment fragment = new SickDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", sickId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        sickId = getArguments().getString("id");
        // activity is set in onAttach, which runs before onCreate, so the repository can be read
        // here.
        sick = activity.repository.getSick(sickId);
    }

    @Override
    public void onPause() {
        super.onPause();
        handlerAppbarExpand.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.appBar.removeOnOffsetChangedListener(offsetListener);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_sick, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so the offset listener can find the share item and tint it.
        optionsMenu = menu;
        inflater.inflate(R.menu.menu_action_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Shares the same text that tvSick shows.
                activity.shareText(sick.getText());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        tvSick = (TextView) view.findViewById(R.id.tv_sick);
        tvSick.setText(sick.getText());

        applyTheme(false);
    }

    private void initToolbar() {
        activity.appBar.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.collapsing_toolbar_height);
        activity.appBar.addOnOffsetChangedListener(offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // maxHeight is the distance the bar can collapse. Example: a 600 px bar with a 150
                // px coordinator height gives 450; an offset of -225 gives fraction 0.5. The image
                // then shifts right and the title left by half of 70% of the bar's width, and both
                // sit at alpha 0.5.
                int maxHeight = appBarLayout.getHeight() - CounterUtils.getCoordinatorHeight();
                float fraction = (float) Math.abs(verticalOffset) / maxHeight;
                int width = (int) (appBarLayout.getWidth() * 0.7f);
                parallaxImage.setTranslationX(fraction * width);
                // At fraction 0 the title sits a full 70% of the width to the left. At 1 it is
                // back in place, while the image has moved out and is fully transparent.
                parallaxTitle.setTranslationX(-(1.0f - fraction) * width);
                parallaxImage.setAlpha(1.0f - fraction);
                toolTitle.setAlpha(fraction);
                if (optionsMenu != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        MenuItem it = optionsMenu.findItem(R.id.action_share);
                        // Icons go from light grey while expanded to white when collapsed.
                        int finalColor = ColorUtils.blendARGB(Color.LTGRAY, Color.WHITE, fraction);
                        // Tinted in place: a new icon would lay the bar out again and call
                        // this listener again, without end.
                        if (it != null)
                            it.getIcon().mutate().setTint(finalColor);
                        toolbar.getNavigationIcon().mutate().setTint(finalColor);
                    }
                }
            }
        });
        // Clears the previous screen's app bar views before this screen's layout is inflated into
        // it.
        activity.appBar.removeAllViews();
        final LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.toolbar_sick, activity.appBar);

        parallaxImage = (FrameLayout) view.findViewById(R.id.parallax_image);
        parallaxTitle = (FrameLayout) view.findViewById(R.id.parallax_title);
        parallaxTitle.setPadding(0,0,CounterUtils.dpToPx(activity, 30f),0);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing);
        toolTitle = (Toolbar) view.findViewById(R.id.tv_title);
        ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // Collapsed at once without animation; the post below then expands it with animation, so
        // the header opens in view.
        activity.appBar.setExpanded(false, false);
        handlerAppbarExpand.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.appBar.setExpanded(true, true);
            }
        }, 10);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        // White-tinted arrow; the offset listener later retints it between grey and white.
        toolbar.setNavigationIcon(CounterUtils.getTintedDrawable(activity, R.drawable.ic_arrow_back_white, Color.WHITE));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // The activity and collapsing titles are blanked so that only toolTitle shows the name,
        // and the listener fades it in as the bar collapses.
        activity.setTitle("");
        collapsingToolbar.setTitle("");
        toolTitle.setTitle(sick.getTitle());
        toolTitle.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolTitle.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_transparent));
        // The header image is fetched by illness id with no fade, showing a sand-clock placeholder
        // while loading and an error picture if loading fails.
        Picasso.get()
                .load("http://content.example/notdrink/sicks/images/img_" + sickId + ".jpg")
                .noFade()
                .placeholder(R.drawable.ic_sand_clock_large)
                .error(R.drawable.ic_error_large)
                .into(iv_header);
    }

    /**
     * Collapses the bar with animation; when backPressed is true it also goes back straight away.
     */
    public void collapseAndExit(boolean backPressed) {
        activity.appBar.setExpanded(false, true);
        if (backPressed) activity.onBackPressed();
    }

    @Override
    public void applyTheme(boolean isRefreshFragment) {
        super.applyTheme(isRefreshFragment);
        if (collapsingToolbar != null) collapsingToolbar.setBackgroundColor(backgroundColor);
        // tvSick must already be found; onViewCreated does this before it calls applyTheme(false).
        tvSick.setBackgroundColor(cardColor);
    }

    @Override
    protected void applyTextSize() {
        // Reached through the base applyTheme, so it also needs tvSick to exist.
        tvSick.setTextSize(TypedValue.COMPLEX_UNIT_PX, CounterUtils.getTextSizeBig(activity));
    }
}
