/*
 * Stand-in for the Mobile Ads entry point: no ad service is rebuilt, so it only keeps the request
 * configuration.
 */
package com.google.android.gms.ads;

public final class MobileAds {

    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
