package com.melnovio.gamecherry;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * README's start, the host's part: launches MainActivity in Robolectric with the real manifest,
 * resources and the native library's stand-in, answers the consent form as a user would, and
 * closes the app. Run by name; surefire's default patterns leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Runs what was posted to the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        idle();
        return app;
    }

    static void consent() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void run() {
        ActivityController<MainActivity> app = launch();
        consent();
        app.pause().stop().destroy();
    }
}
