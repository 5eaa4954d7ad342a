/*
 * Hosts the app's main screen: a navigation drawer, content fragments swapped into frame_content,
 * a skinned background, a frame-by-frame splash and a banner ad row. On first creation, setTheme
 * polls until the drawer has a size, then starts LoadBGImage. Meanwhile splashShow steps the
 * splash images every 150 ms. When the image task sets bgLoaded, the splash loop fades out through
 * splashHide, which then starts the banner ads. Navigation goes through setFragment, which can
 * park a request in fragment_id_, add_to_back_stack_ and arg_ while an interstitial shows;
 * onResume replays it later.
 */
package com.teltano.notdrink.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.database.DBLib;
import com.teltano.notdrink.fragment.FragmentAcoholInDrinks;
import com.teltano.notdrink.fragment.FragmentCalcAcoholInBlood;
import com.teltano.notdrink.fragment.FragmentCalcs;
import com.teltano.notdrink.fragment.FragmentGallery;
import com.teltano.notdrink.fragment.FragmentGalleryImage;
import com.teltano.notdrink.fragment.FragmentGalleryVideo;
import com.teltano.notdrink.fragment.FragmentHealth;
import com.teltano.notdrink.fragment.FragmentHumanBehavior;
import com.teltano.notdrink.fragment.FragmentMain;
import com.teltano.notdrink.fragment.FragmentMotivationList;
import com.teltano.notdrink.fragment.FragmentMotivations;
import com.teltano.notdrink.fragment.FragmentSick;
import com.teltano.notdrink.fragment.FragmentSicks;
import com.teltano.notdrink.fragment.FragmentTest;
import com.teltano.notdrink.fragment.FragmentTests;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequestError;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.arulnadhan.bottomsheet.BottomSheetLayout;

