/*
 * A non-cancelable dialog that, given a view class name, inflates the matching game-over, exit or
 * pause layout, passes the MainActivity to that view, and pins it top-right at 1.1 times the
 * height the view reports. onCreate then dims what lies behind the window and, when the ad manager
 * supplies a rectangle banner, shows it in the layout's adbanner_result container. onStart sets
 * the window to MainActivity.width wide, with wrapped height and a transparent background.
 */
package com.example.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.gameframe.GameExitView;
import com.example.gameframe.GameOverView;
import com.example.gameframe.GamePauseView;
import com.example.view.MainActivity;
import com.google.android.gms.ads.AdView;
import com.ijoysoft.adv.AdvManager;

import free.game.hexapuzzle.block.puzzlegame.R;

public class GameDialog extends AlertDialog implements View.OnClickListener {
	MainActivity mainActivity;
	String className;

	public GameDialog(Context context, String c) {
		super(context, R.style.dialog);
		// The context must be a MainActivity, or this cast throws ClassCastException.
		mainActivity = (MainActivity) context;
		className = c;
		// Neither a touch outside nor the back key dismisses it, so closing must come from the
		// hosted view.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout.LayoutParams lp;
		if (className == GameOverView.class.getName()) {
			setContentView(R.layout.gameoverview);
			GameOverView gameoverview = (GameOverView) findViewById(R.id.GameOverView);
			gameoverview.setMainActivity(mainActivity);
			// The view's reported height is scaled by 1.1: a view reporting 500 pixels gets 550.
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					(int) (gameoverview.getViewHeight() * 1.1f));
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			gameoverview.setLayoutParams(lp);
		} else if (className == GameExitView.class.getName()) {
			setContentView(R.layout.gameexitview);
			GameExitView exitView = (GameExitView) findViewById(R.id.GameExitView);
			exitView.setMainActivity(mainActivity);
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					(int) (exitView.getViewHeight() * 1.1f));
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			exitView.setLayoutParams(lp);
		} else if (className == GamePauseView.class.getName()) {
			setContentView(R.layout.gamepauseview);
			GamePauseView pauseView = (GamePauseView) findViewById(R.id.GamePauseView);
			pauseView.setMainActivity(mainActivity);
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					(int) (pauseView.getViewHeight() * 1.1f));
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// Only the pause dialog sets a dim amount of 0.6; the other two keep the window's
			// default.
			getWindow().getAttributes().dimAmount = 0.6f;
			pauseView.setLayoutParams(lp);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Each of the three layouts must contain this container for an ad to be shown.
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adbanner_result);
		AdView view = AdvManager.getInstance().getRectAdvView(true);
		// With no ad view, the container keeps the visibility its layout gives it.
		if (view != null) {
			adContainer.setVisibility(View.VISIBLE);
			adContainer.addView(view);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		WindowManager.LayoutParams params = getWindow().getAttributes();

		// Set in onStart, which runs after onCreate, so the width applies every time the dialog is
		// shown.
		params.width = (int) MainActivity.width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		// A transparent window background leaves only the inflated view's own drawing visible.
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

	}

	@Override
	public void onClick(View v) {

	}

}
