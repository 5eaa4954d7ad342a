/*
 * Main screen fragment that takes over the activity's shared app bar. It swaps in a collapsing
 * toolbar with three counter tiles, an achievement tile and a pager of full-size counters, and
 * puts a RecyclerView list below. While the fragment is resumed, a one-second Timer computes the
 * counters with Utils.getCounters on the UI thread. It writes them either into the tiles or into
 * the full-counter page that is showing, and the tiles and close button flip between those two
 * panels with 3D animator sets. onViewCreated must run initToolbar before setTheme, because
 * setTheme uses the toolbar, the full panel and the ripples that initToolbar looks up.
 */
package com.teltano.notdrink.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.adapter.AdapterMain;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.CounterUnit;
import com.teltano.notdrink.item.Counters;
import com.teltano.notdrink.item.OtherApp;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class FragmentMain extends FragmentBase implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvLastSmokeDate;
    private FrameLayout frameParallax;
    private LinearLayout llCellCounters;
    private LinearLayout llFullCounters;
    private ViewPager pagerFullCounters;
    private PagerAdapter adapterFullCounters;
    private ImageView ivAchiev;
    private ImageView btnSnapshot;
    private ImageView btnReset;
    private ImageView btnOtherApps;

    /**
     * Adapter for the list below the toolbar; setTheme(true) notifies it so its rows repaint.
     */
    private AdapterMain adapterMain;

    /**
     * Null whenever no timer is running: startTimer builds one only when this is null, and
     * stopTimer cancels it and sets it back to null, so at most one ticks at a time.
     */
    private Timer timer;

    /**
     * Read from preferences on every startTimer and read again by the task on every tick, so a new
     * value takes effect from the next resume even if the timer already exists.
     */
    private int counter_mode;

    /**
     * Four tile ids but only three text-id arrays: the fourth tile is the achievement tile, which
     * has a ripple and a click listener but no counter texts.
     */
    private int[] rippleIds = {R.id.ripple_1, R.id.ripple_2, R.id.ripple_3, R.id.ripple_4};
    private int[] llTileIds = {R.id.ll_tile_1, R.id.ll_tile_2, R.id.ll_tile_3, R.id.ll_tile_4};
    private int[] tvTitleIds = {R.id.tv_title_1, R.id.tv_title_2, R.id.tv_title_3};
    private int[] tvTopIds = {R.id.tv_top_1, R.id.tv_top_2, R.id.tv_top_3};
    private int[] tvBottomIds = {R.id.tv_bottom_1, R.id.tv_bottom_2, R.id.tv_bottom_3};

    /**
     * Sized from the id arrays above and filled by the loops in initToolbar.
     */
    private MaterialRippleLayout[] ripples = new MaterialRippleLayout[rippleIds.length];
    private TextView[] tvTitles = new TextView[tvTitleIds.length];
    private TextView[] tvTops = new TextView[tvTopIds.length];
    private TextView[] tvBottoms = new TextView[tvBottomIds.length];

    /**
     * Separate handlers for the timer, the delayed expand and the delayed snapshot; onPause clears
     * each one so none of their posted runnables runs after the fragment is paused.
     */
    private Handler handlerTimer = new Handler();
    private Handler handlerExpand = new Handler();
    private Handler handlerSnapshot = new Handler();
    // Kept so onDestroyView can take them off the activity's shared app bar and drawer.
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private ActionBarDrawerToggle drawerToggle;

    public static FragmentMain newInstance() {
        return new FragmentMain();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The counters only start ticking once a last-drink time has been stored.
        if (Utils.isSetTimeLastDrink()) {
            startTimer();
        }

        // The views below depend on preferences and the last-drink date, so they are read again
        // each time the fragment comes back to the foreground.
        ivAchiev.setImageResource(Utils.getLastOpenAchievResId(mainActivity.getDateLastDrink()));

        App.showAdIfCheck();
        setOtherAppsImage();
        setTvLastSmokeDateVis();
        setBtnResetVis();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopTimer();

        // Passing null removes every pending callback and message, including the 10 ms expand and
        // snapshot posts.
        handlerTimer.removeCallbacksAndMessages(null);
        handlerExpand.removeCallbacksAndMessages(null);
        handlerSnapshot.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners were added to views owned by the activity, so they must come off here;
        // otherwise those views keep calling into this fragment's destroyed views.
        mainActivity.appBar.removeOnOffsetChangedListener(offsetListener);
        mainActivity.drawer.removeDrawerListener(drawerToggle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();

        // initialize main rcv
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
        int orientation = mainActivity.getResources().getConfiguration().orientation;
        // Any orientation other than portrait gets two columns; portrait gets one.
        int rcv_grid_span_count = orientation != Configuration.ORIENTATION_PORTRAIT ? 2 : 1;
        rcv.setLayoutManager(new GridLayoutManager(mainActivity, rcv_grid_span_count));
        adapterMain = new AdapterMain(mainActivity);
        rcv.setAdapter(adapterMain);

        // false applies the colours without notifying adapterMain, which was only just attached.
        setTheme(false);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        // Resizes the activity's app bar to the collapsing height this screen needs.
        mainActivity.appBar.getLayoutParams().height = mainActivity.getResources().getDimensionPixelSize(R.dimen.collapsing_toolbar_height);

        // The listener reads frameParallax each time it is called, and that field is assigned
        // further down. Example: app bar 300 px high and toolbar 100 px give a range of 200. An
        // offset of -100 gives 0.5 and alpha 0.5, and fully collapsed (-200) gives alpha 0.
        mainActivity.appBar.addOnOffsetChangedListener(offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scroll_range = appBarLayout.getHeight() - Utils.getToolBarHeight();
                float percentage = (float) Math.abs(verticalOffset) / (float) scroll_range;
                frameParallax.setAlpha(1.0f - percentage);
            }
        });

        // Clears whatever the shared app bar held before. Because inflate is given the app bar as
        // root, it attaches the layout and returns the app bar itself, so the lookups below search
        // inside it.
        mainActivity.appBar.removeAllViews();
        View view = mainActivity.getLayoutInflater().inflate(R.layout.toolbar_main, mainActivity.appBar);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvLastSmokeDate = (TextView) view.findViewById(R.id.tv_last_smoke_date);
        frameParallax = (FrameLayout) view.findViewById(R.id.frame_parallax);
        llCellCounters = (LinearLayout) view.findViewById(R.id.ll_cell_counters);
        llFullCounters = (LinearLayout) view.findViewById(R.id.ll_full_counters);
        pagerFullCounters = (ViewPager) view.findViewById(R.id.pager_full_counters);
        ivAchiev = (ImageView) view.findViewById(R.id.iv_achiev);
        CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.indicator);

        btnSnapshot = (ImageView) view.findViewById(R.id.btn_snapshot_cells_counters);
        btnReset = (ImageView) view.findViewById(R.id.btn_reset);
        btnOtherApps = (ImageView) view.findViewById(R.id.btn_other_apps);

        btnSnapshot.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnOtherApps.setOnClickListener(this);
        view.findViewById(R.id.btn_snapshot_full_counters).setOnClickListener(this);
        view.findViewById(R.id.btn_close_full_counters).setOnClickListener(this);

        setBtnResetVis();
        setOtherAppsImage();

        // Starts in tile mode; the timer tick decides where to write counters from whether this
        // panel is GONE.
        llFullCounters.setVisibility(View.GONE);

        // Collapses instantly and expands 10 ms later with animation, so the expansion is seen.
        // The post goes through handlerExpand so onPause can cancel it.
        mainActivity.appBar.setExpanded(false, false);
        handlerExpand.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.appBar.setExpanded(true, true);
            }
        }, 10L);

        // create navigation drawer
        mainActivity.setSupportActionBar(toolbar);
        // Kept in drawerToggle so onDestroyView can remove it from the shared drawer.
        ActionBarDrawerToggle toggle = drawerToggle = new ActionBarDrawerToggle(
                mainActivity, mainActivity.drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mainActivity.drawer.addDrawerListener(toggle);
        toggle.syncState();

        tvTitle.setText(mainActivity.getString(R.string.app_name));
        setTvLastSmokeDateVis();

        // Runs over all four tiles, achievement tile included; each tile's click lands in onClick.
        for (int i = 0; i < rippleIds.length; i++) {
            ripples[i] = (MaterialRippleLayout) view.findViewById(rippleIds[i]);
            view.findViewById(llTileIds[i]).setOnClickListener(this);
        }

        // Runs over the three counter tiles only, which is why the loop is bounded by tvTopIds.
        for (int i = 0; i < tvTopIds.length; i++) {
            tvTitles[i] = (TextView) view.findViewById(tvTitleIds[i]);
            tvTops[i] = (TextView) view.findViewById(tvTopIds[i]);
            tvBottoms[i] = (TextView) view.findViewById(tvBottomIds[i]);
        }

        // Built on the activity's support fragment manager; the indicator then draws one dot per
        // pager page.
        adapterFullCounters = new PagerAdapterFullCounters(mainActivity.getSupportFragmentManager());
        pagerFullCounters.setAdapter(adapterFullCounters);
        indicator.setViewPager(pagerFullCounters);
    }

    @SuppressLint("SetTextI18n")
    private void setTvLastSmokeDateVis() {
        // The preference defaults to true, so the label shows unless it has been switched off. The
        // text is updated only when the date does not match the fixed string below.
        if (App.sPref.getBoolean("check_last_drink_date_vis",true)) {
            String date = Utils.getTimeFromFormat(mainActivity.getDateLastDrink(), "yyyy-MM-dd HH:mm");

            if (!date.equals("0000-00-00 00:00:00")) {
                tvLastSmokeDate.setVisibility(View.VISIBLE);
                tvLastSmokeDate.setText("с "+date);
            }
        }

        // Visibility is then set from the preference alone, overriding the block above. The label
        // is visible whenever the preference is on, and gone otherwise.
        if (tvLastSmokeDate != null)
            tvLastSmokeDate.setVisibility(App.sPref.getBoolean("check_last_drink_date_vis",true) ? View.VISIBLE : View.GONE);
    }

    private void setBtnResetVis() {
        // The reset button defaults to hidden; it shows only when "check_add_drink" is true.
        if (btnReset != null)
            btnReset.setVisibility(App.sPref.getBoolean("check_add_drink", false) ? View.VISIBLE : View.GONE);
    }

    private void setOtherAppsImage() {
        if (btnOtherApps != null) {
            // Hidden first, so it stays hidden if no entry qualifies. Otherwise the first app in
            // Constants.other_apps whose flag is still true (default true) supplies the icon. It
            // is also stored as the tag that openOtherApps reads back.
            btnOtherApps.setVisibility(View.GONE);

            for (OtherApp otherApp : Constants.other_apps) {
                if (App.sPref.getBoolean(otherApp.getOtherAppTag(), true)) {
                    btnOtherApps.setImageResource(otherApp.getIconId());
                    btnOtherApps.setTag(otherApp);
                    btnOtherApps.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    private void openOtherApps(Object tag) {
        // instanceof is already false for null, so any tag that is not an OtherApp is ignored.
        if (tag != null && tag instanceof OtherApp) {
            OtherApp otherApp = (OtherApp) tag;

            // Clearing the flag means the next setOtherAppsImage, on resume, skips this app and
            // shows the next one still flagged. commit writes the flag synchronously.
            App.editor.putBoolean(otherApp.getOtherAppTag(), false).commit();
            Utils.openApp(mainActivity, otherApp.getPackageName());
        }
    }

    @Override
    public void onClick(View v) {
        // The first three tiles open pager pages 0 to 2, matching the three counter units. The
        // fourth opens achievements.
        switch (v.getId()) {
            case R.id.ll_tile_1:
                counterToFull(0);
                break;
            case R.id.ll_tile_2:
                counterToFull(1);
                break;
            case R.id.ll_tile_3:
                counterToFull(2);
                break;
            case R.id.ll_tile_4:
                openAchievmentActivity();
                break;
            case R.id.btn_close_full_counters:
                // Closing passes n = 1 (forward Y), the reverse of the n = 0 used when opening.
                flip(llCellCounters, llFullCounters, 1);
                break;
            case R.id.btn_snapshot_cells_counters:
                saveSnapShot(1);
                break;
            case R.id.btn_snapshot_full_counters:
                saveSnapShot(0);
                break;
            case R.id.btn_other_apps:
                openOtherApps(v.getTag());
                break;
            case R.id.btn_reset:
                resetDialog();
                break;
        }
    }

    public void resetDialog() {
        new MaterialDialog.Builder(mainActivity)
                .theme(Theme.DARK)
                .title(R.string.i_broke)
                .content(R.string.reset_counter)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Records the current time as the new last-drink time. The activity then
                        // re-reads it, and only then is the icon recomputed from the updated date.
                        App.editor.putLong("time_last_drink", System.currentTimeMillis()).commit();

                        mainActivity.setDateLastDrink();
                        setIvAchiew();

                        // если включены уведомления о последнего достижении
                        if (Utils.checkNotifAchievShow()) Utils.reSetAlarmAchiev(mainActivity);
                    }
                })
                .show();
    }

    private void saveSnapShot(int card) {
        if (card == 0) {
            // For a FragmentStatePagerAdapter, instantiateItem returns the page fragment already
            // held for that position, or creates one.
            Object object = adapterFullCounters.instantiateItem(pagerFullCounters, pagerFullCounters.getCurrentItem());

            if (object instanceof FragmentFullCounter) {
                FragmentFullCounter fragmentFullCounter = (FragmentFullCounter) object;
                fragmentFullCounter.saveSnapShot();
            }
        } else {
            if (llCellCounters != null) {
                // Hides the snapshot button and waits 10 ms before capturing, so the button is
                // drawn out of the picture. It is made visible again after the capture, whether or
                // not saving succeeded.
                btnSnapShotSetVisibility(View.GONE);

                handlerSnapshot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = Utils.getSnapShot(llCellCounters);

                        if (bitmap != null) {
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();

                            // картинка вообще пустая
                            if (bitmapWidth == 0 || bitmapHeight == 0) {
                                mainActivity.showSnackBar(getString(R.string.error_save_file));
                            } else {
                                // The captured tiles get a background added by
                                // Utils.addBgToSnapshot before the activity saves them.
                                mainActivity.saveImage(Utils.addBgToSnapshot(mainActivity, bitmap));
                            }
                        } else {
                            mainActivity.showSnackBar(getString(R.string.error_save_file));
                        }

                        btnSnapShotSetVisibility(View.VISIBLE);
                    }
                }, 10L);
            }
        }
    }

    private void btnSnapShotSetVisibility(int visibility) {
        btnSnapshot.setVisibility(visibility);
    }

    void openAchievmentActivity() {
        // Nothing happens before initToolbar has looked up the icon view.
        if (ivAchiev == null) return;

        // Passes the icon view and the achievement index computed from the last-drink date.
        mainActivity.openAchievmentActivity(ivAchiev, Utils.getCurrentAchievIndex(mainActivity.getDateLastDrink()));
    }

    void counterToFull(int n) {
        // The page is selected before the flip starts, so the full panel comes in already showing
        // the tapped counter.
        pagerFullCounters.setCurrentItem(n, true);
        flip(llCellCounters, llFullCounters, 0);
    }

    /*
    * n = 0 - back Y
    * n = 1 - forward Y
    * n = 2 - back X
    * other - forward X
    * */
    void flip(final View in, final View out, int n) {
        // A large camera distance (7500 dp converted to pixels) keeps the rotation from looking
        // strongly distorted by perspective as the views turn.
        float scale = Utils.dpToPx(mainActivity, 7500.0f);
        in.setCameraDistance(scale);
        out.setCameraDistance(scale);

        AnimatorSet set_in;
        AnimatorSet set_out;

        if (n == 0 || n == 2) {
            set_in = (AnimatorSet) AnimatorInflater.loadAnimator(mainActivity, n == 0 ? R.animator.in_animation_back_y : R.animator.in_animation_back_x);
            set_in.setTarget(out);
            set_out = (AnimatorSet) AnimatorInflater.loadAnimator(mainActivity, n == 0 ? R.animator.out_animation_back_y : R.animator.out_animation_back_x);
            set_out.setTarget(in);

            set_out.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    out.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {}
                @Override
                public void onAnimationCancel(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        } else {
            set_in = (AnimatorSet) AnimatorInflater.loadAnimator(mainActivity, n == 1 ? R.animator.in_animation_forward_y : R.animator.in_animation_forward_x);
            set_in.setTarget(in);
            set_out = (AnimatorSet) AnimatorInflater.loadAnimator(mainActivity, n == 1 ? R.animator.out_animation_forward_y : R.animator.out_animation_forward_x);
            set_out.setTarget(out);

            set_out.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    out.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {}
                @Override
                public void onAnimationCancel(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        }

        // Both halves start together so the outgoing and incoming rotations run at the same time.
        set_out.start();
        set_in.start();
    }

    private void startTimer() {
        counter_mode = App.sPref.getInt("counter_mode", 0);

        if (timer == null) {
            timer = new Timer("TIMER");
            // Runs at once and then every 1000 ms. TimerTask runs on the Timer's own thread, so
            // all view work is posted to the UI thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // расчитываем счетчики
                            Counters counters = Utils.getCounters(
                                    mainActivity,
                                    mainActivity.getDateLastDrink(),
                                    mainActivity.alc_in_day,
                                    mainActivity.money_in_day,
                                    mainActivity.valuta,
                                    false,
                                    counter_mode);

                            // показываем счетчики
                            if (llFullCounters.getVisibility() == View.GONE) {
                                // Tile mode fills the three tiles from counter units 0, 1 and 2.
                                for (int i = 0; i < tvTitleIds.length; i++) {
                                    CounterUnit unit = counters.getCounterUnit(i);

                                    tvTops[i].setText(unit.getTop());
                                    tvBottoms[i].setText(unit.getBottom());
                                }
                            } else {
                                // если расширенная
                                int index = pagerFullCounters.getCurrentItem();

                                // In full mode only the page that is showing is updated; its index
                                // doubles as the counter-unit index.
                                FragmentFullCounter fragment = (FragmentFullCounter) adapterFullCounters.instantiateItem(pagerFullCounters, index);
                                fragment.setCounterUnit(counters.getCounterUnit(index));
                            }

                            // следим за отображением главной иконки
                            if (ivAchiev.getTag() == null | counters.getCounterUnit(0).getValue1() == 0) {
                                setIvAchiew();
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
            // startTimer builds a fresh one.
            timer.cancel();
            timer = null;
        }
    }

    private void setIvAchiew() {
        ivAchiev.setImageResource(Utils.getLastOpenAchievResId(mainActivity.getDateLastDrink()));
        // The tag marks the icon as set, so the timer tick stops refreshing it unless unit 0's
        // value1 is 0.
        ivAchiev.setTag("1");
    }

    @Override
    public void setTheme(boolean forRefresh) {
        // toolbar_color and tile_color are used only after the base call.
        super.setTheme(forRefresh);

        toolbar.setBackgroundColor(toolbar_color);
        llFullCounters.setBackgroundColor(tile_color);

        // All four ripples take the tile colour, the achievement tile included.
        for (int i = 0; i < rippleIds.length; i++) {
            ripples[i].setBackgroundColor(tile_color);
        }

        if (forRefresh) {
            adapterMain.notifyDataSetChanged();
        }
    }

    @Override
    protected void setTextSize() {
        // Tile 0 gets the big title, top and bottom sizes, and tiles 1 and 2 get the small ones;
        // all sizes are in pixels.
        for (int i = 0; i < tvTopIds.length; i++) {
            tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, i == 0 ? Utils.getCounterCellTitleTextSizeBig(mainActivity) : Utils.getCounterCellTitleTextSizeSmall(mainActivity));
            tvTops[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, i == 0 ? Utils.getCounterCellTopTextSizeBig(mainActivity) : Utils.getCounterCellTopTextSizeSmall(mainActivity));
            tvBottoms[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, i == 0 ? Utils.getCounterCellBottomTextSizeBig(mainActivity) : Utils.getCounterCellBottomTextSizeSmall(mainActivity));
        }
    }

    private class PagerAdapterFullCounters extends FragmentStatePagerAdapter {

        PagerAdapterFullCounters(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFullCounter.newInstance(position);
        }

        @Override
        public int getCount() {
            // Three pages, matching the three counter tiles, onClick's indices 0 to 2 and the
            // counter units the timer reads by page index.
            return 3;
        }
    }
}
