/* Stand-in for the anjlab billing library's SkuDetails (see BillingProcessor): a product's id and price text. */
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public final String productId;
    public final String priceText;

    public SkuDetails(String productId, String priceText) {
        this.productId = productId;
        this.priceText = priceText;
    }
}
