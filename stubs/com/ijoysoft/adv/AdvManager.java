package com.ijoysoft.adv;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Stand-in for the ad library's AdvManager (not served by any registry here): no ad is loaded or
 * shown. Banner containers stay empty, there is no rect ad view, no rate dialog, and the exit
 * interstitial is never shown, so the app's own exit dialog opens.
 */
public class AdvManager {
	private static AdvManager instance;

	public static AdvManager getInstance() {
		if (instance == null) {
			instance = new AdvManager();
		}
		return instance;
	}

	public void init(Context context, AdvConfigure configure) {
	}

	public void onCreateLoading(Activity activity, int type, long delay) {
	}

	public void showBannerAdv(LinearLayout container) {
	}

	public void showInterstitialAdv(Activity activity, boolean force) {
	}

	public boolean canShowRateDialog() {
		return false;
	}

	public void showRateDialog(Activity activity, Runnable onExit) {
	}

	/** Returns whether an exit ad was shown; none ever is. */
	public boolean showExitInterstitialAdv(Activity activity, Runnable onExit, boolean force) {
		return false;
	}

	public AdView getRectAdvView(boolean reload) {
		return null;
	}
}
