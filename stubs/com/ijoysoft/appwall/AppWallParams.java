package com.ijoysoft.appwall;

/**
 * Stand-in for the app-wall library's settings builder: it only keeps the values it is given.
 */
public class AppWallParams {
	boolean autoSkip;
	int target;

	public AppWallParams setAutoSkip(boolean autoSkip) {
		this.autoSkip = autoSkip;
		return this;
	}

	public AppWallParams setTarget(int target) {
		this.target = target;
		return this;
	}
}
