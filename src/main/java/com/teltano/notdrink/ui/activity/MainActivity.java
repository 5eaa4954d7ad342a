/*
 * The app's main screen: a navigation drawer, a fragment content area, a floating target menu, an
 * ad banner frame and a splash overlay that shows filling bottles while the background skin loads.
 * onCreate builds the views, queues skin loading and the splash loop, and opens the main counters
 * fragment. onResume refreshes the cached preference values, registers a broadcast receiver and
 * refreshes reminders and widgets; onPause undoes the receiver. Navigation goes from openFragment,
 * which may show an interstitial ad first, to showFragment and createFragment. The add and edit
 * target dialogs share the input-view fields and targetEditor, which are valid only while one such
 * dialog is open.
 */
package com.teltano.notdrink.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.android.billingclient.api.Purchase;
import com.apkmanager.dialog.abror;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.TargetCategoryAdapter;

import ads.BannerLoadListener;

import billing.BillingManager;
import billing.ProductQuery;

import androidx.activity.result.contract.ActivityResultContracts;

import app.data.DatabaseHelper;
import app.data.Repository;
import app.data.TargetStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import filter.MinMaxFilter;

import app.ui.CalcAlcoholFragment;
import app.ui.CalcsFragment;
import app.ui.GalleryFragment;
import app.ui.ImageGalleryFragment;
import app.ui.HealthModeFragment;
import app.ui.HumanBehaviorFragment;
import app.ui.MainCountersFragment;
import app.ui.MotivationFragment;
import app.ui.MotivationListFragment;
import app.ui.ResetsFragment;
import app.ui.SickDetailFragment;
import app.ui.SickGroupFragment;
import app.ui.SickListFragment;
import app.ui.TargetListFragment;
import app.ui.TestFragment;
import app.ui.TestsFragment;
import app.ui.VideoGalleryFragment;

import gesture.SwipeGestureListener;

import app.model.AutoCounter;
import app.model.DateCounter;
import app.model.Drink;
import app.model.DrinkCount;
import app.model.HealthCategory;
import app.model.SimpleCounter;

import app.notify.AchievReceiver;
import app.notify.NotificationHelper;

import androidx.activity.result.ActivityResultLauncher;

import androidx.core.util.Pair;

import app.util.AppConstants;
import app.util.BannerAdManager;
import app.util.CounterUtils;
import app.util.InterstitialAdManager;
import app.util.MediaUtils;

import widget.WidgetRefresher;

/**
 * The activity is also the click listener for the FAB items, the ad-remove label and the two
 * drawer header icons, all dispatched by view id in onClick.
 */
@SuppressLint("SetTextI18n")
public class MainActivity extends BaseImageActivity implements View.OnClickListener {

    /**
     * Static, so the time of the last root-level back press survives recreation of the activity;
     * onBackPressed compares it with the current time to detect a second press within 2000 ms.
     */
    private static long lastBackPressTime;

    /**
     * Public so fragments can reach the data stores; both stores are closed in onDestroy.
     */
    public TargetStore targetRepository;
    public Repository repository;
    public AppBarLayout appBar;
    public DrawerLayout drawerLayout;
    /**
     * Static, so it is reachable through the class; each instance's initViews overwrites it with
     * that instance's view.
     */
    public static LinearLayout emptyLayout;

    /**
     * Raw list of DrinkCount items from targetRepository.getAll(). It is null until loadTargets
     * runs, which getTargetsByType triggers lazily, and is reloaded after each successful insert
     * or update.
     */
    private ArrayList cachedTargets;
    /**
     * Replaced on every onResume by a new receiver, and unregistered in onPause.
     */
    private BroadcastReceiver actionReceiver;
    /**
     * Null means not loaded yet; getStartDate fills it from CounterUtils.getLastDrinkDate on
     * demand, and loadPreferences refreshes it on each resume.
     */
    private Date startDate;
    private InterstitialAdManager adManager;
    private ImageView splashImage;
    private ImageView headerImage;
    private NavigationView navigationView;
    private LinearLayout headerLayout;
    private FloatingActionMenu fabMenu;

    private FrameLayout splashFrame;
    private FrameLayout adBannerFrame;

    private TextInputLayout inputLayoutYears;
    private TextInputLayout inputLayoutMonths;
    private TextInputLayout inputLayoutDays;

    /**
     * The input views below point into the target dialog currently on screen and are reassigned by
     * each showTargetDialog call.
     */
    private EditText valueInput1;
    private EditText valueInput2;
    private EditText valueInput3;
    private EditText descriptionInput;

    private RatingBar ratingBar;
    private TextView notifLabel;
    private Switch notifSwitch;

    private Vibrator vibrator;
    /**
     * Created for each target dialog in showTargetDialog and set to null when that dialog is
     * dismissed. The watchers, gesture handlers and confirm handler all dereference it, so they
     * must only run while the dialog is up.
     */
    private AutoCounter targetEditor;
    private NotificationHelper notificationHelper;

    /**
     * Each kind of delayed job posts to its own handler, and onDestroy clears every one, so no
     * queued callback runs against a destroyed activity.
     */
    private Handler skinHandler = new Handler();
    private Handler navHandler = new Handler();
    private Handler fragmentHandler = new Handler();
    private Handler splashHandler = new Handler();
    private Handler adHandler = new Handler();
    private Handler pendingHandler = new Handler();

    public Map thumbnailLoaders = new HashMap<>();

    /**
     * Set by showAchievementDialog to "achievment" or "target", and read with achievementId when
     * the dialog's open button is pressed.
     */
    private String achievementKind;

    private int achievementId;

    /**
     * -1 marks "not loaded"; the getters then read the preference. A stored value that happens to
     * be -1 makes the getter reread the preference on every call.
     */
    private float alcoholPerDay = -1;
    private float  moneyPerDay = -1;

    private int currencyIndex = -1;

