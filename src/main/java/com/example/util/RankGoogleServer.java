package com.example.util;

import android.app.Activity;

import com.google.android.gms.games.LeaderboardsClient;

/**
 * The game's link to the leaderboard service: signs in, submits best scores and opens the
 * leaderboard screen.
 */
public class RankGoogleServer {
	/**
	 * The only place in this class that sets this is the sign-in callback, which sets it to true;
	 * nothing here sets it back to false.
	 */
	public static boolean isConnect = false;
	static Activity activity;
	static LeaderboardsClient client;

	public static void init(Activity a) {
		activity = a;
		client = new LeaderboardsClient(a);
		// Sign-in starts at once with no follow-up action; activity and client must be set before
		// commit or getAllLeaderboards is called.
		signIn(null);
	}

	/** Signs in; once signed in, isConnect is set and then, if given, runs. */
	static void signIn(final Runnable then) {
		client.signIn(new Runnable() {
			@Override
			public void run() {
				isConnect = true;
				if (then != null) {
					then.run();
				}
			}
		});
	}

	/** Submits the score, signing in again first when not connected. */
	public static void commit(final String leaderboardId, final int score, boolean isConnect) {
		Runnable submit = new Runnable() {
			@Override
			public void run() {
				client.submitScore(leaderboardId, score);
			}
		};
		// The caller's flag decides here, not the field, whether sign-in comes first.
		whenSignedIn(isConnect, submit);
	}

	/** Opens the leaderboard screen, signing in again first when not connected. */
	public static void getAllLeaderboards() {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				activity.startActivity(client.getAllLeaderboardsIntent());
			}
		};
		whenSignedIn(isConnect, show);
	}

	/** Runs the action now when connected; otherwise signs in again first. */
	static void whenSignedIn(boolean connected, Runnable action) {
		if (connected) {
			action.run();
		} else {
			signIn(action);
		}
	}
}
