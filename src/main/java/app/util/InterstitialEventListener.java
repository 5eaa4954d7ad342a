/*
 * Passes interstitial ad events on to the manager's current callback and closes the loading dialog
 * once the ad either shows or fails to show. The callback is read at each event, so a callback
 * swapped in after the show is the one notified.
 */
package app.util;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

class InterstitialEventListener implements InterstitialAdEventListener {
    final InterstitialAdManager manager;

    InterstitialEventListener(InterstitialAdManager interstitialAdManager) {
        manager=interstitialAdManager;
    }

    @Override
    public void onAdShown() {
        if (LoadingDialog.isDialogShowing()) LoadingDialog.dismissDialog();
        if (manager.getCallback() != null) manager.getCallback().onAdShown();
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        // Called when an InterstitialAd failed to show.
        if (LoadingDialog.isDialogShowing()) LoadingDialog.dismissDialog();
        if (manager.getCallback() != null) manager.getCallback().onAdFailedToShow();
    }

    @Override
    public void onAdImpression(ImpressionData impressionData) {
    }

    @Override
    public void onAdClicked() {
    }

    /**
     * Dismissal leaves the dialog alone, since onAdShown already closed it.
     */
    @Override
    public void onAdDismissed() {
        if (manager.getCallback() != null) manager.getCallback().onAdClosed();
    }
}
