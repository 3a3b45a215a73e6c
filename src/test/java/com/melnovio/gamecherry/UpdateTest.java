/*
 * Checks MainActivity's in-app update flow against the Play Core update manager, whose state each
 * test publishes and reads directly. A flexible update downloads on the first start without any
 * prompt. The next start shows a toast with the version code and a snackbar whose action installs
 * it, and with no newer version neither appears.
 */
package com.melnovio.gamecherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class UpdateTest {

    private final AppUpdateManager store = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication());

    private AppUpdateInfo storeInfo() {
        return store.getAppUpdateInfo().getResult();
    }

    private static TextView snackbarView(MainActivity activity, int id) {
        // This is null when no snackbar is on the window.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void aFlexibleUpdateDownloadsThenInstallsFromTheSnackbar() {
        // Version code 103 is published as a flexible update before the app starts.
        store.publishUpdate(103, AppUpdateType.FLEXIBLE);
        ActivityController<MainActivity> first = RecordingEngine.startApp();
        assertEquals(InstallStatus.DOWNLOADED, storeInfo().installStatus());
        // The first start leaves the update DOWNLOADED but shows no snackbar.
        assertNull(snackbarView(first.get(), com.google.android.material.R.id.snackbar_text));
        first.pause().stop().destroy();

        MainActivity activity = RecordingEngine.startApp().get();
        // Only the next start announces it, with the code in a toast and a snackbar.
        assertEquals("Available version code:103", ShadowToast.getTextOfLatestToast());
        assertEquals("New app is ready!!", snackbarView(activity, com.google.android.material.R.id.snackbar_text).getText().toString());

        snackbarView(activity, com.google.android.material.R.id.snackbar_action).performClick();
        // Tapping the action installs it, after which no update is left and the install status
        // resets.
        assertEquals(UpdateAvailability.UPDATE_NOT_AVAILABLE, storeInfo().updateAvailability());
        assertEquals(InstallStatus.UNKNOWN, storeInfo().installStatus());
    }

    @Test
    public void withoutANewerVersionNothingStarts() {
        MainActivity activity = RecordingEngine.startApp().get();
        assertEquals(UpdateAvailability.UPDATE_NOT_AVAILABLE, storeInfo().updateAvailability());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(snackbarView(activity, com.google.android.material.R.id.snackbar_text));
    }
}
