/*
 * Runs one interstitial ad load. run() builds a v50 from the stored context and ad unit id, then
 * calls its g method with request.a() and the listener.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.hd0;
import com.google.android.gms.internal.ads.v50;

import x3.g_2;

public final class InterstitialLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final g_2 request;
    public final AdLoadListener listener;

    public InterstitialLoadTask(Context context, String adUnitId, g_2 adRequest, AdLoadListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = adRequest;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            new v50(context, adUnitId).g(request.a(), listener);
        } catch (IllegalStateException e) {
            // An IllegalStateException from the load does not leave run(); it is passed to
            // hd0.c(context).a with the tag "InterstitialAd.load".
            hd0.c(context).a(e, "InterstitialAd.load");
        }
    }
}