@SuppressLint("SetTextI18n")
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gets the skin background in LoadBGImage, and its measured size is what setTheme waits for
     * before loading images.
     */
    public DrawerLayout drawer;
    private NavigationView navigationView;
    private FrameLayout frameSplash;
    private ImageView ivSplash, ivHeader;
    private LinearLayout llHeader;
    public AppBarLayout appBar;
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout llEmpty;
    private BroadcastReceiver receiver;
    /**
     * Each delayed job has its own handler, so onDestroy can drop every pending post and no
     * runnable touches views of a destroyed activity.
     */
    private Handler handlerSetTheme = new Handler(), handlerSetFragment = new Handler(), handlerSplashAnimation = new Handler(),
            handlerAdBanner = new Handler(), handlerCloseVideo = new Handler();
    public DBLib dblib;
    public Map<View, YouTubeThumbnailLoader> youTubeThumbnailLoaderMap = new HashMap<>();
    /**
     * Reloaded from preferences on every onResume, defaulting to 0 when nothing is saved.
     */
    public float money_in_day = 0, alc_in_day = 0;
    public int valuta = 0;
    /**
     * Set only in LoadBGImage.onPostExecute and never reset; splashShow keeps ticking until it is
     * true.
     */
    private boolean bgLoaded = false;
    /**
     * A pending navigation request saved while an ad shows; FRAGMENT_DEFAULT means nothing is
     * pending, and onResume replays only non-default values.
     */
    private Constants.fragments fragment_id_ = Constants.fragments.FRAGMENT_DEFAULT;
    private String arg_ = "";
    private boolean add_to_back_stack_;
    private FrameLayout frameAdBanner;

    private RatingBar ratingBar;

    /**
     * Time in milliseconds of the last back press on the root screen; starts at 0, so the first
     * press only shows the exit hint.
     */
    private static long back_pressed;
    /**
     * Cache for getDateLastDrink, refreshed on every onResume through setDateLastDrink.
     */
    private Date date_last_drink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dblib = new DBLib(this);

        // Counts every onCreate, including recreation after a configuration change; onBackPressed
        // offers the rating dialog only when this count is exactly 2.
        int entry_count = App.sPref.getInt("entry_count", 0);
        App.editor.putInt("entry_count", (entry_count + 1)).commit();

        initView();
        initDrawer();

        // On recreation the fragment manager restores the shown content itself, so only the theme
        // is reloaded; views are new and need their background again, but no splash runs.
        if (savedInstanceState == null) {
            setTheme();
            splashShow(0);
            setFragment(Constants.fragments.FRAGMENT_MAIN, false, "");
            App.resetInterstitialShowTime();
        } else
            setTheme();

        App.loadInterstitialAD();

        // reschedule the achievement notification alarm
        if(Utils.checkNotifAchievShow())
            Utils.reSetAlarmAchiev(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        setDateLastDrink();
        money_in_day = App.sPref.getFloat("money_in_day", 0);
        alc_in_day = App.sPref.getFloat("alc_in_day", 0);
        valuta = App.sPref.getInt("valuta", 0);
        // A new receiver is made on each resume and unregistered in onPause, so the app listens
        // for the close action only while this screen is in the foreground.
        IntentFilter filterCloseApp = new IntentFilter();
        filterCloseApp.addAction("action_kill_app");
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null && intent.getAction().equals("action_kill_app")) {
                    closeApp();
                }
            }
        };
        registerReceiver(receiver, new IntentFilter(filterCloseApp));
        // A non-default id means an ad interrupted navigation; 100 ms after returning, the stored
        // request goes through setFragment again with the same arguments.
        if (fragment_id_ != Constants.fragments.FRAGMENT_DEFAULT) {
            handlerSetFragment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFragment(fragment_id_, add_to_back_stack_, arg_);
                }
            }, 100);
        }

        // Runs on every resume, so a purchase made in PurchaseActivity removes the banner as soon
        // as the user comes back.
        checkPro();

        Utils.cancelNotification(this, 0);
    }

    /**
     * Only hides ads and the purchase menu item for pro users; nothing here shows them again for
     * non-pro users.
     */
    void checkPro(){
        if (Utils.isProVersion()) {
            frameAdBanner.removeAllViews();
            frameAdBanner.setVisibility(View.GONE);
            navigationView.getMenu().findItem(R.id.drawer_menu_item_pro).setVisible(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears all five queues before closing the database, so no delayed splash, theme,
        // fragment or ad job runs after destruction.
        handlerSetTheme.removeCallbacksAndMessages(null);
        handlerSetFragment.removeCallbacksAndMessages(null);
        handlerSplashAnimation.removeCallbacksAndMessages(null);
        handlerAdBanner.removeCallbacksAndMessages(null);
        handlerCloseVideo.removeCallbacksAndMessages(null);
        dblib.closeDBLib();
        System.gc();
    }

    void initView() {
        frameSplash = (FrameLayout) findViewById(R.id.frame_splash);
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        // bottomsheet is not declared in this class; it is an inherited field assigned here and
        // later tinted in LoadBGImage.
        bottomsheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        frameAdBanner = (FrameLayout) findViewById(R.id.frame_ad_banner);
        findViewById(R.id.tv_ad_remove).setOnClickListener(this);
    }

    void initDrawer() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Every item closes the drawer and returns true; ids not listed only close it. Settings is
        // started with request code 1, which onActivityResult matches.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.drawer_menu_item_about:
                        startActivity(new Intent(MainActivity.this, AboutActivity.class));
                        break;
                    case R.id.drawer_menu_item_facebook:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/devteam")));
                        break;
                    case R.id.drawer_menu_item_help:
                        startActivity(new Intent(MainActivity.this, HelpActivity.class));
                        break;
                    case R.id.drawer_menu_item_pro:
                        startActivity(new Intent(MainActivity.this, PurchaseActivity.class));
                        break;
                    case R.id.drawer_menu_item_setting:
                        startActivityForResult(new Intent(MainActivity.this, SettingsActivity.class), 1);
                        break;
                }
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        View header = navigationView.getHeaderView(0);
        TextView tvAppVersion = (TextView) header.findViewById(R.id.tv_app_version);
        ivHeader = (ImageView) header.findViewById(R.id.iv_header);
        llHeader = (LinearLayout) header.findViewById(R.id.ll_header);
        // The version label is hidden if the package lookup throws, rather than showing an empty
        // version.
        try {
            tvAppVersion.setText(getString(R.string.version) + " "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            tvAppVersion.setVisibility(View.GONE);
        }
        // Builds the share message from three string resources plus the store address, then closes
        // the drawer.
        header.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareText(getString(R.string.like_app) + " '" + getString(R.string.app_name) + "'. "
                        + getString(R.string.recommend_install)
                        + " https://play.google.com/store/apps/details?id=com.teltano.notdrink");
                drawer.closeDrawer(GravityCompat.START);
            }
        });

    }


    /**
     * Example: setFragment(FRAGMENT_TESTS, true, "") while App.showAdIfCheck() is true stores the
     * three values and returns without a transaction. onResume later replays it. FRAGMENT_MAIN
     * never asks for an ad.
     */
    public void setFragment(final Constants.fragments fragment_id, boolean add_to_back_stack, final String arg) {

        boolean show_ad = fragment_id != Constants.fragments.FRAGMENT_MAIN && App.showAdIfCheck();
        if (show_ad) {
            // remember the request; onResume opens it after the ad
            fragment_id_ = fragment_id;
            add_to_back_stack_ = add_to_back_stack;
            arg_ = arg;
            return;
        } else {
            // The request is being carried out now, so the pending slot is cleared; otherwise the
            // next onResume would open the same screen again.
            fragment_id_ = Constants.fragments.FRAGMENT_DEFAULT;
            add_to_back_stack_ = false;
            arg_ = "";

            // FRAGMENT_DEFAULT is the "nothing" value, so it clears the pending state and commits
            // no transaction.
            if (fragment_id != Constants.fragments.FRAGMENT_DEFAULT) {
                // collapse the app bar for the section list screens
                handlerSetFragment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment_id == Constants.fragments.FRAGMENT_HEALTH
                                || fragment_id == Constants.fragments.FRAGMENT_SICKS
                                || fragment_id == Constants.fragments.FRAGMENT_MOTIVATIONS
                                || fragment_id == Constants.fragments.FRAGMENT_GALLERY
                                || fragment_id == Constants.fragments.FRAGMENT_TESTS
                                || fragment_id == Constants.fragments.FRAGMENT_CALCS)
                            appBar.setExpanded(false,true);
                    }
                }, 100);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = getFragment(fragment_id, arg);
                // Back-stack entries get custom enter, exit and pop animations and a tag built
                // from the enum value, such as "fragment:" followed by FRAGMENT_TESTS. Plain
                // replacements fade and are not tagged, so back on them reaches the exit logic in
                // onBackPressed.
                if (add_to_back_stack) {
                    transaction.addToBackStack(getTag(fragment_id));
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter_p, R.anim.exit_p);
                    transaction.replace(R.id.frame_content, fragment, getTag(fragment_id));
                } else {
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.replace(R.id.frame_content, fragment);
                }
                transaction.commit();
            }
        }
    }

    /**
     * Only FragmentSick, FragmentMotivationList and FragmentTest receive arg; the other cases
     * ignore it. Ids without a case, including FRAGMENT_DEFAULT, return null.
     */
    public Fragment getFragment(Constants.fragments fragment_id, String arg) {
        switch (fragment_id) {
            case FRAGMENT_MAIN:
                return FragmentMain.newInstance();
            case FRAGMENT_HEALTH:
                return FragmentHealth.newInstance();
            case FRAGMENT_SICKS:
                return FragmentSicks.newInstance();
            case FRAGMENT_SICK:
                return FragmentSick.newInstance(arg);
            case FRAGMENT_MOTIVATIONS:
                return FragmentMotivations.newInstance();
            case FRAGMENT_MOTIVATION_LIST:
                return FragmentMotivationList.newInstance(arg);
            case FRAGMENT_GALLERY:
                return FragmentGallery.newInstance();
            case FRAGMENT_GALLERY_IMAGE:
                return FragmentGalleryImage.newInstance();
            case FRAGMENT_GALLERY_VIDEO:
                return FragmentGalleryVideo.newInstance();
            case FRAGMENT_TESTS:
                return FragmentTests.newInstance();
            case FRAGMENT_TEST:
                return FragmentTest.newInstance(arg);
            case FRAGMENT_CALCS:
                return FragmentCalcs.newInstance();
            case FRAGMENT_CALC_ALCOHOL_IN_BLOOD:
                return FragmentCalcAcoholInBlood.newInstance();
            case FRAGMENT_HUMAN_BEHAVIOR:
                return FragmentHumanBehavior.newInstance();
            case FRAGMENT_ALCOHOL_IN_DRINKS:
                return FragmentAcoholInDrinks.newInstance();
            default:
                return null;
        }
    }

    private String getTag(Constants.fragments fragment_id) {
        return "fragment:" + fragment_id;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first. Without one, an empty back stack means the
        // root screen, where exit needs a second press within 2000 ms.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() == 0) {
                // Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500
                // passes because 12000 > 11500. A press at 12500 fails and shows the hint again.
                // The time is stored after both branches.
                if (back_pressed + 2000 > System.currentTimeMillis()) {
                    int entry_count = App.sPref.getInt("entry_count", 0);
                    if (entry_count == 2)
                        ratingDialog(getString(R.string.please_set_rating));
                    else
                        exit();
                } else
                    showSnackBar(getString(R.string.exit_app));
                back_pressed = System.currentTimeMillis();
            } else {
                // Two screens handle back themselves. FragmentSick runs back(false) before the
                // pop. FragmentCalcAcoholInBlood pops only when its result is hidden; otherwise
                // calcResult is called and the screen stays.
                Fragment fragment = fm.findFragmentById(R.id.frame_content);
                if (fragment instanceof FragmentSick) {
                    ((FragmentSick) fragment).back(false);
                    super.onBackPressed();
                } else if (fragment instanceof FragmentCalcAcoholInBlood) {
                    FragmentCalcAcoholInBlood fragmentCalcAcoholInBlood = (FragmentCalcAcoholInBlood) fragment;
                    if (!fragmentCalcAcoholInBlood.resultVisible)
                        super.onBackPressed();
                    else
                        fragmentCalcAcoholInBlood.calcResult();
                } else super.onBackPressed();
            }
        }
    }

    /**
     * When an interstitial is ready, App takes over closing after it is shown; otherwise the
     * activity finishes at once.
     */
    private void exit() {
        if (App.checkAdIsReadyToShow())
            App.closeAppAfterShowAdMobInterstitial();
        else closeApp();
    }

    void closeApp() {
        // Shared by the kill broadcast, the rating dialog and exit; it sets RESULT_OK before
        // finishing.
        setResult(RESULT_OK);
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadBGImage extends AsyncTask<Void, Integer, Void> {

        private int width_bg, height_bg, width_header, height_header, skinType, skinNum;
        private Drawable drawable_bg = null, drawable_header = null;

        LoadBGImage(int width_bg, int height_bg, int width_header, int height_header, int skinType, int skinNum) {
            this.width_bg = width_bg;
            this.height_bg = height_bg;
            this.width_header = width_header;
            this.height_header = height_header;
            this.skinType = skinType;
            this.skinNum = skinNum;
        }

        @Override
        protected void onPreExecute() {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Bars turn black while decoding on API 21 and up, and get skin colors again in
                // onPostExecute.
                getWindow().setStatusBarColor(Color.BLACK);
                getWindow().setNavigationBarColor(Color.BLACK);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // skin_source 0 uses a bundled image picked by skin_res_num, and 2 uses a saved file
            // named by skin_file. Any other value, or a missing file, leaves both drawables null,
            // so onPostExecute falls back to plain colors.
            if (skinType == 0) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), Constants.skinDrawIds[skinNum][0]);
                // The same decoded bitmap is scaled twice, once to the drawer size and once to the
                // header size.
                drawable_bg = new BitmapDrawable(getResources(), Utils.getBitmapResize(bmp, width_bg, height_bg));
                drawable_header = new BitmapDrawable(getResources(), Utils.getBitmapResize(bmp, width_header, height_header));
            } else if (skinType == 2) {
                String path = Utils.getBgDir() + File.separator + App.sPref.getString("skin_file", "");
                File file = new File(path);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    drawable_bg = new BitmapDrawable(getResources(), Utils.getBitmapResize(bitmap, width_bg, height_bg));
                    drawable_header = new BitmapDrawable(getResources(), Utils.getBitmapResize(bitmap, width_header, height_header));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Setting bgLoaded lets the splash loop stop on its next tick after frame 12.
            bgLoaded = true;
            // Every tint here comes from one saved average color: a darker shade for the banner
            // row and system bars, a root color for the bottom sheet and a tile color for the
            // header strip.
            int color_fragment_bg = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
            int color_fragment_bg_dark = Utils.getDarkColor(color_fragment_bg);
            int color_menu_bg = Utils.getRootColor(color_fragment_bg);

            if (drawable_bg != null)
                ViewCompat.setBackground(drawer, drawable_bg);
            else
                drawer.setBackgroundColor(color_fragment_bg);

            if (drawable_header != null)
                ivHeader.setImageDrawable(drawable_header);
            else {
                // The old bitmap is cleared so that, when switching from an image skin to a
                // color-only one, the previous picture does not stay in the header.
                ivHeader.setImageBitmap(null);
                ivHeader.setBackgroundColor(color_fragment_bg);
            }

            bottomsheet.setBackgroundColor(color_menu_bg);

            frameAdBanner.setBackgroundColor(color_fragment_bg_dark);
            llHeader.setBackgroundColor(Utils.getFragmentTileColor(color_fragment_bg));

            // A color state list uses the first state that matches, and pressed items are also
            // enabled, so the pressed entry has to come first for light gray to show while
            // pressed.
            ColorStateList navigationViewColorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_enabled}
                    },
                    new int[]{
                            Color.LTGRAY,
                            Utils.getDarkColor(color_fragment_bg)
                    }
            );
            navigationView.setItemIconTintList(navigationViewColorStateList);
            navigationView.setItemTextColor(navigationViewColorStateList);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color_fragment_bg_dark);
                getWindow().setNavigationBarColor(color_fragment_bg_dark);
            }

            // While the splash loop ticks (a post is pending) it hides the splash itself, after its
            // minimum time; this hides only a splash that no loop shows, as after recreation.
            if (!handlerSplashAnimation.hasMessages(0) && frameSplash.getVisibility() == View.VISIBLE)
                splashHide();

            // Sent through the application context once every view here has its new colors.
            getApplicationContext().sendBroadcast(new Intent("action_set_theme"));
        }
    }

    private void setTheme() {
        // Before the first layout the drawer measures 0 by 0, so this re-posts itself every 10 ms
        // until both sides are nonzero. An unmeasured header falls back to 300 by 200 dp.
        handlerSetTheme.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width_bg = drawer.getWidth(), height_bg = drawer.getHeight();
                if (width_bg != 0 & height_bg != 0) {
                    int width_header = ivHeader.getWidth(), height_header = ivHeader.getHeight();
                    if (width_header == 0 || height_header == 0) {
                        width_header = Utils.dpToPx(MainActivity.this, 300);
                        height_header = Utils.dpToPx(MainActivity.this, 200);
                    }
                    new LoadBGImage(width_bg, height_bg, width_header, height_header,
                            App.sPref.getInt("skin_source", 0),
                            App.sPref.getInt("skin_res_num", 0)).execute();
                } else
                    setTheme();
            }
        }, 10);
    }

    public void ratingDialog(String text) {
        int color_fragmnet_bg = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        int color_tile = Utils.getColorDarker(color_fragmnet_bg, 0.65f);
        // All dialog colors come from the same saved average color; the title uses a shade
        // darkened by a factor of 0.65.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .titleColor(color_tile)
                .positiveColor(color_fragmnet_bg)
                .negativeColor(color_fragmnet_bg)
                .customView(R.layout.dialog_set_rating, true)
                .title(R.string.set_rating)
                .positiveText(R.string.rating).negativeText(R.string.skip)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // More than 4 stars opens the store page and closes the app, 1 to 4 stars
                        // thanks the user and closes, and 0 stars opens a new dialog asking for a
                        // choice. "Skip" goes through exit, so an ad may still show.
                        if (ratingBar.getRating() > 4) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.teltano.notdrink"));
                            startActivity(intent);
                            closeApp();
                        } else if (ratingBar.getRating() > 0) {
                            Toast.makeText(MainActivity.this, getString(R.string.thanks), Toast.LENGTH_LONG).show();
                            closeApp();
                        } else ratingDialog(getString(R.string.please_select_rating));
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        exit();
                    }
                })
                .show();
        // The field is set after show() because the custom view exists only then. The callbacks
        // read the field, so they see the bar of the most recently opened dialog.
        ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Only layer 2 of the stars drawable gets the yellow filter; the other layers keep their
        // theme color.
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_content);
        tv.setText(text);
    }

    /**
     * Tick k runs at about 150 * k ms and shows frame k for k up to 10; ticks 11 and 12 keep frame
     * 10. From tick 13 the loop stops as soon as bgLoaded is true, so the splash lasts at least
     * about 1950 ms before a 1 s fade.
     */
    private void splashShow(final int num) {
        if (num == 0) ivSplash.setVisibility(View.VISIBLE);
        handlerSplashAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                int numSplash = num + 1;
                if (numSplash <= 10) ivSplash.setImageBitmap(Utils.getSplashBmp(MainActivity.this, numSplash));
                if (bgLoaded && numSplash > 12) {
                    splashHide();
                } else splashShow(numSplash);
            }
        }, 150);

    }

    private void splashHide() {
        // Fades the whole splash frame over 1000 ms. Only at the end is it removed from layout and
        // banner loading started, so ads never load under the splash.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(frameSplash, "alpha", 0);
        alphaAnim.setDuration(1000);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                frameSplash.setVisibility(View.GONE);
                loadAdBanner();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnim.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ad_remove) {
            startActivity(new Intent(MainActivity.this, PurchaseActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the settings screen. On RESULT_OK the theme is reloaded, and the
        // achievement alarm is rescheduled or cancelled to match the saved setting.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK)
                try {
                    setTheme();
                    if (Utils.checkNotifAchievShow())
                        Utils.reSetAlarmAchiev(this);
                    else Utils.cancelAlarmAchiev(this);
                } catch (Exception e) {
                }
        }
    }

    private void loadAdBanner() {
        // Pro users get no banner; otherwise AdMob is tried first.
        if (!Utils.isProVersion())
            loadAdmobBanner();
    }

    private void loadAdmobBanner() {
        // A new view is made on every call and added to the frame only after it loads, replacing
        // whatever banner was there before. A failure hands over to the first Yandex block.
        final AdView admobAdView = new AdView(MainActivity.this);
        admobAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        admobAdView.setAdSize(AdSize.SMART_BANNER);
        admobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                frameAdBanner.removeAllViews();
                frameAdBanner.addView(admobAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadYandexBanner(1);
            }
        });
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        for (String device : Constants.TEST_DEVICES)
            adRequestBuilder.addTestDevice(device);
        // The request goes out 2000 ms later through handlerAdBanner, so onDestroy can cancel it.
        handlerAdBanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                admobAdView.loadAd(adRequestBuilder.build());
            }
        }, 2000);
    }

    /**
     * sourse picks one of two block ids, 1 or anything else. A failure of block 1 tries the other
     * block, and a failure of that one goes back to AdMob, so failing loads keep rotating: AdMob,
     * block 1, other block, AdMob.
     */
    private void loadYandexBanner(final int sourse) {
        final com.yandex.mobile.ads.AdView yandexAdView = new com.yandex.mobile.ads.AdView(MainActivity.this);
        yandexAdView.setBlockId(sourse == 1 ? "R-M-XXXXXX-1" : "R-M-XXXXXX-3");
        yandexAdView.setAdSize(com.yandex.mobile.ads.AdSize.BANNER_320x50);
        yandexAdView.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                frameAdBanner.removeAllViews();
                frameAdBanner.addView(yandexAdView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError error) {
                if (sourse == 1)
                    loadYandexBanner(0);
                else loadAdmobBanner();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        final com.yandex.mobile.ads.AdRequest.Builder adRequestBuilder = new com.yandex.mobile.ads.AdRequest.Builder();
        yandexAdView.loadAd(adRequestBuilder.build());
    }

    public Date getDateLastDrink(){
        // The cached date is returned as long as it is not null; a null result from Utils is
        // fetched again on each call.
        if(date_last_drink != null)return date_last_drink;
        date_last_drink = Utils.getDateLastDrink();
        return date_last_drink;
    }

    public void setDateLastDrink(){
        date_last_drink = Utils.getDateLastDrink();
    }

    public void openAchievmentActivity(View view, int num){
        // The view shares the element name "detail:header:image" with the started screen, and num
        // goes in the "achievment" extra; the request code is 4.
        Intent intent = new Intent(this, AchievmentActivity.class);
        intent.putExtra("achievment", num);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                new Pair<>(view, "detail:header:image"));
        ActivityCompat.startActivityForResult(this, intent, 4, options.toBundle());
    }
}
