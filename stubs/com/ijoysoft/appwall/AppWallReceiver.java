package com.ijoysoft.appwall;

import android.content.Context;

/**
 * Stand-in for the app-wall library's receiver of new-app counts: with no wall, no count ever
 * changes, so the listener is kept but never called.
 */
public class AppWallReceiver {
	public interface OnNumChangeListener {
		void onNumChanged(String num);
	}

	OnNumChangeListener listener;

	public AppWallReceiver(OnNumChangeListener listener) {
		this.listener = listener;
	}

	public void register(Context context) {
	}

	public void unRegister(Context context) {
	}
}
