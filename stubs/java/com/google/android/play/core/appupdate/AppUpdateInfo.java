/*
 * Stand-in for what the Play Store tells of an update: the store is not rebuilt (see
 * AppUpdateManager).
 */
package com.google.android.play.core.appupdate;

/**
 * Keeps allowed update types as bits, one per type (1 << type); Play Core's class also reports
 * staleness, priority and download progress.
 */
public class AppUpdateInfo {

    private final int availableVersionCode;
    private final int updateAvailability;
    private final int allowedTypes;
    private final int installStatus;

    AppUpdateInfo(int availableVersionCode, int updateAvailability, int allowedTypes, int installStatus) {
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.allowedTypes = allowedTypes;
        this.installStatus = installStatus;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return (allowedTypes & 1 << appUpdateType) != 0;
    }

    public int installStatus() {
        return installStatus;
    }
}
