/*
 * Stand-in for Play Games Services v2's leaderboards client: no sign-in service is rebuilt. It keeps
 * each leaderboard's best score, and its leaderboard screen is an Intent naming the leaderboard,
 * the time span and that score.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_TIME_SPAN = "time_span";
    public static final String EXTRA_BEST_SCORE = "best_score";

    private final SharedPreferences account;

    LeaderboardsClient(SharedPreferences account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        String key = EXTRA_BEST_SCORE + ":" + leaderboardId;
        if (!account.contains(key) || account.getLong(key, 0) < score) {
            account.edit().putLong(key, score).apply();
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan) {
        if (!account.getBoolean(PlayGames.SIGNED_IN, false)) {
            return Tasks.forException(PlayGames.signInRequired());
        }
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_TIME_SPAN, timeSpan);
        String key = EXTRA_BEST_SCORE + ":" + leaderboardId;
        if (account.contains(key)) {
            intent.putExtra(EXTRA_BEST_SCORE, account.getLong(key, 0));
        }
        return Tasks.forResult(intent);
    }
}
