package com.ijoysoft.adv;

/**
 * Stand-in for the ad library's settings builder: it only keeps the values it is given.
 */
public class AdvConfigure {
	float rateProbability;
	boolean showRateAdv, showRemindButton, rectFirstShow, interstitialFirstShow;
	boolean interstitialRepeatLoadAllowed, interstitialFirstRepeatLoadAllowed;

	public AdvConfigure setRateProbability(float p) {
		rateProbability = p;
		return this;
	}

	public AdvConfigure setShowRateAdv(boolean b) {
		showRateAdv = b;
		return this;
	}

	public AdvConfigure setShowRemindButton(boolean b) {
		showRemindButton = b;
		return this;
	}

	public AdvConfigure setRectFirstShow(boolean b) {
		rectFirstShow = b;
		return this;
	}

	public AdvConfigure setInterstitialFirstShow(boolean b) {
		interstitialFirstShow = b;
		return this;
	}

	public AdvConfigure setInterstitialRepeatLoadAllowed(boolean b) {
		interstitialRepeatLoadAllowed = b;
		return this;
	}

	public AdvConfigure setInterstitialFirstRepeatLoadAllowed(boolean b) {
		interstitialFirstRepeatLoadAllowed = b;
		return this;
	}
}
