/*
 * Bridges a native-code activity to Google Play Games Services v2. The SDK is initialized at
 * creation, the player is signed in on request, and static entry points show a single leaderboard
 * or submit to it. The running instance and the game clients live in static fields, so static
 * callers reach them without a reference. The clients are set only after authentication succeeds
 * and are cleared on destroy. Until then, showRanking falls back to sign-in and sendRankingScore
 * drops the score.
 */
package com.melnovio.gamecherry;

import android.app.NativeActivity;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

public class GameServiceActivity extends NativeActivity {

    private static final String TAG = "GameServiceActivity";

    /**
     * Set in onCreate and never reset; every static entry point reaches the activity through it,
     * so none of them may be called before onCreate has run.
     */
    private static GameServiceActivity activity = null;

    //play game services
    private static AchievementsClient mAchievementsClient;
    /**
     * These clients are null until onAuthenticated runs and again after onDestroy; showRanking and
     * sendRankingScore treat a null leaderboard client as "not signed in".
     */
    private static LeaderboardsClient mLeaderboardsClient;
    private static EventsClient mEventsClient;
    private static PlayersClient mPlayersClient;

    /**
     * Request code passed to startActivityForResult when the leaderboard screen is launched.
     */
    private static final int RC_LEADERBOARD = 5001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomLog.d(TAG, "onCreate()");
        activity = this;

        // Must run before any PlayGames client is requested, since signIn and onAuthenticated call
        // the PlayGames getters.
        PlayGamesSdk.initialize(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        CustomLog.d(TAG, "onStart()");
    }
    @Override
    protected void onResume() {
        super.onResume();
        CustomLog.d(TAG, "onResume()");
    }
    @Override
    protected void onPause() {
        super.onPause();
        CustomLog.d(TAG, "onPause()");
    }
    @Override
    protected void onStop() {
        super.onStop();
        CustomLog.d(TAG, "onStop()");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomLog.d(TAG, "onDestroy()");
        // Clearing the clients here means a later showRanking starts sign-in again instead of
        // using clients from the destroyed instance.
        onDisconnected();
    }

    public static GameServiceActivity getActivity()
    {
        return activity;
    }



    /**
     * Checks for an existing authentication first and shows the interactive sign-in only when that
     * check fails or reports false. Both paths end in onAuthenticated once authentication is
     * confirmed. Only a success listener is attached to the interactive sign-in, so a failed
     * sign-in produces no callback at all.
     */
    public void signIn(){
        final GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(activity);
        gamesSignInClient.isAuthenticated()
                .addOnCompleteListener(
                        isAuthenticatedTask -> {
                            // isSuccessful is tested first because getResult on a failed task
                            // throws rather than returning a value.
                            boolean isAuthenticated = isAuthenticatedTask.isSuccessful() && isAuthenticatedTask.getResult().isAuthenticated();
                            if(isAuthenticated){
                                onAuthenticated();
                            } else {
                                gamesSignInClient.signIn().addOnSuccessListener(result -> {
                                    if (result.isAuthenticated()) onAuthenticated();
                                });
                            }
                        });
    }


