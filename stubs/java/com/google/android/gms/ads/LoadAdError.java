/*
 * Stand-in for the Mobile Ads load error: no ad service is rebuilt.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
