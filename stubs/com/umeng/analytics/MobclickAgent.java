package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent (not served by any registry here): nothing is recorded
 * or sent.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
