/*
 * Passes a loaded banner to the main screen: once the load succeeds, the activity and banner view
 * held since construction are handed to MainActivity.showBanner.
 */
package ads;

import com.teltano.notdrink.ui.activity.MainActivity;
import com.yandex.mobile.ads.banner.BannerAdView;

import app.util.BannerAdManager;

/**
 * Hands a banner to the main screen once it has loaded.
 */
public class BannerLoadListener implements BannerAdManager.BannerAdListener {
    /**
     * Both are fixed at construction, so each listener serves one banner view on one activity.
     */
    private final MainActivity activity;
    private final BannerAdView adView;

    public BannerLoadListener(MainActivity activity, BannerAdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        MainActivity.showBanner(activity, adView);
    }
}
