package com.melnovio.gamecherry;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tests' engine: records MainActivity's native calls in place of the native library, and starts
 * the app as in a new process.
 */
@Implements(MainActivity.class)
public class RecordingEngine extends ShadowNativeActivity {

    static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Implementation protected static void nativeOnCreate() { calls.add("nativeOnCreate"); }
    @Implementation protected static void nativeOnStart() { calls.add("nativeOnStart"); }
    @Implementation protected static void nativeOnResume() { calls.add("nativeOnResume"); }
    @Implementation protected static void nativeOnPause() { calls.add("nativeOnPause"); }
    @Implementation protected static void nativeOnStop() { calls.add("nativeOnStop"); }
    @Implementation protected static void nativeOnDestroy() { calls.add("nativeOnDestroy"); }
    @Implementation protected static void nativeOnHttpSuccess(String path) { calls.add("success " + path); }
    @Implementation protected static void nativeOnHttpProgress(String progress) { calls.add("progress " + progress); }
    @Implementation protected static void nativeOnHttpError(String url, String error) { calls.add("error " + url + " " + error); }

    /** Launches the app as in a new process, recording anew. */
    static ActivityController<MainActivity> startApp() {
        calls.clear();
        MainActivity.adTop = null;
        MainActivity.adBottom = null;
        ReflectionHelpers.setStaticField(GameServiceActivity.class, "mLeaderboardsClient", null);
        return Start.launch();
    }

    /** Starts the app and consents on the form of its first start. */
    static ActivityController<MainActivity> startAppWithConsent() {
        ActivityController<MainActivity> app = startApp();
        Start.consent();
        return app;
    }
}
