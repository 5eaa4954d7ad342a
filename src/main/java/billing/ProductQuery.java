package billing;

import java.util.ArrayList;
import java.util.List;

/**
 * The product ids to ask the store about, as in-app products and as subscriptions.
 */
public class ProductQuery {
    private List<String> skus = new ArrayList<>();

    public void setSkus(List<String> skus) {
        this.skus = skus;
    }

    public List<String> getInAppSkus() {
        return skus;
    }

    public List<String> getSubsSkus() {
        return skus;
    }
}
