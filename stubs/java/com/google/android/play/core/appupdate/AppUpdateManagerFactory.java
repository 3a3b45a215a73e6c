/*
 * Stand-in for the in-app update client's factory: the Play Store is not rebuilt (see
 * AppUpdateManager).
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context);
    }
}
