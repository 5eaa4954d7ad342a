/*
 * Drives the main counters screen by replacing the contents of the activity's shared app bar with
 * a collapsing header and filling a reorderable list below it. The header holds three cell
 * counters, an achievement cell and a pager of full counters. onViewCreated must call setupToolbar
 * before applyTheme, because the theme code paints views that setupToolbar looks up. While
 * resumed, and only if a last drink exists, a one-second Timer hands each tick to the UI thread,
 * which refreshes either the cell counters or the visible full-counter page. achievImage's tag is
 * shared state: null makes the next tick recompute target icons and logo, and the tick then sets
 * it to "1".
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.MainItemAdapter;
import app.helper.DragListener;
import app.helper.ItemMoveCallback;
import app.model.CounterSnapshot;
import app.model.Drink;
import app.model.Placement;
import app.model.Progress;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.util.MediaUtils;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.ui.activity.OtherAppsActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class MainCountersFragment extends BaseFragment implements View.OnClickListener, DragListener {

    /**
     * Supplies a FullCounterFragment for each pager page; the fixed count of 3 matches the three
     * cell counters that open pages 0 to 2.
     */
    private class CounterPagerAdapter extends FragmentStatePagerAdapter {
        CounterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FullCounterFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Null means no timer is running. startCounterTimer only creates one while this is null, so a
     * repeated onResume cannot start two timers, and stopCounterTimer clears it again.
     */
    private Timer counterTimer;

    /**
     * Carries the delayed app-bar expansion posted by setupToolbar; onPause clears it.
     */
    private Handler mainHandler = new Handler();
    /**
     * Carries the delayed cell capture posted by takeSnapshot; onPause clears it so no capture
     * runs while paused.
     */
    private Handler snapshotHandler = new Handler();
    // Kept so onDestroyView can take them off the activity's shared app bar and drawer.
    private final AppBarLayout.OnOffsetChangedListener offsetListener = this::onAppBarOffsetChanged;
    private ActionBarDrawerToggle drawerToggle;

    private FrameLayout parallaxFrame;
    private LinearLayout cellCounters;
    private CardView fullCountersCard;
    private TextView lastDateText;
    private ImageView achievImage;
    private ViewPager viewPager;
    private FrameLayout fullCountersFrame;
    private ImageView btnSnapshotCells;
    private ImageView btnReset;
    private Toolbar toolbar;

    private MainItemAdapter itemsAdapter;
    private PagerAdapter pagerAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Read from preferences on every startCounterTimer call and passed to buildCounters; a running
     * task reads the field on each tick, so a new value takes effect without a new timer.
     */
    private int counterMode;

    /**
     * Four containers but only three title, top, bottom and target ids: the fourth container is
     * the achievement cell, which onClick routes to onAchievClick.
     */
    private int[] counterContainerIds = {R.id.counter_container_1,
            R.id.counter_container_2,
            R.id.counter_container_3,
            R.id.counter_container_4};
    private int[] titleIds = {R.id.tv_title_1,
            R.id.tv_title_2,
            R.id.tv_title_3};
    private int[] topIds = {R.id.tv_top_1,
            R.id.tv_top_2,
            R.id.tv_top_3};
    private int[] bottomIds = {R.id.tv_bottom_1,
            R.id.tv_bottom_2,
            R.id.tv_bottom_3};
    private int[] targetIds = {R.id.iv_target_1,
            R.id.iv_target_2,
            R.id.iv_target_3};

    /**
     * Filled by setupToolbar; every slot is null until it runs. The last three arrays only reach
     * index 2.
     */
    private CardView[] counterCards = new CardView[counterContainerIds.length];
    private TextView[] titleViews = new TextView[titleIds.length];
    private TextView[] topViews = new TextView[topIds.length];
    private TextView[] bottomViews = new TextView[bottomIds.length];
    private ImageView[] targetImages = new ImageView[targetIds.length];

    /**
     * These values serve both as pager page indexes and as the animateSwap mode.
     */
    private final int POSITION_FIRST = 0;
    private final int POSITION_SECOND = 1;
    private final int POSITION_THIRD = 2;

    public static MainCountersFragment newInstance() {
        return new MainCountersFragment();
    }

    /**
     * Builds the list order from the "order_main_items" preference, a string of names joined by
     * "::". For example, "A::B" gives two placements if both names match an entry in
     * AppConstants.mainItems. Unknown names are dropped and repeated names are kept. A null or
     * empty preference returns the AppConstants.mainItems list object itself, not a new list.
     */
    private List loadMainItems() {
        String name = App.preferences.getString("order_main_items", "");
        if (name == null || name.isEmpty()) {
            return AppConstants.mainItems;
        } else {
            List objs = new ArrayList();
            String[] links = name.split("::");
            for (String link : links) {
                Placement ent = findItemByName(link);
                if (ent != null) objs.add(ent);
            }
            return objs;
        }
    }

    /**
     * Linear search that returns the first placement whose content.name() equals the given name,
     * or null if there is none.
     */
    private Placement findItemByName(String name) {
        for (Placement c : (List<Placement>) AppConstants.mainItems) {
            if (c.content.name().equals(name)) return c;
        }
        return null;
    }

    /**
     * Sets the app-bar height and adds the offset listener before clearing and refilling the bar.
     * The listener is added on every call and removed only in onDestroyView.
     */
    private void setupToolbar() {
        activity.appBar.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.collapsing_toolbar_height);
        activity.appBar.addOnOffsetChangedListener(offsetListener);

        // Clears whatever header another screen left in the shared app bar.
        activity.appBar.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with a root attaches the layout and returns that root, so content is the app
        // bar itself and the lookups below search the new header.
        View content = inflater.inflate(R.layout.toolbar_main, activity.appBar);

        toolbar = content.findViewById(R.id.toolbar);
        TextView title = content.findViewById(R.id.tv_title);
        lastDateText = content.findViewById(R.id.tv_last_smoke_date);
        parallaxFrame = content.findViewById(R.id.frame_parallax);
        cellCounters = content.findViewById(R.id.ll_cell_counters);
        fullCountersCard = content.findViewById(R.id.card_full_counters);
        fullCountersFrame = content.findViewById(R.id.frame_full_counters);
        viewPager = content.findViewById(R.id.pager_full_counters);
        achievImage = content.findViewById(R.id.iv_achiev);
        CircleIndicator indicator = content.findViewById(R.id.indicator);
        btnSnapshotCells = content.findViewById(R.id.btn_snapshot_cells_counters);
        btnReset = content.findViewById(R.id.btn_reset);

        btnSnapshotCells.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        content.findViewById(R.id.btn_other_apps).setOnClickListener(this);
        content.findViewById(R.id.btn_snapshot_full_counters).setOnClickListener(this);
        content.findViewById(R.id.btn_close_full_counters).setOnClickListener(this);

        // Runs only after btnReset has been assigned; otherwise its null check would skip it.
        updateResetButton();

        // The full-counters frame starts hidden. The timer reads this visibility to decide between
        // updating the cells and updating the pager page.
        fullCountersFrame.setVisibility(View.GONE);

        // Collapses instantly, then expands 10 ms later with animation so the header visibly
        // opens; onPause removes the pending post.
        activity.appBar.setExpanded(false, false);
        mainHandler.postDelayed(this::expandAppBar, 10);

        activity.setSupportActionBar(toolbar);

        // Kept in drawerToggle so onDestroyView can detach it from the activity's drawer.
        ActionBarDrawerToggle toggle = drawerToggle = new ActionBarDrawerToggle(activity, activity.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        activity.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        title.setText(activity.getString(R.string.app_name));

        updateLastDrinkDate();

        // Looks up all four cards, but looks up text and target views only for the first three
        // indexes.
        for (int i = 0; i < counterContainerIds.length; i++) {
            counterCards[i] = content.findViewById(counterContainerIds[i]);
            counterCards[i].setOnClickListener(this);
            if (i < titleIds.length) {
                titleViews[i] = content.findViewById(titleIds[i]);
                topViews[i] = content.findViewById(topIds[i]);
                bottomViews[i] = content.findViewById(bottomIds[i]);
                targetImages[i] = content.findViewById(targetIds[i]);
                targetImages[i].setOnClickListener(this);
            }
        }

        // Pages are managed by the activity's support fragment manager.
        pagerAdapter = new CounterPagerAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Fades the header as the bar collapses. The scroll range is the bar height minus the
     * coordinator height. For example, with a height of 600 px and a coordinator height of 150 px
     * the range is 450 px, so an offset of -225 gives a transparency of 0.5 and an alpha of 0.5.
     * The activity is told only at the two ends, 0 (fully open) and 1 (fully collapsed).
     */
    private void onAppBarOffsetChanged(AppBarLayout appBar, int offset) {
        int height = appBar.getHeight() - CounterUtils.getCoordinatorHeight();
        float transparency = (float) Math.abs(offset) / height;
        parallaxFrame.setAlpha(1 - transparency);
        if (transparency == 0 || transparency == 1) {
            activity.onScrollOffsetChanged(transparency);
        }
    }

    private void expandAppBar() {
        activity.appBar.setExpanded(true, true);
    }

    /**
     * Runs 10 ms after takeSnapshot has hidden the snapshot button and target icons, so they stay
     * out of the captured image. A null or zero-sized bitmap shows an error. Otherwise the bitmap
     * is composed onto a background and passed to the activity. Visibility is restored on every
     * path.
     */
    private void saveCellsSnapshot() {
        Bitmap bmp = MediaUtils.captureView(cellCounters);
        if (bmp != null) {
            int imageWidth = bmp.getWidth();
            int imageHeight = bmp.getHeight();
            if (imageWidth == 0 || imageHeight == 0) {
                activity.showMessage(R.string.error_save_file);
            } else {
                activity.setEditedBitmap(MediaUtils.composeBackground(activity, 1, bmp));
            }
        } else activity.showMessage(R.string.error_save_file);
        setFullCountersVisible(true);
    }

    /**
     * Shows or hides the cell snapshot button. Hiding also hides every target icon. Showing does
     * not re-show the icons directly: it clears the achievement tag, so the next tick recomputes
     * them and shows only those with valid progress.
     */
    private void setFullCountersVisible(boolean visible) {
        btnSnapshotCells.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            for (ImageView target : targetImages) target.setVisibility(View.GONE);
        } else resetAchievTag();
    }

    /**
     * Moves the pager to the chosen page with a smooth scroll, then flips the cells out and the
     * full frame in. POSITION_FIRST is passed here as the animation mode, not as the page.
     */
    private void showCounter(int position) {
        viewPager.setCurrentItem(position, true);
        animateSwap(cellCounters, fullCountersFrame, POSITION_FIRST);
    }

    // Modes 0 and 2 flip the concealed view in, any other mode flips it out and hides it.
    private void animateSwap(View currentView, View concealedView, int position) {
        // A large camera distance (7500 dp converted to px) reduces perspective distortion while
        // the views rotate in 3D.
        float scale = CounterUtils.dpToPx(activity, 7500);
        currentView.setCameraDistance(scale);
        concealedView.setCameraDistance(scale);

        AnimatorSet oldAnim = null;
        AnimatorSet newAnim = null;

        // Back animators use the y axis for mode 0 and the x axis for mode 2. The concealed view
        // becomes visible when the out animation starts, so it is already shown as it rotates in.
        if (position == POSITION_FIRST || position == POSITION_THIRD) {
            newAnim = (AnimatorSet) AnimatorInflater.loadAnimator(activity,
                    position == POSITION_FIRST ?
                            R.animator.in_animation_back_y :
                            R.animator.in_animation_back_x);
            newAnim.setTarget(concealedView);

            oldAnim = (AnimatorSet) AnimatorInflater.loadAnimator(activity,
                    position == POSITION_FIRST ?
                            R.animator.out_animation_back_y :
                            R.animator.out_animation_back_x);
            oldAnim.setTarget(currentView);
            oldAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    concealedView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            // Here the roles swap: the in animation targets currentView and the out animation
            // targets concealedView, which is set to GONE when it ends. Closing the full counters
            // therefore hides their frame, and the timer goes back to updating the cells.
            newAnim = (AnimatorSet) AnimatorInflater.loadAnimator(activity,
                    position == POSITION_SECOND ?
                            R.animator.in_animation_forward_y :
                            R.animator.in_animation_forward_x);
            newAnim.setTarget(currentView);

            oldAnim = (AnimatorSet) AnimatorInflater.loadAnimator(activity,
                    position == POSITION_SECOND ?
                            R.animator.out_animation_forward_y :
                            R.animator.out_animation_forward_x);
            oldAnim.setTarget(concealedView);
            oldAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    concealedView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }

        // Both animations start together, so the flip-out and flip-in run in parallel.
        oldAnim.start();
        newAnim.start();
    }

    /**
     * The achievement index is derived from the activity's start date.
     */
    private void onAchievClick() {
        if (achievImage != null)
            activity.openAchievement(achievImage, "achievment",
                    CounterUtils.findAchievementIndex(activity.getStartDate()));
    }

    /**
     * Group 0 saves the current full-counter page through its fragment, fetched from the adapter;
     * the save happens only if it is a FullCounterFragment. Any other group hides the button and
     * icons first and captures the cells 10 ms later, after they have redrawn.
     */
    private void takeSnapshot(int groupId) {
        if (groupId == 0) {
            Object f = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (f instanceof FullCounterFragment) {
                ((FullCounterFragment) f).saveSnapshot();
            }
        } else if (cellCounters != null) {
            setFullCountersVisible(false);
            snapshotHandler.postDelayed(this::saveCellsSnapshot, 10);
        }
    }

    /**
     * The reset button is visible only while the "check_add_drink" preference is true.
     */
    private void updateResetButton() {
        if (btnReset != null) {
            btnReset.setVisibility(App.preferences.getBoolean("check_add_drink", false) ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * The date is formatted without seconds and shown after a fixed prefix.
     */
    private void updateLastDrinkDate() {
        if (App.preferences.getBoolean("check_last_drink_date_vis", true)) {
            String d = CounterUtils.formatDate(activity.getStartDate(), "yyyy-MM-dd HH:mm");
            if (!d.equals("0000-00-00 00:00:00")) {
                lastDateText.setVisibility(View.VISIBLE);
                lastDateText.setText("с " + d);
            }
        }
        // Runs after the block above and sets visibility from the preference alone, overriding
        // what that block set.
        if (lastDateText != null) {
            lastDateText.setVisibility(App.preferences.getBoolean("check_last_drink_date_vis", true) ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts at once and repeats every 1000 ms at a fixed rate. Each tick runs on the timer thread
     * and posts updateCounters to the UI thread, because that method touches views.
     */
    private void startCounterTimer() {
        counterMode = App.preferences.getInt("counter_mode", 0);
        if (counterTimer == null) {
            counterTimer = new Timer("TIMER");
            counterTimer.scheduleAtFixedRate(new TimerTask() {
                private void updateCounters() {
                    CounterSnapshot result = CounterUtils.buildCounters(activity, activity.getStartDate(), activity.getAlcoholPerDay(), activity.getMoneyPerDay(), activity.getCurrency(), false, counterMode);
                    // Targets and logo are refreshed on the first tick or while the first counter is still zero
                    boolean fullCountersAvailable = achievImage.getTag() == null | result.getProgress(POSITION_FIRST).getConsumed() == 0;
                    // While the full frame is hidden, the tick updates all three cells. Otherwise
                    // it binds only the current pager page.
                    if (fullCountersFrame.getVisibility() == View.GONE) {
                        for (int i = 0; i < 3; i++) {
                            Progress counter = result.getProgress(i);

                            topViews[i].setText(counter.getTop());
                            bottomViews[i].setText(counter.getBottom());

                            // For each target of this counter's type, the tick computes a percent
                            // and keeps the largest value strictly between 0 and 100. For example,
                            // percents of 40, 100 and 75 select the 75 target, because 100 counts
                            // as reached. If there is no such value, the icon is hidden.
                            if (fullCountersAvailable) {
                                List<Drink> targets = activity.getTargetsByType(i);
                                float max = 0;
                                Drink maxTarget = null;
                                float[] bundle = new float[targets.size()];
                                for (int j = 0; j < targets.size(); j++) {
                                    bundle[j] = counter.computePercent(targets.get(j));
                                }
                                for (int k = 0; k < bundle.length; k++) {
                                    if (bundle[k] < 100 && bundle[k] > max) {
                                        max = bundle[k];
                                        maxTarget = targets.get(k);
                                    }
                                }

                                if (maxTarget == null || max <= 0 || max >= 100) {
                                    targetImages[i].setVisibility(View.GONE);
                                } else {
                                    // The tag stores the drink id that onClick later reads to open
                                    // this target.
                                    targetImages[i].setTag(maxTarget.getId());
                                    targetImages[i].setImageBitmap(CounterUtils.createSmallProgressIcon(activity, AppConstants.iconResIds[maxTarget.getType()], max));
                                    targetImages[i].setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // The page fragment gets only its own progress and the refresh flag.
                        int index = viewPager.getCurrentItem();
                        ((FullCounterFragment) pagerAdapter.instantiateItem(viewPager, index)).bindResult(result.getProgress(index), fullCountersAvailable);
                    }

                    // Marks the refresh as done, so later ticks skip targets and logo until
                    // resetAchievTag runs or the first counter reads zero again.
                    if (fullCountersAvailable) {
                        achievImage.setImageResource(CounterUtils.getLogoResource(activity.getStartDate()));
                        achievImage.setTag("1");
                    }
                }

                @Override
                public void run() {
                    activity.runOnUiThread(() -> updateCounters());
                }
            }, 0, 1000);
        }
    }

    /**
     * Cancels the timer and nulls the field so the next onResume can create a fresh one.
     */
    private void stopCounterTimer() {
        if (counterTimer != null) {
            counterTimer.cancel();
            counterTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCounterTimer();
        // Drops pending expand and capture posts so they cannot touch views while paused.
        mainHandler.removeCallbacksAndMessages(null);
        snapshotHandler.removeCallbacksAndMessages(null);
        activity.hideFab();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The app bar and drawer belong to the activity and outlive this view, so the listeners
        // added in setupToolbar must be removed here.
        activity.appBar.removeOnOffsetChangedListener(offsetListener);
        activity.drawerLayout.removeDrawerListener(drawerToggle);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The counter timer runs only when a last drink is recorded, but the logo is set right
        // away instead of waiting for a tick.
        if (CounterUtils.hasLastDrink()) {
            startCounterTimer();
        }

        achievImage.setImageResource(CounterUtils.getLogoResource(activity.getStartDate()));
        activity.showFab();

        updateLastDrinkDate();
        updateResetButton();

        activity.loadTargets();
    }

    @Override
    protected void applyTextSize() {
        // Index 0 is the large cell and gets the big sizes; the other two get the small sizes.
        for (int i = 0; i < topIds.length; i++) {
            titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, i == 0 ? CounterUtils.getCellCounterTitleBig(activity) : CounterUtils.getCellCounterTitleSmall(activity));
            topViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, i == 0 ? CounterUtils.getCellCounterTopBig(activity) : CounterUtils.getCellCounterTopSmall(activity));
            bottomViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, i == 0 ? CounterUtils.getCellCounterBottomBig(activity) : CounterUtils.getCellCounterBottomSmall(activity));
        }
    }

    @Override
    public void applyTheme(boolean notify) {
        super.applyTheme(notify);
        // Paints the toolbar and every card with colors that the superclass's applyTheme leaves in
        // backgroundColor and cardColor. Passing notify as true also refreshes the list adapter.
        toolbar.setBackgroundColor(backgroundColor);
        fullCountersCard.setCardBackgroundColor(cardColor);
        for (int i = 0; i < counterContainerIds.length; i++) counterCards[i].setCardBackgroundColor(cardColor);
        if (notify) itemsAdapter.refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupToolbar must come first, because applyTheme below uses the toolbar and cards it
        // looks up. itemsAdapter also has to exist before applyTheme could refresh it.
        setupToolbar();
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        rcv.setAdapter(itemsAdapter = new MainItemAdapter(activity, loadMainItems(), this));

        // The move callback is built on the adapter, so dragging rows reorders that adapter.
        ItemMoveCallback mCallback = new ItemMoveCallback(itemsAdapter);
        itemTouchHelper = new ItemTouchHelper(mCallback);
        itemTouchHelper.attachToRecyclerView(rcv);

        applyTheme(false);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_full_counters:
                animateSwap(cellCounters, fullCountersFrame, POSITION_SECOND);
                break;
            case R.id.btn_snapshot_cells_counters:
                takeSnapshot(1);
                break;
            case R.id.btn_snapshot_full_counters:
                takeSnapshot(0);
                break;
            // Containers 1 to 3 open pager pages 0 to 2; container 4 is the achievement cell.
            case R.id.counter_container_1:
                showCounter(0);
                break;
            case R.id.counter_container_2:
                showCounter(1);
                break;
            case R.id.counter_container_3:
                showCounter(2);
                break;
            case R.id.counter_container_4:
                onAchievClick();
                break;
            case R.id.btn_reset:
                activity.showDisruptionDialog(true);
                break;
            case R.id.btn_other_apps:
                startActivity(new Intent(getContext(), OtherAppsActivity.class));
                break;
            case R.id.iv_target_1:
            case R.id.iv_target_2:
            case R.id.iv_target_3:
                // The tag holds the drink id set by the timer tick. An empty tag or an id of -1
                // opens nothing.
                String targetId = v.getTag().toString();
                if (!targetId.isEmpty() && Integer.parseInt(targetId) != -1)
                    activity.openAchievement(v, "target", Integer.parseInt(targetId));
                break;
        }
    }

    /**
     * Clearing the tag makes the next tick recompute target icons and the logo.
     */
    public void resetAchievTag() {
        achievImage.setTag(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the list lives in this layout; the header views are inflated into the activity's
        // app bar.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }
}
