package com.ijoysoft.appwall;

import android.content.Context;

/**
 * Stand-in for the app-wall (cross-promotion) library: there is no wall, so it has no new apps.
 */
public class AppWallConfig {
	public static void init(Context context, AppWallParams params) {
	}

	public static String getTitleNum(Context context) {
		return "";
	}
}
