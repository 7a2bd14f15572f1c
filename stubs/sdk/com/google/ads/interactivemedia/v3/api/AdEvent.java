/*
 * Stand-in for IMA's AdEvent (com.google.ads.interactivemedia.v3:interactivemedia, which no registry here
 * serves). The screens only name it as the type of an ad-listener argument; the ads stand-in never raises one,
 * as it shows no ad.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
}
