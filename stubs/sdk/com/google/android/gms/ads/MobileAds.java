/*
 * Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads, which no registry here
 * serves). initialize reports at once that set-up is complete, with no ad adapter started; no ad is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
