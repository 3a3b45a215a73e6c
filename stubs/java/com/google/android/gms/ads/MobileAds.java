/*
 * Stand-in for the Mobile Ads entry point: no ad service is rebuilt, and the request configuration
 * means nothing to the stand-in's ads.
 */
package com.google.android.gms.ads;

public final class MobileAds {

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
