/*
 * Stand-in for the Play Store and its in-app update client together: the store is not rebuilt, and
 * its real client talks only to it. Its records live in the app's own preferences. By default the
 * store has no newer version; only a test's own call to publishUpdate gives it one.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {

    private static final String VERSION = "version";
    private static final String ALLOWED_TYPES = "allowed_types";
    private static final String DOWNLOADED = "downloaded";

    private final SharedPreferences store;

    AppUpdateManager(Context context) {
        store = context.getApplicationContext().getSharedPreferences("app_store_stand_in", Context.MODE_PRIVATE);
    }

    /** For tests: the store offers a newer version that allows these update types. */
    public void publishUpdate(int versionCode, int... allowedTypes) {
        int allowed = 0;
        for (int type : allowedTypes) {
            allowed |= 1 << type;
        }
        store.edit().putInt(VERSION, versionCode).putInt(ALLOWED_TYPES, allowed).putBoolean(DOWNLOADED, false).apply();
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int version = store.getInt(VERSION, 0);
        boolean downloaded = store.getBoolean(DOWNLOADED, false);
        return Tasks.forResult(new AppUpdateInfo(version,
                version != 0 && !downloaded ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE,
                store.getInt(ALLOWED_TYPES, 0),
                downloaded ? InstallStatus.DOWNLOADED : InstallStatus.UNKNOWN));
    }

    /** A flexible flow downloads the update for completeUpdate; an immediate one installs it. */
    public Task<Integer> startUpdateFlow(AppUpdateInfo info, Activity activity, AppUpdateOptions options) {
        int type = options.appUpdateType();
        if (!info.isUpdateTypeAllowed(type)) {
            return Tasks.forException(new IllegalStateException("Update type not allowed: " + type));
        }
        if (type == AppUpdateType.FLEXIBLE) {
            store.edit().putBoolean(DOWNLOADED, true).apply();
        } else {
            store.edit().clear().apply();
        }
        return Tasks.forResult(Activity.RESULT_OK);
    }

    /** Installs the downloaded update: afterwards the store has no newer version. */
    public Task<Void> completeUpdate() {
        if (store.getBoolean(DOWNLOADED, false)) {
            store.edit().clear().apply();
        }
        return Tasks.forResult(null);
    }
}
