/*
 * Sends the app's debug, warning and error messages straight to android.util.Log under the
 * caller's tag, one method per level, and shows a user message as a short Toast.
 */
package com.melnovio.gamecherry;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The app's log and short messages: each level writes to android.util.Log.
 */
public class CustomLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