    /**
     * The current-player lookup is asynchronous and only logs the player. The client fields below
     * are assigned at once, without waiting for that lookup to finish.
     */
    private void onAuthenticated() {
        CustomLog.d(TAG, "onAuthenticated");

        PlayGames
                .getPlayersClient(GameServiceActivity.getActivity())
                .getCurrentPlayer()
                .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                // Get the current player
                                Player player = task.getResult();

                                String playerId = player.getPlayerId();
                                String dispName = player.getDisplayName();
                                CustomLog.d(TAG, "playerID:" + playerId);
                                CustomLog.d(TAG, "dispName:" + dispName);
                            } else {
                                // A failed lookup is reported through checkException, which logs
                                // its status code.
                                checkException(task.getException());
                            }
                        }
                );

        // Play Games v2
        mAchievementsClient = PlayGames.getAchievementsClient(activity);
        mLeaderboardsClient = PlayGames.getLeaderboardsClient(activity);
        mEventsClient = PlayGames.getEventsClient(activity);
        mPlayersClient = PlayGames.getPlayersClient(activity);
    }

    private void onDisconnected() {
        CustomLog.d(TAG, "onDisconnected");

        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mEventsClient = null;
        mPlayersClient = null;
    }


    /**
     * Relies on the static activity already being set by onCreate.
     */
    public static void signInRanking(){
        CustomLog.d(TAG, "signInRanking");
        getActivity().signIn();
    }

    public static void showRanking(){
        CustomLog.d(TAG, "showRanking");
        // When not signed in, this starts sign-in and returns without showing anything. The caller
        // must call showRanking again after sign-in completes.
        if(mLeaderboardsClient==null){
            GameServiceActivity.signInRanking();
            return;
        }
        GameServiceActivity activity = getActivity();
        // The same resource string identifies the leaderboard in sendRankingScore.
        String leaderboardId = activity.getResources().getString(R.string.leaderboard_scores);
        mLeaderboardsClient.getLeaderboardIntent(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME)
            .addOnSuccessListener(intent -> {
                CustomLog.d(TAG, "showLeaderBoard:Success");
                // The leaderboard intent is launched only from this success callback; a failure is
                // just logged.
                activity.startActivityForResult(intent, RC_LEADERBOARD);
            })
            .addOnFailureListener(e -> {
                CustomLog.d(TAG, "showLeaderBoard:Failed");
            });
    }

    public static void sendRankingScore(int score){
        CustomLog.d(TAG, "sendRankingScore:" + score);
        // Scores sent before sign-in are discarded, not queued.
        if(mLeaderboardsClient==null) return;
        String leaderboardId = getActivity().getResources().getString(R.string.leaderboard_scores);
        // The submission is not awaited and its outcome is never checked.
        mLeaderboardsClient.submitScore(leaderboardId, score);
    }

    public static void showMsg(String msg)
    {
        // Posting to the UI thread lets this be called from any thread, since the toast must be
        // shown on the UI thread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                CustomLog.d(TAG, msg);
                CustomLog.toast(activity,msg);
            }
        });
    }

    /**
     * A null exception or any exception that is not an ApiException is ignored, since instanceof
     * is false for both. Each known status code is logged as a warning by name, and any other code
     * is logged as OTHER.
     */
    public void checkException(Exception e){
        //失敗時のstatusCodeを確認
        if(!(e instanceof ApiException)) return;
        switch (((ApiException) e).getStatusCode()){
            case CommonStatusCodes.SUCCESS_CACHE: CustomLog.w(TAG, "SUCCESS_CACHE"); break;
            case CommonStatusCodes.SUCCESS: CustomLog.w(TAG, "SUCCESS"); break;
            case CommonStatusCodes.SIGN_IN_REQUIRED: CustomLog.w(TAG, "SIGN_IN_REQUIRED"); break;
            case CommonStatusCodes.INVALID_ACCOUNT: CustomLog.w(TAG, "INVALID_ACCOUNT"); break;
            case CommonStatusCodes.RESOLUTION_REQUIRED: CustomLog.w(TAG, "RESOLUTION_REQUIRED"); break;
            case CommonStatusCodes.NETWORK_ERROR: CustomLog.w(TAG, "NETWORK_ERROR"); break;
            case CommonStatusCodes.INTERNAL_ERROR: CustomLog.w(TAG, "INTERNAL_ERROR"); break;
            case CommonStatusCodes.DEVELOPER_ERROR: CustomLog.w(TAG, "DEVELOPER_ERROR"); break;
            case CommonStatusCodes.ERROR: CustomLog.w(TAG, "ERROR"); break;
            case CommonStatusCodes.INTERRUPTED: CustomLog.w(TAG, "INTERRUPTED"); break;
            case CommonStatusCodes.TIMEOUT: CustomLog.w(TAG, "TIMEOUT"); break;
            case CommonStatusCodes.CANCELED: CustomLog.w(TAG, "CANCELED"); break;
            case CommonStatusCodes.API_NOT_CONNECTED: CustomLog.w(TAG, "API_NOT_CONNECTED"); break;
            case CommonStatusCodes.REMOTE_EXCEPTION: CustomLog.w(TAG, "REMOTE_EXCEPTION"); break;
            case CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL: CustomLog.w(TAG, "CONNECTION_SUSPENDED_DURING_CALL"); break;
            case CommonStatusCodes.RECONNECTION_TIMED_OUT_DURING_UPDATE: CustomLog.w(TAG, "RECONNECTION_TIMED_OUT_DURING_UPDATE"); break;
            case CommonStatusCodes.RECONNECTION_TIMED_OUT: CustomLog.w(TAG, "RECONNECTION_TIMED_OUT"); break;
            default:CustomLog.w(TAG, "OTHER");break;
        }
    }

}
