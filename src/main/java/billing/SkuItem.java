package billing;

import com.android.billingclient.api.SkuDetails;

/**
 * A product that the subscription screen offers.
 */
public class SkuItem {

    private final SkuDetails skuDetails;

    public SkuItem(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
