/*
 * Stand-in for Play Games Services v2's entry point: no sign-in service is rebuilt. The player's
 * account, signed in or out, and the leaderboards' best scores live in the app's own preferences.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class PlayGames {

    static final String SIGNED_IN = "signed_in";

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(account(activity));
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(account(activity));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(account(activity));
    }

    public static EventsClient getEventsClient(Activity activity) {
        return new EventsClient();
    }

    static SharedPreferences account(Context context) {
        return context.getSharedPreferences("play_games_stand_in", Context.MODE_PRIVATE);
    }

    static ApiException signInRequired() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
    }
}
