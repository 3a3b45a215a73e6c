/*
 * Stand-in for Play Games Services v2's sign-in client: no sign-in service is rebuilt. The player
 * starts signed out; signIn stands for the interactive sign-in and signs the stand-in player in.
 */
package com.google.android.gms.games;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {

    private final SharedPreferences account;

    GamesSignInClient(SharedPreferences account) {
        this.account = account;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(account.getBoolean(PlayGames.SIGNED_IN, false)));
    }

    public Task<AuthenticationResult> signIn() {
        account.edit().putBoolean(PlayGames.SIGNED_IN, true).apply();
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
