package billing;

import com.android.billingclient.api.SkuDetails;

/**
 * A product that the store offers, with its details and two display values.
 */
public class ProductItem {
    public final SkuDetails skuDetails;
    public final int first;
    public final int second;

    public ProductItem(SkuDetails skuDetails, int first, int second) {
        this.skuDetails = skuDetails;
        this.first = first;
        this.second = second;
    }
}
