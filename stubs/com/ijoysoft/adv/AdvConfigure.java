package com.ijoysoft.adv;

/**
 * Stand-in for the ad library's settings builder: with no ads there is nothing to set, so each
 * setter only hands the builder back.
 */
public class AdvConfigure {
	public AdvConfigure setRateProbability(float p) {
		return this;
	}

	public AdvConfigure setShowRateAdv(boolean b) {
		return this;
	}

	public AdvConfigure setShowRemindButton(boolean b) {
		return this;
	}

	public AdvConfigure setRectFirstShow(boolean b) {
		return this;
	}

	public AdvConfigure setInterstitialFirstShow(boolean b) {
		return this;
	}

	public AdvConfigure setInterstitialRepeatLoadAllowed(boolean b) {
		return this;
	}

	public AdvConfigure setInterstitialFirstRepeatLoadAllowed(boolean b) {
		return this;
	}
}
