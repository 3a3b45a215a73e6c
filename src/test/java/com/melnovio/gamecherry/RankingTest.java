/*
 * Checks GameServiceActivity's leaderboard flow. The first showRanking signs in and the next shows
 * the leaderboard screen; scores sent before sign-in are dropped, and destroying the activity
 * clears the sign-in. The static mLeaderboardsClient is read by reflection to tell whether sign-in
 * has happened, and RecordingEngine.startApp resets it so each test starts signed out.
 */
package com.melnovio.gamecherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class RankingTest {

    private static Object leaderboardsClient() {
        // This is null before sign-in and after destroy; showRanking fills it on sign-in.
        return ReflectionHelpers.getStaticField(GameServiceActivity.class, "mLeaderboardsClient");
    }

    /** Calls showRanking and runs what it posted. */
    private static void showRanking() {
        GameServiceActivity.showRanking();
        Start.idle();
    }

    @Test
    public void showRankingSignsInThenShowsTheLeaderboard() {
        MainActivity activity = RecordingEngine.startApp().get();
        showRanking();
        // The first call only signs in, so no screen starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(leaderboardsClient());

        showRanking();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // 5001 is the request code the leaderboard screen is started with.
        assertEquals(5001, screen.requestCode);
        assertEquals(activity.getString(R.string.leaderboard_scores),
                screen.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void scoresReachTheLeaderboardOnlyAfterSignIn() {
        MainActivity activity = RecordingEngine.startApp().get();
        GameServiceActivity.sendRankingScore(900);
        showRanking();
        showRanking();
        // 900 was sent before sign-in and never reached the board, so the screen carries no best
        // score.
        assertFalse(shadowOf(activity).getNextStartedActivityForResult().intent.hasExtra(LeaderboardsClient.EXTRA_BEST_SCORE));

        GameServiceActivity.sendRankingScore(120);
        showRanking();
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Sent after sign-in, 120 shows up as the best score.
        assertEquals(120, screen.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, 0));
    }

    @Test
    public void checkExceptionNamesTheStatusOfAnApiException() {
        MainActivity activity = RecordingEngine.startApp().get();
        activity.checkException(new ApiException(new Status(4)));
        // Status 4 is named SIGN_IN_REQUIRED and an unknown code OTHER, while a non-ApiException
        // logs no warning, so two warnings are expected.
        activity.checkException(new ApiException(new Status(999)));
        activity.checkException(new IllegalStateException("not an ApiException"));

        List<String> warnings = ShadowLog.getLogsForTag("GameServiceActivity").stream()
                .filter(log -> log.type == Log.WARN).map(log -> log.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("SIGN_IN_REQUIRED", "OTHER"), warnings);
    }

    @Test
    public void destroyingTheActivityClearsTheClients() {
        ActivityController<MainActivity> app = RecordingEngine.startApp();
        showRanking();
        app.pause().stop().destroy();
        // Destroy clears the client, so the next showRanking signs in again instead of showing the
        // board.
        assertNull(leaderboardsClient());

        showRanking();
        assertNull(shadowOf(app.get()).getNextStartedActivity());
        assertNotNull(leaderboardsClient());
    }
}