    /**
     * Set by SkinLoadTask.onPostExecute; until then advanceSplash keeps the splash loop running.
     */
    private boolean splashDone = false;

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started; the granted flag goes to consumePermissionResult.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> consumePermissionResult((Boolean) granted));

    /**
     * One watcher is attached to each visible value field. It pushes the typed number into
     * targetEditor, picking the component by field id, keeps a time target from being all zeros,
     * and refreshes the unit hints.
     */
    public class TargetValueWatcher implements TextWatcher {

        EditText targetInput;
        int targetType;
        /**
         * True for time-type targets, which show three fields (years, months, days) where 0 is a
         * valid entry.
         */
        boolean multiField;

        TargetValueWatcher(EditText targetValueInput, int targetType) {
            this.targetInput = targetValueInput;
            this.targetType = targetType;
            this.multiField = CounterUtils.isTimeType(targetType);
        }

        /**
         * Worked cases: "" gives 0 for time targets and 1 otherwise, and the field is rewritten;
         * "05" gives 5 and is rewritten to "5"; "0" in a single-value target gives 1 and is
         * rewritten to "1"; any other text is parsed and returned without touching the field. The
         * rewrite fires afterTextChanged again with the normalized text, which then takes the
         * direct-return branch.
         */
        private int parseValue(String raw) {
            int value = 1;
            if (raw.isEmpty()) {
                value = multiField ? 0 : 1;
            } else if (raw.length() > 1 && raw.substring(0, 1).equals("0")) {
                value = Integer.parseInt(raw);
            } else if (multiField || !raw.equals("0")) {
                return Integer.parseInt(raw);
            }
            // Normalize the field text: empty value, leading zero or a forbidden "0"
            setTextAndSelect(targetInput, String.valueOf(value));
            return value;
        }

        /**
         * Putting the caret at the end lets further typing append after a programmatic rewrite.
         */
        private void setTextAndSelect(EditText editText, String newText) {
            editText.setText(newText);
            editText.setSelection(newText.length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            String raw = s.toString();
            int value = parseValue(raw);
            // Non-time targets attach a watcher only to et_value_1, so their single value lands in
            // index 0, which setTargetValues and applyTargetHints also read for those types.
            switch (targetInput.getId()) {
                case R.id.et_value_1:
                    targetEditor.setYears(value);
                    break;
                case R.id.et_value_2:
                    targetEditor.setMonths(value);
                    break;
                case R.id.et_value_3:
                    targetEditor.setDays(value);
                    break;
            }
            int[] values = targetEditor.getValues();
            // Non-short-circuit & evaluates all three comparisons, but the result equals that of
            // &&.
            boolean allZero = values[0] == 0 & values[1] == 0 & values[2] == 0;
            // Example: years 0 and months 0, and the user clears the days field; days are forced
            // to 1, both in the field and in targetEditor, so a time target never has zero length.
            if (multiField && allZero) {
                setTextAndSelect(valueInput3, "1");
                targetEditor.setDays(1);
            }
            // Hints depend on the numbers, so that the unit words follow the counts.
            applyTargetHints(targetType, targetEditor.getValues());
        }
    }

    /**
     * The category dialog is dismissed first; -1 is passed as the id because a new target has none
     * yet.
     */
    private void addTargetFromCategory(MaterialDialog dialog, int type) {
        dialog.dismiss();
        showTargetDialog(AppConstants.ActionType.ADD_TARGET, type, -1);
    }

    /**
     * Collapses the app bar, with animation, for the listed list screens. Other fragment types
     * leave it as it is. showFragment calls this 100 ms after starting its transaction.
     */
    private void updateAppBarForFragment(AppConstants.FragmentType type) {
        if (type == AppConstants.FragmentType.FRAGMENT_HEALTH
                || type == AppConstants.FragmentType.FRAGMENT_RESETS
                || type == AppConstants.FragmentType.FRAGMENT_SICKS
                || type == AppConstants.FragmentType.FRAGMENT_MOTIVATIONS
                || type == AppConstants.FragmentType.FRAGMENT_GALLERY
                || type == AppConstants.FragmentType.FRAGMENT_TESTS
                || type == AppConstants.FragmentType.FRAGMENT_CALCS
                || type == AppConstants.FragmentType.FRAGMENT_TARGET_LIST) {
            this.appBar.setExpanded(false, true);
        }
    }

    /**
     * Before the first layout pass the drawer measures 0×0, so this keeps retrying every 10 ms
     * through applySkinDelayed until both sizes are known. The header image may not be laid out
     * while the drawer is closed, so it falls back to 300×200 dp.
     */
    private void applySkin() {
        // Расчетные размеры области
        int width = drawerLayout.getWidth();
        int height = drawerLayout.getHeight();
        boolean sizeReady = (width != 0 & height != 0);
        if (sizeReady) {
            int headerWidth = headerImage.getWidth();
            int headerHeight = headerImage.getHeight();
            if (headerWidth == 0 || headerHeight == 0) {
                headerWidth = CounterUtils.dpToPx(this, 300);
                headerHeight = CounterUtils.dpToPx(this,200);
            }
            // A new task is created per call, because an AsyncTask can be executed only once; the
            // skin_source preference picks where the image comes from.
            new SkinLoadTask(width, height, headerWidth, headerHeight, App.preferences.getInt("skin_source", 0)).execute();
        } else {
            applySkinDelayed();
        }
    }

    /**
     * One tick of the splash loop. Each tick draws step+1 bottles, up to 10, and posts the next
     * tick through showSplashStep while the skin is not loaded or step+1 ≤ 12. Trace: ticks run
     * for steps 0 to 12, and at step 12 (13 > 12) the fade starts if splashDone is set, so the
     * splash lasts at least 13 × 150 ms ≈ 1950 ms; after step 9 the 10-bottle picture stays.
     */
    private void advanceSplash(int step) {
        if (step + 1 <= 10) {
            splashImage.setImageBitmap(CounterUtils.createBottleRow(this, step + 1));
        }
        if (!splashDone || step + 1 <= 12) {
            showSplashStep(step + 1);
        } else {
            fadeOutSplash();
        }
    }

    /**
     * Pro users never get a banner; for others the load waits 3000 ms on adHandler, which
     * onDestroy clears.
     */
    private void scheduleAdLoad() {
        if (!CounterUtils.isProVersion()) {
            delayAdInit();
        }
    }

    private void delayAdInit() {
        adHandler.postDelayed(() -> loadAds(), 3000);
    }

    /**
     * Records a disruption with the three current counter texts, the reason and the time. The
     * database helper is opened and closed within the call.
     */
    private void saveDrink(long time, String reason) {
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        String[] currentCounter = CounterUtils.getCounterTexts(getApplicationContext());
        helper.addDisruption(currentCounter[0], currentCounter[1], currentCounter[2], reason, time);
        helper.close();
    }

    // region Drink Targets data
    private void saveNewTarget(int type, String value, String date, boolean isActive) {
        boolean success = targetRepository.insert(type, value, date, isActive);
        if (success) {
            loadTargets();
            refreshCurrentFragment();
            refreshWidgets();
        }
    }
    // endregion

    private void requestNotificationPermission() {
        // Asks only on Android 13 or later, while the permission is missing and no rationale is
        // due. Because onResume calls this, the request repeats on each resume while these
        // conditions hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                != android.content.pm.PackageManager.PERMISSION_GRANTED
                && !shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
            notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * The helper is created lazily and reused. Each call cancels the achievement notification and
     * reschedules AchievReceiver; both onResume and onPause call it.
     */
    private void startReminders() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(getApplicationContext());
        }
        notificationHelper.cancelAchievementNotification();
        AchievReceiver.schedule(getApplicationContext());
    }

    /**
     * On success the cache is reloaded and, if the target list is on screen, the new data is
     * handed to it directly instead of reloading that fragment.
     */
    private void updateTarget(int type, String value, String date, boolean isActive) {
        boolean success = targetRepository.update(type, value, date, isActive);
        if (success) {
            loadTargets();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
            if (fragment instanceof TargetListFragment) {
                ((TargetListFragment) fragment).addTarget(type, value, date, isActive);
            }
            refreshWidgets();
        }
    }

    /**
     * Both ways out of the rating prompt end the activity with RESULT_OK through finishWithOk.
     */
    private void exitAfterRate() {
        finishWithOk();
    }

    /**
     * Time types get a count-dependent unit word for each field, for example the days hint follows
     * values[2]. Other types set only the first field's hint, since the other two are hidden: type
     * 1 the currency name from the "valuta" preference, type 2 a fixed millilitre label, and any
     * other type an empty hint.
     */
    private void applyTargetHints(int type, int[] values) {
        if (CounterUtils.isTimeType(type)) {
            inputLayoutYears.setHint(CounterUtils.getCountUnitText(getApplicationContext(), values[0], AppConstants.ArticleType.ARTICLE_YEARS));
            inputLayoutMonths.setHint(CounterUtils.getCountUnitText(getApplicationContext(), values[1], AppConstants.ArticleType.ARTICLE_MONTHS));
            inputLayoutDays.setHint(CounterUtils.getCountUnitText(getApplicationContext(), values[2], AppConstants.ArticleType.ARTICLE_DAYS));
        } else {
            String hintPrimary;
            switch (type) {
                case 1:
                    hintPrimary = CounterUtils.getCurrencyName(getApplicationContext(), App.preferences.getInt("valuta", 0));
                    break;
                case 2:
                    hintPrimary = "мл. алкоголя";
                    break;
                default:
                    hintPrimary = "";
                    break;
            }
            inputLayoutYears.setHint(hintPrimary);
        }
    }

    /**
     * For time types, years and months go into the first two fields and days into the third; other
     * types put values[0] into the first field. Each setText fires that field's
     * TargetValueWatcher, which writes the same number back into targetEditor. Focus then moves to
     * the description field.
     */
    private void setTargetValues(int type, int[] values) {
        int primary;
        TextView focusTarget;
        if (CounterUtils.isTimeType(type)) {
            valueInput1.setText(String.valueOf(values[0]));
            valueInput2.setText(String.valueOf(values[1]));
            primary = values[2];
            focusTarget = valueInput3;
        } else {
            primary = values[0];
            focusTarget = valueInput1;
        }
        focusTarget.setText(String.valueOf(primary));
        descriptionInput.requestFocus();
    }

    private void applySkinDelayed() {
        // Short retry delay used while the layout still has no size.
        skinHandler.postDelayed(() -> applySkin(), 10);
    }

    /**
     * Fades the whole splash frame to transparent over one second, then sets it GONE so the
     * invisible overlay no longer takes part in layout or touch handling.
     */
    private void fadeOutSplash() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.splashFrame, "alpha", 0f);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}

            public void onAnimationStart(Animator animation) {}

            public void onAnimationEnd(Animator animation) {
                MainActivity.this.splashFrame.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private String fragmentTag(AppConstants.FragmentType type) {
        // Tag and back-stack name built from the enum's string form, so each fragment type has one
        // fixed tag.
        return "fragment:" + type;
    }

    /**
     * Step 0 makes the splash image visible. Every call posts the next tick 150 ms later on
     * splashHandler; SkinLoadTask checks whether such a post is pending.
     */
    private void showSplashStep(int step) {
        if (step == 0) {
            splashImage.setVisibility(View.VISIBLE);
        }
        splashHandler.postDelayed(() -> advanceSplash(step), 150);
    }

    void initDrawer() {
        // Must run after setContentView; it also sets headerImage and headerLayout, which
        // applySkin and SkinLoadTask use.
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this::onNavItemSelected);
        View headerView = navigationView.getHeaderView(0);
        TextView appVersion = headerView.findViewById(R.id.tv_app_version);
        this.headerImage = headerView.findViewById(R.id.iv_header);
        this.headerLayout = headerView.findViewById(R.id.ll_header);
        // If the package info lookup throws, the version label is hidden instead of showing a
        // partial text.
        try {
            appVersion.setText(getString(R.string.version) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            appVersion.setVisibility(View.GONE);
        }
        headerView.findViewById(R.id.iv_market).setOnClickListener(this);
        headerView.findViewById(R.id.iv_share).setOnClickListener(this);
    }

    /**
     * Binds the views used across the activity; bottomSheet is not declared in this class, so it
     * comes from the superclass.
     */
    void initViews() {
        this.splashFrame = findViewById(R.id.frame_splash);
        this.splashImage = findViewById(R.id.iv_splash);
        this.bottomSheet = findViewById(R.id.bottomsheet);
        this.appBar = findViewById(R.id.app_bar);
        emptyLayout = findViewById(R.id.ll_empty);
        this.adBannerFrame = findViewById(R.id.frame_ad_banner);
        this.fabMenu = findViewById(R.id.fab_target_menu);
        findViewById(R.id.tv_ad_remove).setOnClickListener(this);
        findViewById(R.id.fab_target_new).setOnClickListener(this);
        findViewById(R.id.fab_target_list).setOnClickListener(this);
        this.fabMenu.setClosedOnTouchOutside(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the settings screen started in onDrawerItemSelected. On OK the skin is
        // reloaded and the main counters fragment resets its achievement tag; any exception there
        // is swallowed. Request code 2, the achievement screen, gets no handling here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                applySkinDelayed();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                if (fragment instanceof MainCountersFragment) {
                    ((MainCountersFragment) fragment).resetAchievTag();
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onBackPressed() {
        // Each press closes the innermost UI: first the open drawer, then the open FAB menu, then
        // fragment navigation.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (fabMenu.isOpened()) {
            fabMenu.close(true);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0) {
                // At the root a second press within 2000 ms of the previous one exits. Trace: a
                // press at t=0 shows the exit hint, and a press at t=1500 exits. The time is
                // updated on every root press.
                boolean canExit = lastBackPressTime + 2000L > System.currentTimeMillis();
                if (canExit) {
                    // When entry_count is exactly 2, the rating dialog replaces the direct exit;
                    // its buttons finish the activity.
                    if (App.preferences.getInt("entry_count", 0) == 2) {
                        showRatingDialog(getString(R.string.please_set_rating));
                    } else {
                        exitAfterRate();
                    }
                } else {
                    showMessage(R.string.exit_app);
                }
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Fragment frameContent = fragmentManager.findFragmentById(R.id.frame_content);
                if (frameContent instanceof SickDetailFragment) {
                    SickDetailFragment sickFragment = (SickDetailFragment) frameContent;
                    // The sick detail fragment runs its own collapse, and super.onBackPressed
                    // still pops the back stack afterwards.
                    sickFragment.collapseAndExit(false);
                } else if (frameContent instanceof CalcAlcoholFragment) {
                    CalcAlcoholFragment calcFragment = (CalcAlcoholFragment) frameContent;
                    // A press while the calculator shows results is consumed: calculate() runs and
                    // nothing is popped.
                    if (calcFragment.showingResults) {
                        calcFragment.calculate();
                        return;
                    }
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_target_new: {
                fabMenu.close(true);
                showNewTargetCategoryDialog();
                return;
            }
            case R.id.fab_target_list: {
                fabMenu.close(true);
                openFragment(AppConstants.FragmentType.FRAGMENT_TARGET_LIST, true, "");
                return;
            }
            case R.id.tv_ad_remove: {
                startActivity(new Intent(this, PurchaseActivity.class));
                return;
            }
            case R.id.iv_market: {
                CounterUtils.openAppStore(this, "com.teltano.notdrink");
                return;
            }
            case R.id.iv_share: {
                // The share text is built from string resources plus the store link, and the
                // drawer closes after the share is started.
                String shareText = getString(R.string.like_app) + " '" + getString(R.string.app_name) + "'. " +
                        getString(R.string.recommend_install) + " https://play.google.com/store/apps/details?id=com.teltano.notdrink";
                shareText(shareText);
                drawerLayout.closeDrawer(Gravity.START);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        abror.sD(this);
        // setContentView precedes the view lookups in initViews and initDrawer, and loadPurchases
        // follows it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadPurchases();
        // "vibrator" is the value of Context.VIBRATOR_SERVICE.
        this.vibrator = (Vibrator) getSystemService("vibrator");
        this.repository = new Repository(this);
        this.targetRepository = new TargetStore(getApplicationContext());
        this.adManager = InterstitialAdManager.getInstance(getApplicationContext());
        // Counted on every onCreate, recreation included, and committed at once; onBackPressed
        // compares it with 2.
        App.preferencesEditor.putInt("entry_count", App.preferences.getInt("entry_count", 0) + 1).commit();
        initViews();
        initDrawer();
        applySkinDelayed();
        // Only a fresh start runs the splash, opens the main fragment and resets the interstitial
        // timing. After recreation the fragment manager restores the fragments, and SkinLoadTask
        // fades out any splash that is still visible.
        if (savedInstanceState == null) {
            showSplashStep(0);
            openFragment(AppConstants.FragmentType.FRAGMENT_MAIN, false, "");
            this.adManager.resetShowTime();
        }
        this.adManager.preload(getApplicationContext());
        scheduleAdLoad();
    }

    @Override
    public void onDestroy() {
        // Every handler is cleared so that no pending skin retry, splash tick, drawer action or ad
        // load runs after destruction; the stores are then closed.
        super.onDestroy();
        skinHandler.removeCallbacksAndMessages(null);
        navHandler.removeCallbacksAndMessages(null);
        fragmentHandler.removeCallbacksAndMessages(null);
        splashHandler.removeCallbacksAndMessages(null);
        adHandler.removeCallbacksAndMessages(null);
        pendingHandler.removeCallbacksAndMessages(null);
        repository.close();
        this.targetRepository.close();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver is active only while the activity
        // is in the foreground.
        unregisterReceiver(this.actionReceiver);
        startReminders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached preference values are reread on every resume, so changes made on other screens
        // take effect on return.
        loadPreferences();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_kill_app");
        filter.addAction("action_achiev_opened");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "action_kill_app" finishes the activity. "action_achiev_opened" refreshes the
                // visible fragment and, when a "value" parcelable is attached, shows the
                // achievement dialog for it.
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "action_kill_app":
                            MainActivity.this.finishWithOk();
                            break;
                        case "action_achiev_opened":
                            MainActivity.this.refreshCurrentFragment();
                            Parcelable value = intent.getParcelableExtra("value");
                            if (value != null) {
                                MainActivity.this.showAchievementDialog(value);
                                break;
                            }
                            break;
                    }
                }
            }
        };
        actionReceiver = receiver;
        // On Android 13 and later the not-exported flag limits the receiver to broadcasts from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(filter), android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(filter));
        }
        // Run on every resume, so that a purchase made on another screen removes ads when the user
        // returns.
        hideProAds();
        startReminders();
        refreshWidgets();
        requestNotificationPermission();
    }

    /**
     * Decodes and crops the skin bitmaps off the main thread, then applies backgrounds and colours
     * on the main thread. A null drawable makes onPostExecute fall back to the average background
     * colour.
     */
    private class SkinLoadTask extends AsyncTask<Void, Void, Void> {

        private int viewWidth;

        private int viewHeight;

        private Drawable backgroundDrawable = null;

        private int headerWidth;

        private int headerHeight;

        /**
         * 0 selects a bundled image chosen by the skin_res_num preference, and 2 a file in the
         * background directory named by skin_file. Any other value loads no image.
         */
        private int skinSource;

        private Drawable headerDrawable = null;

        SkinLoadTask(int width, int height, int headerWidth, int headerHeight, int skinSource) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.headerWidth = headerWidth;
            this.headerHeight = headerHeight;
            this.skinSource = skinSource;
        }

        protected Void doInBackground(Void... param) {
            BitmapDrawable drawable = null;
            if (this.skinSource == 0) {
                // The first entry of the selected pair in backgroundResPairs is the full-size
                // background resource.
                Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.this.getResources(), AppConstants.backgroundResPairs[App.preferences.getInt("skin_res_num", 0)][0]);
                // The same bitmap is cropped twice: once to the drawer size for the screen
                // background and once to the header size.
                this.backgroundDrawable = new BitmapDrawable(MainActivity.this.getResources(), CounterUtils.cropBitmap(bitmap, this.viewWidth, this.viewHeight, false));
                drawable = new BitmapDrawable(MainActivity.this.getResources(), CounterUtils.cropBitmap(bitmap, this.headerWidth, this.headerHeight, false));
            } else if (this.skinSource == 2) {
                String customSkinPath = MediaUtils.getBackgroundDir() + File.separator + App.preferences.getString("skin_file", "");
                // A missing custom file returns early with both drawables still null, so only the
                // colours are applied.
                if (!new File(customSkinPath).exists()) {
                    return  null;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(customSkinPath);
                this.backgroundDrawable = new BitmapDrawable(MainActivity.this.getResources(), CounterUtils.cropBitmap(bitmap, this.viewWidth, this.viewHeight, false));
                drawable = new BitmapDrawable(MainActivity.this.getResources(), CounterUtils.cropBitmap(bitmap, this.headerWidth, this.headerHeight, false));
            }
            this.headerDrawable = drawable;
            return null;
        }

        protected void onPreExecute() {
            MainActivity.this.getWindow().setStatusBarColor(-16777216);
            MainActivity.this.getWindow().setNavigationBarColor(-16777216);
        }

        protected void onPostExecute(Void param) {
            // Marks the skin as loaded so advanceSplash may fade the splash out once its minimum
            // steps have run.
            MainActivity.this.splashDone = true;
            // All the colours come from the stored color_averrage_bg value: darker shades for the
            // bars, banner and bottom sheet, and a tile colour for the drawer header.
            int baseColor = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
            int dialogColor = CounterUtils.getShadeColor65(baseColor);
            int sheetColor = CounterUtils.getShadeColor70(baseColor);
            if (this.backgroundDrawable != null) {
                ViewCompat.setBackground(MainActivity.this.drawerLayout, this.backgroundDrawable);
            } else {
                MainActivity.this.drawerLayout.setBackgroundColor(baseColor);
            }
            if (this.headerDrawable != null) {
                MainActivity.this.headerImage.setImageDrawable(this.headerDrawable);
            } else {
                MainActivity.this.headerImage.setImageBitmap(null);
                MainActivity.this.headerImage.setBackgroundColor(baseColor);
            }
            MainActivity.this.bottomSheet.setBackgroundColor(sheetColor);
            MainActivity.this.adBannerFrame.setBackgroundColor(dialogColor);
            MainActivity.this.headerLayout.setBackgroundColor(CounterUtils.getTileColor(baseColor));
            int grey = -3355444;
            // States are matched in order, so a pressed item gets grey and any other enabled item
            // the shaded color.
            ColorStateList colorList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_enabled}
                    },
                    new int[]{
                            grey, CounterUtils.getShadeColor65(baseColor)
                    }
            );
            MainActivity.this.navigationView.setItemIconTintList(colorList);
            MainActivity.this.navigationView.setItemTextColor(colorList);
            MainActivity.this.getWindow().setStatusBarColor(dialogColor);
            MainActivity.this.getWindow().setNavigationBarColor(dialogColor);
            // While the splash loop ticks (a post is pending) it fades the splash itself, after its
            // minimum time; this fades only a splash that no loop shows, as after recreation.
            if (!MainActivity.this.splashHandler.hasMessages(0) && MainActivity.this.splashFrame.getVisibility() == View.VISIBLE)
                MainActivity.this.fadeOutSplash();

            // Оповещаем о смене темы
            Intent intent = new Intent("action_set_theme");
            MainActivity.this.getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Only two fragment types react: the main counters reset their achievement tag and the target
     * list reloads its data; others are left as they are.
     */
    public void refreshCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (fragment instanceof MainCountersFragment) {
            ((MainCountersFragment) fragment).resetAchievTag();
        } else if (fragment instanceof TargetListFragment) {
            TargetListFragment targetListFragment = (TargetListFragment) fragment;
            targetListFragment.reloadTargets();
        }
    }

    private static void consumePermissionResult(Boolean granted) {
        granted.booleanValue();
    }

    private void openAchievementFromDialog(MaterialDialog dialog, DialogAction action) {
        // Reads the kind and id stored by showAchievementDialog; with no view given, the screen
        // opens without a shared-element transition.
        openAchievement(null, achievementKind, achievementId);
    }

    private void rateApp(MaterialDialog dialog, DialogAction action) {
        // A rating above 4 opens the store page and a rating above 0 shows a thanks toast, and
        // both then finish. A rating of 0 reopens the dialog with a prompt and returns, so the
        // activity stays.
        if (ratingBar.getRating() > 4) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.teltano.notdrink")));
        } else if (ratingBar.getRating() > 0) {
            Toast.makeText(this, getString(R.string.thanks), Toast.LENGTH_LONG).show();
        } else {
            showRatingDialog(getString(R.string.please_select_rating));
            return;
        }
        finishWithOk();
    }

    private void skipRating(MaterialDialog dialog, DialogAction action) {
        exitAfterRate();
    }

    /**
     * Health categories and drink targets each fill the icon, title and text. For any other type
     * the defaults stay, so the layout's own icon and texts are left unchanged.
     */
    public void showAchievementDialog(Parcelable data) {
        int icon = -1;
        String title = "";
        String text = "";
        if (data instanceof HealthCategory) {
            HealthCategory category = (HealthCategory) data;
            achievementKind = "achievment";
            achievementId = category.id;
            icon = category.iconRes;
            title = getString(R.string.achiev_completed) + "!";
            text = CounterUtils.getAchievementText(getApplicationContext(), category);
        } else if (data instanceof Drink) {
            Drink target = (Drink) data;
            achievementKind = "target";
            achievementId = target.getId();
            // The icon is looked up by target type as an index into iconResIds.
            icon = AppConstants.iconResIds[target.getType()];
            title = getString(R.string.target_completed) + "!";
            text = target.describe(getApplicationContext(), false);
        }
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .title(R.string.congratulations)
                .positiveText(R.string.open)
                .negativeText(R.string.cancel)
                .customView(R.layout.dialog_achiev_opened, true)
                .onPositive(this::openAchievementFromDialog)
                .build();

        ImageView imageView = dialog.findViewById(R.id.iv_icon);
        if (icon != -1) imageView.setImageResource(icon);
        if (!title.isEmpty()) ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        if (!text.isEmpty()) ((TextView) dialog.findViewById(R.id.tv_text)).setText(text);
        dialog.show();
    }

    public void openAchievement(View imageView, String action, int id) {
        Intent intent = new Intent(getApplicationContext(), AchievmentActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("id", id);
        if (imageView != null) {
            // With a view, the screen opens with a shared-element transition named
            // "detail:header:image"; both paths use request code 2.
            Pair<View, String> pair = new Pair<>(imageView, "detail:header:image");
            ActivityCompat.startActivityForResult(this, intent, 2, ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair).toBundle());
        } else {
            startActivityForResult(intent, 2);
        }
    }

    public void showTargetDialog(AppConstants.ActionType actionType, int targetType, int targetId) {
        int[] values;
        boolean isEdit = actionType == AppConstants.ActionType.EDIT_TARGET;
        boolean isTimeType = CounterUtils.isTimeType(targetType);

        Drink target = null;

        // Edit mode loads the stored target: time values are parsed from its offset string, and
        // other types parse one integer into index 0.
        if (isEdit) {
            target = targetRepository.getById(targetId);
            String value = target.getValue();
            if (isTimeType) {
                values = CounterUtils.parseTimeOffset(value);
            } else {
                values = new int[]{Integer.parseInt(value), 0, 0};
            }
        } else {
            // Значения по умолчанию для каждого типа цели
            values = new int[][]{{0, 1, 0},{5000, 0, 0},{1000, 0, 0}}[targetType];
        }

        // Each editor change, from the plus and minus buttons, calls onTargetValuesChanged, which
        // rewrites the fields.
        targetEditor = isTimeType
                ? new DateCounter(newValues -> onTargetValuesChanged(targetType, newValues), values)
                : new SimpleCounter(newValues -> onTargetValuesChanged(targetType, newValues), values);

        MaterialDialog dialog = new MaterialDialog.Builder(this).theme(Theme.DARK)
                .title(actionType == AppConstants.ActionType.ADD_TARGET ? R.string.new_target : R.string.edit_target)
                .positiveText(actionType == AppConstants.ActionType.ADD_TARGET ? R.string.add : R.string.save)
                .negativeText(R.string.cancel)
                .customView(R.layout.dialog_add_target, true)
                .onPositive((dlg, act) -> onTargetConfirmed(actionType, targetType, targetId, dlg, act))
                .dismissListener(this::onTargetDialogDismissed)
                .build();

        inputLayoutYears = dialog.findViewById(R.id.text_input_1);
        inputLayoutMonths = dialog.findViewById(R.id.text_input_2);
        inputLayoutDays = dialog.findViewById(R.id.text_input_3);
        valueInput1 = dialog.findViewById(R.id.et_value_1);
        valueInput2 = dialog.findViewById(R.id.et_value_2);
        valueInput3 = dialog.findViewById(R.id.et_value_3);
        notifSwitch = dialog.findViewById(R.id.switch_target_notif);
        notifLabel = dialog.findViewById(R.id.tv_target_notif);
        descriptionInput = dialog.findViewById(R.id.et_description);
        notifSwitch.setOnCheckedChangeListener(this::onNotifToggled);
        notifLabel.setOnClickListener(this::toggleNotifSwitch);
        EditText mainValueInput = valueInput1;
        if (isTimeType) {
            // Limits handed to MinMaxFilter: years 0–99, months 0–11, days 0–30; a single-value
            // target gets 1–1,000,000.
            mainValueInput.setFilters(new InputFilter[]{new MinMaxFilter(0, 99)});
            valueInput2.setFilters(new InputFilter[]{new MinMaxFilter(0, 11)});
            valueInput3.setFilters(new InputFilter[]{new MinMaxFilter(0, 30)});
            mainValueInput.addTextChangedListener(new TargetValueWatcher(mainValueInput, targetType));
            valueInput2.addTextChangedListener(new TargetValueWatcher(valueInput2, targetType));
            valueInput3.addTextChangedListener(new TargetValueWatcher(valueInput3, targetType));
            inputLayoutMonths.setVisibility(View.VISIBLE);
            inputLayoutDays.setVisibility(View.VISIBLE);
        } else {
            mainValueInput.setFilters(new InputFilter[]{new MinMaxFilter(1, 1000000)});
            mainValueInput.addTextChangedListener(new TargetValueWatcher(mainValueInput, targetType));
            inputLayoutMonths.setVisibility(View.GONE);
            inputLayoutDays.setVisibility(View.GONE);
        }
        if (isEdit) {
            notifSwitch.setChecked(target.isActive());
            // The description text lives in the target's date field: it is read from getDate here
            // and passed as the date argument on save.
            descriptionInput.setText(target.getDate());
            descriptionInput.setSelection(target.getDate().length());
        }
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(getString(R.string.target_title) + " " + getString(AppConstants.targetDescriptionResIds[targetType]));
        // Runs after the watchers are attached, so the initial texts pass through them into
        // targetEditor.
        setTargetValues(targetType, targetEditor.getValues());

        // SwipeGestureListener reports gesture codes to onMinusGesture and onPlusGesture.
        GestureDetector minusTapListener = new GestureDetector(this, new SwipeGestureListener(this::onMinusGesture));
        GestureDetector plusTapListener = new GestureDetector(this, new SwipeGestureListener(this::onPlusGesture));

        // Both buttons share onTouchButton, which picks the detector by view id.
        dialog.findViewById(R.id.btn_minus).setOnTouchListener((v, event) ->
                onTouchButton(minusTapListener, plusTapListener, v, event));
        dialog.findViewById(R.id.btn_plus).setOnTouchListener((v, event) ->
                onTouchButton(minusTapListener, plusTapListener, v, event));

        dialog.show();
    }

    private void onTargetDialogDismissed(DialogInterface dialogInterface) {
        // Cancels the editor and drops it, so later input events must not reach it.
        this.targetEditor.cancel();
        this.targetEditor = null;
    }

    private void onNotifToggled(CompoundButton buttonView, boolean isChecked) {
        notifLabel.setText(isChecked ? R.string.notif_turn_on : R.string.notif_turn_off);
    }

    private void toggleNotifSwitch(View view) {
        notifSwitch.setChecked(!notifSwitch.isChecked());
    }

    /**
     * Gesture 0, a tap, changes the value by one step; 1, a long press, calls startDecrease. Other
     * gestures do nothing.
     */
    private void onMinusGesture(int gesture) {
        if (gesture == 0) targetEditor.decrement();
        else if (gesture == 1) targetEditor.startDecrease();
    }

    /**
     * The counterpart of onMinusGesture: gesture 0 calls increment and gesture 1 calls
     * startIncrease.
     */
    private void onPlusGesture(int gesture) {
        if (gesture == 0) targetEditor.increment();
        else if (gesture == 1) targetEditor.startIncrease();
    }

    /**
     * Feeds the event to the detector of the touched button, and calls reset on the editor when
     * the finger lifts. Returning false leaves the event unconsumed, so the button's own touch
     * handling still runs.
     */
    private boolean onTouchButton(GestureDetector minusTapListener, GestureDetector plusTapListener, View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_plus:
                plusTapListener.onTouchEvent(event);
                break;
            case R.id.btn_minus:
                minusTapListener.onTouchEvent(event);
                break;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            targetEditor.reset();
        }
        return false;
    }

    private void onTargetValuesChanged(int type, int[] values) {
        setTargetValues(type, values);
    }

    /**
     * The stored value is the editor's formatValue text, and the notification flag comes from the
     * switch; the action type decides between insert and update.
     */
    private void onTargetConfirmed(AppConstants.ActionType actionType, int targetType, int targetId, MaterialDialog dialog, DialogAction action) {
        String value = targetEditor.formatValue();
        String description = descriptionInput.getText().toString();
        boolean isActive = notifSwitch.isChecked();
        if (actionType == AppConstants.ActionType.ADD_TARGET) {
            saveNewTarget(targetType, value, description, isActive);
        } else {
            updateTarget(targetId, value, description, isActive);
        }
    }

    /**
     * Settings uses request code 1 so that onActivityResult can reapply the skin; the other items
     * start without a result. Unknown ids do nothing.
     */
    private void onDrawerItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.drawer_menu_item_setting: {
                startActivityForResult(new Intent(this, SettingsActivity.class), 1);
                return;
            }
            case R.id.drawer_menu_item_pro: {
                intent = new Intent(this, PurchaseActivity.class);
                break;
            }
            case R.id.drawer_menu_item_help: {
                intent = new Intent(this, HelpActivity.class);
                break;
            }
            case R.id.drawer_menu_item_about: {
                intent = new Intent(this, AboutActivity.class);
                break;
            }
            case R.id.drawer_menu_item_group_vk: {
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://community.example/group"));
                break;
            }
            default: {
                return;
            }
        }
        startActivity(intent);
    }

    private boolean onNavItemSelected(MenuItem menuItem) {
        // The action runs 300 ms after the drawer starts closing; returning true marks the item as
        // selected.
        drawerLayout.closeDrawer(Gravity.START);
        navHandler.postDelayed(() -> onDrawerItemSelected(menuItem), 300);
        return true;
    }

    /**
     * Removing the old views first keeps at most one banner in the frame.
     */
    private void attachBanner(BannerAdView adView) {
        adBannerFrame.removeAllViews();
        adBannerFrame.addView(adView);
    }

    public static void showBanner(MainActivity activity, BannerAdView adView) {
        activity.attachBanner(adView);
    }

    private void loadAds() {
        BannerAdManager bannerAdManager = BannerAdManager.getInstance();
        // The banner size is computed from the banner frame, and the load listener receives both
        // this activity and the new view.
        BannerAdView adView = bannerAdManager.loadBanner(this, bannerAdManager.getAdSize(this, adBannerFrame));
        bannerAdManager.setListener(new BannerLoadListener(this, adView));
    }

    private void onResetConfirmed(MaterialDialog dialog, DialogAction action) {
        // The reason is the dialog's input text, or "" when the dialog has no input field.
        saveDrink(Calendar.getInstance().getTimeInMillis(), dialog.getInputEditText() != null ? dialog.getInputEditText().getText().toString() : "");
        // Stored only once, while still 0: getStartDate then returns the start of the current
        // streak, read before time_last_drink is overwritten on the next line.
        if (App.preferences.getLong("first_time_last_drink", 0) == 0) {
            App.preferencesEditor.putLong("first_time_last_drink", getStartDate().getTime()).commit();
        }
        App.preferencesEditor.putLong("time_last_drink", System.currentTimeMillis()).commit();
        // Reloading the start date right after the write lets the counters count from now; widgets
        // and the visible fragment then refresh.
        loadStartDate();
        refreshWidgets();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (fragment instanceof MainCountersFragment) {
            ((MainCountersFragment) fragment).resetAchievTag();
        } else if (fragment instanceof ResetsFragment) {
            ((ResetsFragment) fragment).resetCalendar();
        }
    }

    public void showRatingDialog(String message) {
        int baseColor = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        // The divider uses the base colour at 0.65 brightness.
        int dialogColor = CounterUtils.adjustBrightness(baseColor, 0.65F);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .dividerColor(dialogColor)
                .backgroundColor(baseColor)
                // White (-1), so the title reads on the background colour.
                .titleColor(-1)
                .customView(R.layout.dialog_set_rating, true)
                .title(R.string.set_rating)
                .positiveText(R.string.rating)
                .negativeText(R.string.skip)
                .onPositive(this::rateApp)
                .onNegative(this::skipRating)
                .show();
        // Kept in a field because rateApp reads the rating after the dialog closes.
        this.ratingBar = dialog.findViewById(R.id.ratingBar);
        ((LayerDrawable) ratingBar.getProgressDrawable()).getDrawable(2).setColorFilter(-256, PorterDuff.Mode.SRC_ATOP);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(message);
    }

    public void refreshWidgets() {
        new WidgetRefresher(getApplicationContext()).refresh();
    }

    /**
     * The flag shows or hides the neutral button that opens the disruption history; the positive
     * button records the reset through onResetConfirmed.
     */
    public void showDisruptionDialog(boolean show) {
        new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .title(R.string.i_broke)
                .content(R.string.reset_counter)
                .iconRes(R.drawable.mem_face_ok)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .input(getString(R.string.reason_for_disruption), "", MainActivity::onReasonChanged)
                .onPositive(this::onResetConfirmed)
                .neutralText(R.string.disruptions)
                .onNeutral(this::openResetsOnCancel)
                .show()
                .getActionButton(DialogAction.NEUTRAL)
                .setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    void onImageSaved(String filename) {}

    public void onScrollOffsetChanged(float scrollOffsetPercent) {
        // The FAB appears only when the offset is exactly 0 and the main counters fragment is
        // showing; any other offset or screen hides it.
        boolean notScrolledDown = scrollOffsetPercent == 0;
        if (notScrolledDown && getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof MainCountersFragment) {
            showFab();
        } else {
            hideFab();
        }
    }

    private static void onReasonChanged(MaterialDialog dialog, CharSequence input) {
    }

    private void openResetsOnCancel(MaterialDialog dialog, DialogAction action) {
        openFragment(AppConstants.FragmentType.FRAGMENT_RESETS, true, "");
    }

    public void showNewTargetCategoryDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .customView(R.layout.dialog_select_target_category, false)
                .title(R.string.new_target)
                .negativeText(R.string.cancel)
                .build();
        RecyclerView recyclerView = dialog.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter reports the chosen target type, which closes this dialog and opens the add
        // dialog for that type.
        recyclerView.setAdapter(new TargetCategoryAdapter(type -> addTargetFromCategory(dialog, type)));
        dialog.show();
    }

    void hideProAds() {
        // Besides removing the banner, the drawer's pro item is hidden; nothing here shows them
        // again.
        if (CounterUtils.isProVersion()) {
            adBannerFrame.removeAllViews();
            adBannerFrame.setVisibility(View.GONE);
            Menu menu = navigationView.getMenu();
            menu.findItem(R.id.drawer_menu_item_pro).setVisible(false);  // Скроет пункт меню "Pro версия"
        }
    }

    public void openFragment(AppConstants.FragmentType fragmentType, boolean addToBackStack, String args) {
        boolean isMainFragment = fragmentType == AppConstants.FragmentType.FRAGMENT_MAIN;
        // The main fragment never waits for an ad. Otherwise, when an interstitial may be shown,
        // the fragment opens after it closes or fails to show, and the next ad is preloaded as
        // soon as one is shown. Each call replaces the previous callback.
        if (isMainFragment || !adManager.canShowAd()) {
            showFragment(fragmentType, addToBackStack, args);
        } else {
            adManager.setCallback(new InterstitialAdManager.InterstitialAdCallback() {
                @Override
                public void onAdShown() {
                    adManager.preload(getApplicationContext());
                }

                @Override
                public void onAdClosed() {
                    showFragment(fragmentType, addToBackStack, args);
                }

                @Override
                public void onAdFailedToShow() {
                    showFragment(fragmentType, addToBackStack, args);
                }
            });
            adManager.showWithDelay(this);
        }
    }

    void finishWithOk() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    public void showFragment(AppConstants.FragmentType fragmentType, boolean addToBackStack, String args) {
        // FRAGMENT_DEFAULT is ignored.
        boolean canShowFragment = fragmentType != AppConstants.FragmentType.FRAGMENT_DEFAULT;
        if (canShowFragment) {
            fragmentHandler.postDelayed(() -> updateAppBarForFragment(fragmentType), 100);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = createFragment(fragmentType, args);
            if (addToBackStack) {
                // Back-stack entries are named with the same tag as the fragment, and the custom
                // animations are set before replace, because they apply only to operations added
                // after them.
                fragmentTransaction.addToBackStack(fragmentTag(fragmentType));
                fragmentTransaction.setCustomAnimations(
                        R.anim.enter, R.anim.exit,
                        R.anim.enter_p, R.anim.exit_p
                );
                fragmentTransaction.replace(R.id.frame_content, fragment, fragmentTag(fragmentType));
            } else {
                // Root-level screens replace the content with a standard transition and no
                // back-stack entry, so back at root reaches the exit logic in onBackPressed.
                fragmentTransaction.setTransition(4099);
                fragmentTransaction.replace(R.id.frame_content, fragment);
            }
            fragmentTransaction.commit();
        }
    }

    public void onPurchasesLoaded(List list) {
        for (Purchase purchase : (List<Purchase>) list) {
            // Only each purchase's first SKU is checked; "proversion" turns the preference on, and
            // nothing here turns it off.
            switch ((String) purchase.getSkus().get(0)) {
                case "proversion": {
                    App.preferencesEditor.putBoolean("proversion", true).commit();
                    break;
                }
            }
        }
    }

    /**
     * The getters below share one pattern: return the cache unless it holds its "not loaded"
     * value, otherwise load it first.
     */
    public float getAlcoholPerDay() {
        if (alcoholPerDay != -1) {
            return alcoholPerDay;
        } else {
            loadAlcoholPerDay();
            return alcoholPerDay;
        }
    }

    public Date getStartDate() {
        if (startDate != null) {
            return startDate;
        } else {
            loadStartDate();
            return startDate;
        }
    }

    public float getMoneyPerDay() {
        if (moneyPerDay != -1) {
            return moneyPerDay;
        } else {
            loadMoneyPerDay();
            return moneyPerDay;
        }
    }

    /**
     * Builds a new list each call with the Drink of every cached DrinkCount whose type matches;
     * the cache is loaded on first use.
     */
    public ArrayList getTargetsByType(int type) {
        if (this.cachedTargets == null) {
            loadTargets();
        }
        ArrayList filtered = new ArrayList<>();
        for (DrinkCount item : (ArrayList<DrinkCount>) this.cachedTargets) {
            if (item.getDrink().getType() == type) {
                filtered.add(item.getDrink());
            }
        }
        return filtered;
    }

    /**
     * Only the single sick, motivation and test screens receive args. Types without a case,
     * FRAGMENT_DEFAULT among them, return null.
     */
    public Fragment createFragment(AppConstants.FragmentType fragmentType, String args) {
        switch (fragmentType) {
            case FRAGMENT_MAIN:                 return MainCountersFragment.newInstance();
            case FRAGMENT_HEALTH:               return HealthModeFragment.newInstance();
            case FRAGMENT_TARGET_LIST:          return TargetListFragment.newInstance();
            case FRAGMENT_RESETS:               return ResetsFragment.newInstance();
            case FRAGMENT_SICKS:                return SickGroupFragment.newInstance();
            case FRAGMENT_SICK:                 return SickDetailFragment.newInstance(args);
            case FRAGMENT_MOTIVATIONS:          return MotivationFragment.newInstance();
            case FRAGMENT_MOTIVATION:           return MotivationListFragment.newInstance(args);
            case FRAGMENT_GALLERY:              return GalleryFragment.newInstance();
            case FRAGMENT_GALLERY_IMAGE:        return ImageGalleryFragment.newInstance();
            case FRAGMENT_GALLERY_VIDEO:        return VideoGalleryFragment.newInstance();
            case FRAGMENT_TESTS:                return TestsFragment.newInstance();
            case FRAGMENT_TEST:                 return TestFragment.newInstance(args);
            case FRAGMENT_CALCS:                return CalcsFragment.newInstance();
            case FRAGMENT_CALC_ALCOHOL_IN_BLOOD:   return CalcAlcoholFragment.newInstance();
            case FRAGMENT_HUMAN_BEHAVIOR:          return HumanBehaviorFragment.newInstance();
            case FRAGMENT_ALCOHOL_IN_DRINKS: return SickListFragment.newInstance();
        }
        return null;
    }

    public void showFab() {
        // Made visible before showMenu because the menu may have been hidden by setVisibility.
        this.fabMenu.setVisibility(View.VISIBLE);
        this.fabMenu.showMenu(false);
    }

    public void hideFab() {
        this.fabMenu.hideMenu(false);
    }

    public void vibrate() {
        CounterUtils.vibrateShort(vibrator);
    }

    public void loadPurchases() {
        ProductQuery productQuery = new ProductQuery();
        List productIds = new ArrayList<>();
        productIds.add("proversion");
        productQuery.setSkus(productIds);
        BillingManager manager = BillingManager.getInstance(this, productQuery);
        // Observed with this activity as lifecycle owner, so updates arrive only while the
        // activity is active and stop when it is destroyed.
        manager.getPurchases().observe(this, purchases -> onPurchasesLoaded((List) purchases));
    }

    public void loadTargets() {
        this.cachedTargets = targetRepository.getAll();
    }

    public void loadAlcoholPerDay() {
        alcoholPerDay = App.preferences.getFloat("alc_in_day", 0);
    }

    public void loadMoneyPerDay() {
        moneyPerDay = App.preferences.getFloat("money_in_day", 0);
    }

    public void loadStartDate() {
        startDate = CounterUtils.getLastDrinkDate();
    }

    public void loadCurrency() {
        currencyIndex = App.preferences.getInt("valuta", 0);
    }

    public int getCurrency() {
        if (currencyIndex != -1) {
            return currencyIndex;
        } else {
            loadCurrency();
            return currencyIndex;
        }
    }

    /**
     * Refreshes the four cached preference values; the target cache is not part of this refresh.
     */
    private void loadPreferences() {
        loadStartDate();
        loadMoneyPerDay();
        loadAlcoholPerDay();
        loadCurrency();
    }
}
