package com.ijoysoft.appwall;

import android.content.Context;

/**
 * Stand-in for the app-wall library's receiver of new-app counts: with no wall, no count ever
 * changes and the listener is never called.
 */
public class AppWallReceiver {
	public interface OnNumChangeListener {
		void onNumChanged(String num);
	}

	public AppWallReceiver(OnNumChangeListener listener) {
	}

	public void register(Context context) {
	}

	public void unRegister(Context context) {
	}
}
