/*
 * Unlocks the pro version either through an in-app purchase or by a promo code. onCreate reads the
 * theme colour, styles the toolbar and the purchase label, and then initBilling creates the
 * billing manager and subscribes to its purchase and product-detail streams. A tap on the purchase
 * label starts the billing flow, and a long press opens a promo-code dialog whose input is posted
 * to a server. On success the billing path commits the "proversion" preference flag and shows a
 * thanks dialog; the promo path commits the flag, shows a toast and closes the screen.
 */
package com.teltano.notdrink.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.android.billingclient.api.Purchase;

import billing.BillingManager;
import billing.ProductItem;
import billing.ProductQuery;

import app.util.AppConstants;
import app.util.CounterUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

@SuppressLint({"ApplySharedPref"})
public class PurchaseActivity extends AppCompatActivity {

    // Null until initBilling runs from onCreate; launchPurchaseFlow dereferences it.
    private BillingManager billingClient;
    private ProductQuery productQuery;
    // Hold the latest in-app and subscription purchase lists pushed by the billing observers. Each
    // update replaces the whole contents.
    private final List purchases = new ArrayList();
    private final List subscriptions = new ArrayList();
    private int backgroundColor;
    private int statusBarColor;
    final int valueOne = 1;
    final int valueTwo = 2;
    final int valueZero = 0;

    // binder -------------------------------------------------------------------------------

    private void onNavigationClick(View view) {
        finish();
    }

    private void onPurchaseClick(View view) {
        launchPurchaseFlow();
    }

    // Returning true consumes the long press, so it is not also delivered as a click that would
    // start the purchase flow.
    private boolean onPurchaseLongClick(View view) {
        showPromoCodeDialog();
        return true;
    }

