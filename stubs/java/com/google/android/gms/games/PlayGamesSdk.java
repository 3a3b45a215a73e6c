/*
 * Stand-in for Play Games Services v2's initialisation: no sign-in service is rebuilt, so there is
 * nothing to set up.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}
