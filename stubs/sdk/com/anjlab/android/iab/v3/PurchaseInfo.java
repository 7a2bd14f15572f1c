/*
 * Stand-in for the anjlab billing library's PurchaseInfo (see BillingProcessor). The screens only name it as the
 * type of onProductPurchased's argument; as no purchase goes through, the stand-in never makes one.
 */
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
}
