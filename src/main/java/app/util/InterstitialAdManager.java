/*
 * Decides when an interstitial ad may appear, loads one ahead of time, and shows it behind a
 * loading dialog. One shared instance reads and writes the "pref" preferences of the Context that
 * first created it. preload fills the held ad asynchronously and canShowAd gates display.
 * showWithDelay then leads to showAd, which records the show time and hands ad events to
 * InterstitialEventListener; that listener reports back through the registered callback.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    private static final Object lock = new Object();
    private InterstitialAd interstitialAd;
    private final SharedPreferences.Editor prefsEditor;
    private final SharedPreferences prefs;
    private InterstitialAdCallback callback;

    public interface InterstitialAdCallback {
        void onAdShown();

        void onAdFailedToShow();

        void onAdClosed();
    }

    private InterstitialAdManager(Context context) {
        prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static InterstitialAdManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new InterstitialAdManager(context);
            }
            return instance;
        }
    }

    /**
     * All four conditions must hold: not the pro version, more than 300000 ms (five minutes) since
     * the stored show time, a stored time_last_drink value (its default of -1 fails the check),
     * and a loaded ad. With no show time stored, the default of 0 makes the gap the full current
     * epoch time, so the first show is allowed.
     */
    public boolean canShowAd() {
        long timeSinceLastShow = System.currentTimeMillis() - prefs.getLong("interstitial_show_time", 0L);
        return !CounterUtils.isProVersion() &&
                timeSinceLastShow > 10 * 30000 &&
                prefs.getLong("time_last_drink", -1L) > -1 &&
                getInterstitialAd() != null;
    }

    /**
     * Stores now minus 300000 ms, so the gap check in canShowAd passes once at least one more
     * millisecond has passed. commit writes synchronously, unlike the apply used in showAd.
     */
    public void resetShowTime() {
        prefsEditor.putLong("interstitial_show_time", System.currentTimeMillis() - 10 * 30000).commit();
    }

    public void setCallback(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    InterstitialAdCallback getCallback() {
        return callback;
    }

    /**
     * The loading dialog stays up until InterstitialEventListener sees the ad shown or failing to
     * show, or until showAd finds no ad held. showAd runs on the main thread after 1000 ms.
     */
    public void showWithDelay(Activity activity) {
        LoadingDialog.showLoading(activity, "Ad loading");

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showAd(activity);
        }, 1000);
    }

    private void showAd(Activity activity) {
        // The time is recorded before trying to show, so a missing ad or a failed show still
        // starts the five-minute wait.
        prefsEditor.putLong("interstitial_show_time", System.currentTimeMillis()).apply();
        if (getInterstitialAd() != null) {
            // A new listener is attached before each show, so events reach whichever callback is
            // registered at that moment.
            getInterstitialAd().setAdEventListener(new InterstitialEventListener(this));
            getInterstitialAd().show(activity);
        } else {
            // With no ad to show, the dialog closes and the caller goes on as after a failed show.
            LoadingDialog.dismissDialog();
            if (callback != null) callback.onAdFailedToShow();
        }
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Loading is asynchronous. On success the held ad is replaced; on failure any earlier ad stays
     * in place.
     */
    private void loadAd(Context context) {
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context);

        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                InterstitialAdManager.this.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
            }
        });

        final AdRequestConfiguration adRequestConfiguration =
                new AdRequestConfiguration.Builder(AppConstants.AdType.INTERSTITIAL.getUnitId()).build();
        interstitialAdLoader.loadAd(adRequestConfiguration);
    }

    /**
     * Pro users skip the request, so no ad is loaded and canShowAd stays false for them.
     */
    public void preload(Context context) {
        if (!CounterUtils.isProVersion()) {
            loadAd(context);
        }
    }
}