    private void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    // Only a zero-length string counts as empty, so input made of spaces is still sent to the
    // server. On empty input the dialog is reopened so the user can try again.
    private void onPromoCodeEntered(MaterialDialog dialog, CharSequence charSequence) {
        if (charSequence.toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.did_not_enter_code), Toast.LENGTH_LONG).show();
            showPromoCodeDialog();
        } else {
            checkPromoCode(charSequence.toString());
        }
    }

    private void onThanksDismissed(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    // initUI -------------------------------------------------------------------------------

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(-1);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        toolbar.setBackgroundColor(this.backgroundColor);
        getWindow().setStatusBarColor(this.statusBarColor);
        getWindow().setNavigationBarColor(this.statusBarColor);
        setTitle(getString(R.string.drawer_menu_pro));
    }

    private void setupPurchaseViews() {
        TextView purchaseButton = (TextView) findViewById(R.id.tv_purchase);
        purchaseButton.setOnClickListener(view -> onPurchaseClick(view));
        purchaseButton.setOnLongClickListener(view -> onPurchaseLongClick(view));
        TextView proLabel = (TextView) findViewById(R.id.tv_pro);
        purchaseButton.setTextColor(backgroundColor);
        proLabel.setTextColor(backgroundColor);
    }

    // lifecycle ----------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_purchase);
        // The colours are read before the setup calls below, because both of those methods use
        // these fields.
        backgroundColor = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        statusBarColor = CounterUtils.adjustBrightness(backgroundColor, 0.65f);
        setupToolbar();
        setupPurchaseViews();
        // Billing is set up last; until this call billingClient is null.
        initBilling();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // dialogs & networking -----------------------------------------------------------------

    void launchPurchaseFlow() {
        BillingManager billingManager = billingClient;
        // Requests the one-time product "proversion". This call returns nothing itself; the pro
        // flag is set later in onPurchasesUpdated when a matching purchase arrives.
        billingManager.launchPurchase(this, "inapp", "proversion");
    }

    void checkPromoCode(String promoCode) {
        // Without a network connection no request is made and only a toast is shown.
        if (CounterUtils.isNetworkAvailable(this)) {
            String url = "https://promo.example/notdrink/community/settings/check_promo_code.php";

            // The form posts type_promo_code as "0" together with the entered code.
            RequestBody requestBody = new FormBody.Builder()
                    .add("type_promo_code", String.valueOf(valueZero))
                    .add("promo_code", promoCode)
                    .build();
            final Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            OkHttpClient client = new OkHttpClient();
            Call apiCall = client.newCall(request);
            // enqueue runs the request off the main thread and invokes these callbacks on a
            // background thread, so every message goes through showMessageOnUi rather than a
            // direct Toast.
            apiCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    showMessageOnUi(getString(R.string.error2));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        // A successful response with no body shows nothing at all.
                        if (responseBody != null) {
                            String rawText = responseBody.string();
                            try {
                                JSONObject result = new JSONObject(rawText);
                                // The reply must be a JSON object with an int "success" field. A
                                // missing field, or one that cannot be read as an int, throws
                                // JSONException, which is shown with its message. For example,
                                // {"success":2} shows the code-not-valid toast and leaves
                                // preferences untouched.
                                int success = result.getInt("success");
                                if (success == 1) {
                                    // commit writes synchronously, so the flag is stored before
                                    // finish closes the screen.
                                    App.preferences.edit().putBoolean("proversion", true).commit();
                                    showMessageOnUi(getString(R.string.thanks_content));
                                    finish();
                                } else if (success == 2) {
                                    showMessageOnUi(getString(R.string.code_not_valid));
                                } else {
                                    showMessageOnUi(getString(R.string.error2));
                                }
                            } catch (JSONException e2) {
                                showMessageOnUi(getString(R.string.error2) + "\n" + e2.getMessage());
                            }
                        }
                    } else {
                        showMessageOnUi(getString(R.string.error2));
                    }
                }
            });
            return;
        }
        Toast.makeText(getApplicationContext(), getString(R.string.not_connect_internet), Toast.LENGTH_LONG).show();
    }

    void showPromoCodeDialog() {
        // Dark input dialog with an empty prefill. Confirming hands the text to
        // onPromoCodeEntered, and cancel just dismisses it.
        new MaterialDialog.Builder(this).theme(Theme.DARK).title(getString(R.string.enter_code)).input(getString(R.string.code), "", (dialog, charSequence) -> onPromoCodeEntered(dialog, charSequence)).negativeText(R.string.cancel).positiveText(R.string.enter).show();
    }

    public void showThanksDialog() {
        // Pressing the positive button also closes the activity through onThanksDismissed.
        new MaterialDialog.Builder(this).theme(Theme.LIGHT).titleColor(statusBarColor).positiveColor(backgroundColor).negativeColor(backgroundColor).title(R.string.thanks_title).content(R.string.thanks_content).positiveText(R.string.close).onPositive((dialog, which) -> onThanksDismissed(dialog, which)).show();
    }

    // purchases / billing ------------------------------------------------------------------

    public void onInAppDetailsUpdated(Map map) {
        // Wraps the details of each configured in-app SKU that is present in the map. SKUs missing
        // from the map are skipped.
        List productItemsList = new ArrayList();
        for (String productId : (List<String>) productQuery.getInAppSkus()) {
            com.android.billingclient.api.SkuDetails skuDetails = (com.android.billingclient.api.SkuDetails) map.get(productId);
            if (skuDetails != null) productItemsList.add(new ProductItem(skuDetails, 0, 0));
        }
    }

    // Same lookup as onInAppDetailsUpdated, but over the subscription SKUs.
    public void onSubsDetailsUpdated(Map map) {
        List productItemsList = new ArrayList();
        for (String productId : (List<String>) productQuery.getSubsSkus()) {
            com.android.billingclient.api.SkuDetails skuDetails = (com.android.billingclient.api.SkuDetails) map.get(productId);
            if (skuDetails != null) productItemsList.add(new ProductItem(skuDetails, 0, 0));
        }
    }

    // Mirrors the list, then commits the pro flag and shows the thanks dialog for every purchase
    // whose first SKU is "proversion". Two matching purchases would therefore show the dialog
    // twice. Each purchase is expected to carry at least one SKU, because get(0) is read
    // unconditionally.
    public void onPurchasesUpdated(List list) {
        purchases.clear();
        purchases.addAll(list);
        Iterator purchaseIterator = list.iterator();
        while (purchaseIterator.hasNext()) {
            Purchase purchase = (Purchase) purchaseIterator.next();
            String productId = (String) purchase.getSkus().get(0);
            productId.hashCode();
            if (!productId.equals("proversion")) continue;
            App.preferencesEditor.putBoolean("proversion", true).commit();
            showThanksDialog();
        }
    }

    // Same check over subscription purchases, but here the flag is set silently, with no dialog.
    public void onSubsPurchasesUpdated(List list) {
        subscriptions.clear();
        subscriptions.addAll(list);
        Iterator purchaseIterator = list.iterator();
        while (purchaseIterator.hasNext()) {
            Purchase purchase = (Purchase) purchaseIterator.next();
            String productId = (String) purchase.getSkus().get(0);
            productId.hashCode();
            if (!productId.equals("proversion")) continue;
            App.preferencesEditor.putBoolean("proversion", true).commit();
        }
    }

    public void showMessageOnUi(String text) {
        // Posts the toast to the main thread, so this can be called from the network callback
        // thread.
        runOnUiThread(() -> showToast(text));
    }

    public void initBilling() {
        // "proversion" is the only product ID registered for querying.
        productQuery = new ProductQuery();
        ArrayList subs = new ArrayList();
        subs.add("proversion");
        productQuery.setSkus(subs);
        billingClient = BillingManager.getInstance(getApplication(), productQuery);
        billingClient.setListener(new BillingManager.BillingListener() {
            @Override
            public void onSetupResult(int billingResponse, String message) {
                // Any setup response other than 1 only produces a toast; the screen stays open and
                // the purchase label stays active.
                if (billingResponse != 1) {
                    Toast.makeText(getApplicationContext(), getString(R.string.message_purchase_off), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNoData() {
                Toast.makeText(getApplicationContext(), getString(R.string.message_purchase_no_data), Toast.LENGTH_LONG).show();
            }
        });
        // Each stream is observed with this activity as the lifecycle owner and forwards its value
        // to the matching handler, with an unchecked cast to List or Map.
        billingClient.getPurchases().observe(this, value -> onPurchasesUpdated((List) value));
        billingClient.getSubsPurchases().observe(this, value -> onSubsPurchasesUpdated((List) value));
        billingClient.getSubsSkuDetails().observe(this, value -> onSubsDetailsUpdated((Map) value));
        billingClient.getInAppSkuDetails().observe(this, value -> onInAppDetailsUpdated((Map) value));
    }
}
