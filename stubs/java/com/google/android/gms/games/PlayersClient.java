/*
 * Stand-in for Play Games Services v2's players client: no sign-in service is rebuilt. It gives the
 * stand-in player while signed in, and SIGN_IN_REQUIRED while signed out.
 */
package com.google.android.gms.games;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    private final SharedPreferences account;

    PlayersClient(SharedPreferences account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (!account.getBoolean(PlayGames.SIGNED_IN, false)) {
            return Tasks.forException(PlayGames.signInRequired());
        }
        return Tasks.forResult(new Player("stand-in-player", "Stand-in Player"));
    }
}
