/*
 * Stand-in for Play Games Services v2's leaderboard variants: no sign-in service is rebuilt.
 */
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {

    public static final int TIME_SPAN_ALL_TIME = 2;

    private LeaderboardVariant() {
    }
}
