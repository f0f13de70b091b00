package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games sign-in and leaderboard service (not served by any registry here):
 * sign-in always succeeds at once, submitted scores are kept in memory per leaderboard id (the
 * highest one stays), and the leaderboard screen is an Intent for the activity to start.
 */
public class LeaderboardsClient {
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	private static final Map<String, Long> scores = new HashMap<String, Long>();

	public LeaderboardsClient(Activity activity) {
	}

	public void signIn(Runnable onSignedIn) {
		onSignedIn.run();
	}

	/**
	 * Scores are kept only in memory; the real client sends them to Play Games.
	 */
	public void submitScore(String leaderboardId, long score) {
		Long old = scores.get(leaderboardId);
		if (old == null || score > old) {
			scores.put(leaderboardId, score);
		}
	}

	/** The best score kept for a leaderboard, or -1 when none was submitted. */
	public static long getScore(String leaderboardId) {
		Long score = scores.get(leaderboardId);
		return score == null ? -1 : score;
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(ACTION_SHOW_LEADERBOARDS);
	}
}
