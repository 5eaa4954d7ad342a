/*
 * Builds sticky banner ad views sized to their container's width and passes the load event on to
 * one registered listener. A single shared instance is created lazily under a lock. getAdSize
 * computes the size that loadBanner then applies, and loadBanner keeps the newest banner in a
 * field.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class BannerAdManager {
    private static BannerAdManager instance;
    private static final Object lock = new Object();

    private BannerAdView bannerView;
    private BannerAdListener listener;

    private BannerAdManager() {
    }

    /**
     * The null check and the creation happen under one lock, so concurrent first calls all get the
     * same instance.
     */
    public static BannerAdManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new BannerAdManager();
            }
            return instance;
        }
    }

    /**
     * Works in dp. It takes the container width in pixels, or the screen width while the container
     * is not yet laid out and reports 0, then divides by density and rounds. For example, 1080 px
     * at density 2.75 gives 392.7, which rounds to 393 dp.
     */
    public BannerAdSize getAdSize(Context context, FrameLayout adContainer) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int adWidth = adContainer.getWidth();
        if (adWidth == 0) { // Fallback if width is not set yet
            adWidth = outMetrics.widthPixels;
        }
        float widthInDp = adWidth / outMetrics.density;
        return BannerAdSize.stickySize(context, Math.round(widthInDp));
    }

    public BannerAdView loadBanner(Activity activity, BannerAdSize adSize) {
        BannerAdView banner = new BannerAdView(activity);
        banner.setAdSize(adSize);
        banner.setAdUnitId(AppConstants.AdType.BANNER.getUnitId());

        // Only onAdLoaded is passed on. The listener field is read when the event fires, so a
        // listener set after this call still receives it; with no listener set, the event is
        // dropped.
        banner.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {}

            @Override
            public void onAdClicked() {}

            @Override
            public void onLeftApplication() {}

            @Override
            public void onReturnedToApplication() {}

            @Override
            public void onImpression(ImpressionData impressionData) {}

        });

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
        // Each call builds a fresh view and overwrites the stored one, so only the last banner is
        // kept here.
        this.bannerView = banner;
        return banner;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    // Callback interface
    public interface BannerAdListener {
        void onAdLoaded();
    }
}
