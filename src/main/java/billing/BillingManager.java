/*
 * Keeps one connection to the store per instance and, only after a successful setup, queries owned
 * purchases and product details for in-app products and subscriptions. Every result is posted into
 * one of four LiveData holders that callers observe through the getters. launchPurchase reads the
 * detail maps from those same holders, so their queries must have posted first. setupResult keeps
 * the setup outcome so that a listener set later still hears it.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's billing over Google's BillingClient: connects once, then publishes the paid purchases
 * and the product details of the query's ids, and launches a purchase. Setup reports 1 when the
 * store is ready and 0 with the store's message when it is not; with no store, no purchase is ever
 * published.
 */
public class BillingManager {

    public interface BillingListener {
        void onSetupResult(int billingResponse, String message);

        void onNoData();
    }

    private final BillingClient billingClient;
    private final ProductQuery productQuery;
    private BillingListener listener;
    /**
     * Null until onBillingSetupFinished runs; reportSetup stays silent while it is null.
     */
    private BillingResult setupResult;
    private final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    private final MutableLiveData<List<Purchase>> subsPurchases = new MutableLiveData<>();
    private final MutableLiveData<Map<String, SkuDetails>> inAppSkuDetails = new MutableLiveData<>();
    private final MutableLiveData<Map<String, SkuDetails>> subsSkuDetails = new MutableLiveData<>();

    private BillingManager(Context context, ProductQuery productQuery) {
        this.productQuery = productQuery;
        billingClient = BillingClient.newBuilder(context)
                .setListener((result, list) -> {
                    // A successful purchase flow replaces the in-app list with the paid purchases
                    // it reports, whatever their type; a failed or cancelled flow changes nothing.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        publishPaid(purchases, list);
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                setupResult = result;
                reportSetup();
                // Without a working setup no query runs, so the holders keep no value and
                // launchPurchase reports no data.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) queryStore();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * A manager over its own connection to the store, for this query.
     */
    public static BillingManager getInstance(Context context, ProductQuery productQuery) {
        return new BillingManager(context.getApplicationContext(), productQuery);
    }

    /**
     * The listener also hears a setup that finished before it was set.
     */
    public void setListener(BillingListener listener) {
        this.listener = listener;
        // Reports at once when setup has already finished; each call reports again.
        reportSetup();
    }

    private void reportSetup() {
        if (listener != null && setupResult != null) {
            // Only OK counts as ready; every other code reports 0 with the store's debug message.
            boolean ready = setupResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
            listener.onSetupResult(ready ? 1 : 0, setupResult.getDebugMessage());
        }
    }

    private void queryStore() {
        // The four queries run together and finish in any order, each posting to its own holder.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> publishPaid(purchases, list));
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, list) -> publishPaid(subsPurchases, list));
        querySkuDetails(BillingClient.SkuType.INAPP, productQuery.getInAppSkus(), inAppSkuDetails);
        querySkuDetails(BillingClient.SkuType.SUBS, productQuery.getSubsSkus(), subsSkuDetails);
    }

    /**
     * A purchase still pending is not paid, so only purchased ones are handed on.
     */
    private static void publishPaid(MutableLiveData<List<Purchase>> target, List<Purchase> list) {
        List<Purchase> paid = new ArrayList<>();
        // Example: one purchased and one pending purchase post a list holding only the purchased
        // one.
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) paid.add(purchase);
        }
        // postValue works from any thread and delivers on the main thread; if two posts come
        // before delivery, observers see only the later one.
        target.postValue(paid);
    }

    private void querySkuDetails(String type, List<String> skus, MutableLiveData<Map<String, SkuDetails>> target) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(type).setSkusList(new ArrayList<>(skus)).build();
        billingClient.querySkuDetailsAsync(params, (result, list) -> {
            Map<String, SkuDetails> map = new HashMap<>();
            // A null list still posts an empty map, so observers learn that no details came.
            if (list != null) {
                // Keyed by product id; a repeated id keeps the later entry.
                for (SkuDetails details : list) map.put(details.getSku(), details);
            }
            target.postValue(map);
        });
    }

    /**
     * Starts buying the product; without its details from the store, reports no data.
     */
    public void launchPurchase(Activity activity, String type, String sku) {
        // Any type other than the subscription type reads the in-app map.
        Map<String, SkuDetails> map = (BillingClient.SkuType.SUBS.equals(type) ? subsSkuDetails : inAppSkuDetails).getValue();
        // The map is null until its query has posted, and it lacks any id the store did not
        // return; both cases end in onNoData.
        SkuDetails details = map == null ? null : map.get(sku);
        if (details == null) {
            if (listener != null) listener.onNoData();
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    public LiveData<List<Purchase>> getPurchases() {
        return purchases;
    }

    public LiveData<List<Purchase>> getSubsPurchases() {
        return subsPurchases;
    }

    public LiveData<Map<String, SkuDetails>> getInAppSkuDetails() {
        return inAppSkuDetails;
    }

    public LiveData<Map<String, SkuDetails>> getSubsSkuDetails() {
        return subsSkuDetails;
    }
}
