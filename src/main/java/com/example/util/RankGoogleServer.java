package com.example.util;

import android.app.Activity;

import com.google.android.gms.games.LeaderboardsClient;

/**
 * The game's link to the leaderboard service: signs in, submits best scores and opens the
 * leaderboard screen.
 */
public class RankGoogleServer {
	public static boolean isConnect = false;
	static Activity activity;
	static LeaderboardsClient client;

	public static void init(Activity a) {
		activity = a;
		client = new LeaderboardsClient(a);
		signIn();
	}

	static void signIn() {
		client.signIn(new Runnable() {
			@Override
			public void run() {
				isConnect = true;
			}
		});
	}

	/** Submits the score when connected; otherwise signs in again for the next submission. */
	public static void commit(String leaderboardId, int score, boolean isConnect) {
		if (isConnect) {
			client.submitScore(leaderboardId, score);
		} else {
			signIn();
		}
	}

	public static void getAllLeaderboards() {
		if (isConnect) {
			activity.startActivity(client.getAllLeaderboardsIntent());
		} else {
			signIn();
		}
	}
}
