/*
 * Drives MainActivity through Robolectric and checks what it hands the engine or the system:
 * lifecycle calls, share intents, vibration, finishing, screen and version queries, toasts from
 * other threads and the generated view binding. RecordingEngine.startApp clears the recorded calls
 * and banner fields first, so each test reads only its own calls.
 */
package com.melnovio.gamecherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melnovio.gamecherry.databinding.ActivityMainBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class MainActivityTest {

    @Test
    public void lifecycleReachesTheEngineInOrderAndDestroyDismissesTheBanners() {
        ActivityController<MainActivity> app = RecordingEngine.startAppWithConsent();
        assertTrue(MainActivity.adTop.isShowing());
        assertTrue(MainActivity.adBottom.isShowing());

        app.pause().stop().destroy();

        // Each lifecycle step reaches the engine once and in the order Android runs them, and
        // nothing else is recorded.
        assertEquals(Arrays.asList("nativeOnCreate", "nativeOnStart", "nativeOnResume",
                "nativeOnPause", "nativeOnStop", "nativeOnDestroy"), RecordingEngine.calls);
        // After destroy, neither banner is still showing.
        assertFalse(MainActivity.adTop.isShowing());
        assertFalse(MainActivity.adBottom.isShowing());
    }

    @Test
    public void showShareOffersTheFileThroughTheProvider() throws Exception {
        MainActivity activity = RecordingEngine.startApp().get();
        File file = new File(MainActivity.getFilePath() + "shot.png");
        // The file has to exist; the second share below, of a missing file, starts nothing.
        Files.write(file.toPath(), new byte[] {1, 2, 3});

        MainActivity.showShare(file.getPath());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content URI of the app's provider, with read permission granted
        // to the receiver, not as a raw path.
        assertEquals("com.melnovio.gamecherry.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/shot.png"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        MainActivity.showShare(MainActivity.getFilePath() + "missing.png");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startVibrateVibratesForThatLong() {
        MainActivity activity = RecordingEngine.startApp().get();
        // 250 ms reaches the vibrator unchanged.
        MainActivity.startVibrate(250);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void finishActivityFinishesTheTask() {
        MainActivity activity = RecordingEngine.startApp().get();
        MainActivity.finishActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizeFilePathAndVersion() {
        Activity activity = RecordingEngine.startApp().get();
        assertEquals(720, MainActivity.getScreenWidth());
        assertEquals(1280, MainActivity.getScreenHeight());
        // The file path ends in a slash so callers can append file names directly.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/", MainActivity.getFilePath());
        // The version code comes back as a String, not an int.
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), MainActivity.getVersionCode());
        assertEquals(BuildConfig.VERSION_NAME, MainActivity.getVersionName());
    }

    @Test
    public void showMsgFromAnotherThreadShowsAToast() throws Exception {
        RecordingEngine.startApp();
        // showMsg is called off the main thread; the toast appears only after Start.idle runs what
        // it posted.
        Thread engine = new Thread(() -> GameServiceActivity.showMsg("Stage clear"));
        engine.start();
        engine.join();
        Start.idle();
        assertEquals("Stage clear", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingFindsTheSampleTextOrNamesTheMissingView() {
        Activity activity = RecordingEngine.startApp().get();
        ActivityMainBinding binding = ActivityMainBinding.inflate(LayoutInflater.from(activity));
        assertSame(binding.getRoot().findViewById(R.id.sample_text), binding.sampleText);

        // Binding a view that lacks sample_text throws a NullPointerException whose message names
        // the missing id in full resource form.
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> ActivityMainBinding.bind(new FrameLayout(activity)));
        assertEquals("Missing required view with ID: com.melnovio.gamecherry:id/sample_text", missing.getMessage());
    }
}
