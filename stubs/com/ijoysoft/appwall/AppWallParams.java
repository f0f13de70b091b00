package com.ijoysoft.appwall;

/**
 * Stand-in for the app-wall library's settings builder: with no wall there is nothing to set, so
 * each setter only hands the builder back.
 */
public class AppWallParams {
	public AppWallParams setAutoSkip(boolean autoSkip) {
		return this;
	}

	public AppWallParams setTarget(int target) {
		return this;
	}
}
