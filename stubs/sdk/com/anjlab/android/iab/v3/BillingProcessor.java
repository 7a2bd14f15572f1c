/*
 * Stand-in for BillingProcessor of the anjlab in-app billing library (com.anjlab.android.iab.v3), which no
 * registry here serves. It answers unpaid: the store answers, but nothing is owned, no product has details, and a
 * purchase or subscription does not go through (onBillingError, billing unavailable). Only a test's own call to
 * recordPurchaseForTest makes a product owned. Callbacks come on the main thread. Only the members the screens call.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {
    /** Play Billing's response code when billing is unavailable. */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    public interface ISkuDetailsResponseListener {
        void onSkuDetailsResponse(List<SkuDetails> products);

        void onSkuDetailsError(String error);
    }

    private static final Set<String> ownedProducts = new LinkedHashSet<>();
    private static final Set<String> ownedSubscriptions = new LinkedHashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: records a purchase as a store would after a payment. */
    public static synchronized void recordPurchaseForTest(String productId, boolean subscription) {
        (subscription ? ownedSubscriptions : ownedProducts).add(productId);
    }

    public void initialize() {
        post(() -> {
            if (handler != null) {
                handler.onBillingInitialized();
            }
        });
    }

    public void loadOwnedPurchasesFromGoogleAsync(IPurchasesResponseListener listener) {
        post(listener::onPurchasesSuccess);
    }

    public List<String> listOwnedProducts() {
        synchronized (BillingProcessor.class) {
            return new ArrayList<>(ownedProducts);
        }
    }

    public List<String> listOwnedSubscriptions() {
        synchronized (BillingProcessor.class) {
            return new ArrayList<>(ownedSubscriptions);
        }
    }

    public void getSubscriptionListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        post(() -> listener.onSkuDetailsResponse(detailsOf(productId, listOwnedSubscriptions())));
    }

    public void getPurchaseListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        post(() -> listener.onSkuDetailsResponse(detailsOf(productId, listOwnedProducts())));
    }

    public boolean subscribe(Activity activity, String productId) {
        return refuse();
    }

    public boolean purchase(Activity activity, String productId) {
        return refuse();
    }

    public void release() {
        handler = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The store has details only of what it holds as owned. */
    private static List<SkuDetails> detailsOf(String productId, List<String> owned) {
        if (productId == null || !owned.contains(productId)) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new SkuDetails(productId, ""));
    }

    private boolean refuse() {
        post(() -> {
            if (handler != null) {
                handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
            }
        });
        return false;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
