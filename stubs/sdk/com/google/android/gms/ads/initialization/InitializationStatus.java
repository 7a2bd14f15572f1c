/* Stand-in for Google Mobile Ads' InitializationStatus (see MobileAds): the status of a set-up with no adapter. */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
