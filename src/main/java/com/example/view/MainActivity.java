/*
 * Hosts the game: it loads settings and screen size, sets up ads, analytics, the push service and
 * the app wall, and plays looping background music. It routes pause, game-over, exit and home
 * requests through one Handler. The SplashView in the layout draws whichever view is current, and
 * game views and MenuView call back into this activity for music, dialogs and view changes. Dialog
 * requests are posted to myHandler as message codes. The handler first dismisses any open
 * GameDialog, so at most one is shown at a time. The static size, scale and sound fields are
 * shared with the views.
 */
package com.example.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.gameframe.BaseGameView;
import com.example.gameframe.GameExitView;
import com.example.gameframe.GameOverView;
import com.example.gameframe.GamePauseView;
import com.example.gameframe.GameView;
import com.example.gameframe.SoundManager;
import com.example.modesix.GameSixView;
import com.example.push.PushService;
import com.example.util.CrashHandler;
import com.example.util.GameConfig;
import com.example.util.GameDialog;
import com.example.util.RankGoogleServer;
import com.example.util.ScreenUtil;
import com.ijoysoft.adv.AdvConfigure;
import com.ijoysoft.adv.AdvManager;
import com.ijoysoft.appwall.AppWallConfig;
import com.ijoysoft.appwall.AppWallParams;
import com.ijoysoft.appwall.AppWallReceiver;
import com.umeng.analytics.MobclickAgent;

import free.game.hexapuzzle.block.puzzlegame.R;

public class MainActivity extends Activity {
	public Handler myHandler;

	public SplashView splashView;
	/**
	 * Fitting scale against a 720 by 1120 design; for a 1080 by 1920 screen it is min(1.5, 1.714)
	 * = 1.5.
	 */
	public static float View_Scale = 0;
	/**
	 * Height-only scale against a 1280-pixel design height; a 1920-pixel screen gives 1.5.
	 */
	public static float Scale = 0;
	public static float width;
	public static float height;
	GameDialog gameDialog;
	/**
	 * Message codes for myHandler, numbered 0 to 4 in this order.
	 */
	public static final int Dialog_Over = 0, Dialog_Pause = Dialog_Over + 1,
			GOHOME = Dialog_Pause + 1, Dialog_dismiss = GOHOME + 1,
			Dialog_Exit = Dialog_dismiss + 1;
	/**
	 * Static so MenuView can read and toggle them; loaded from GameConfig in onCreate.
	 */
	public static boolean isSound = true, isMusic = true;
	MediaPlayer mpBack;
	AppWallReceiver receiver;
	/**
	 * Count text from the app wall, kept current by the receiver registered in onCreate.
	 */
	public String appNewNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.getInstance().start();
		ScreenUtil.init(this);
		// Config must be initialized before the sound and music flags are read below.
		GameConfig.getInstance().init(this);
		SoundManager.init(this);
		RankGoogleServer.init(this);

		PushService.title = this.getResources().getString(R.string.app_name);

		isSound = GameConfig.getInstance().get("sound", true, GameConfig.root_main);
		isMusic = GameConfig.getInstance().get("music", true, GameConfig.root_main);

		// Size is read before setContentView because inflating the layout builds SplashView, whose
		// constructor creates MenuView, which lays out its bitmaps from width and height. If the
		// display query throws, DisplayMetrics supplies the pixel size instead.
		try {
			WindowManager wm = this.getWindowManager();
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			width = metric.widthPixels;
			height = metric.heightPixels;
		}
		View_Scale = (float) Math.min(width * 1.0 / 720, height * 1.0 / 1120);
		Scale = (float) (height * 1.0 / 1280);
		setContentView(R.layout.activity_main);

		AdvManager.getInstance().init(getApplicationContext(), new AdvConfigure()
				.setRateProbability(1f)
				.setShowRateAdv(false)
				.setShowRemindButton(false)
				.setRectFirstShow(true)
				.setInterstitialFirstShow(true)
				.setInterstitialRepeatLoadAllowed(true)
				.setInterstitialFirstRepeatLoadAllowed(true));

		AdvManager.getInstance().onCreateLoading(this, 0, 4000);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.main_adv_banner_layout1);
		AdvManager.getInstance().showBannerAdv(adContainer);

		splashView = (SplashView) findViewById(R.id.game);

		// Does nothing if music was switched off in the saved settings.
		playMusic(R.raw.bgm);
		initHandle();
		AppWallConfig.init(getApplicationContext(), new AppWallParams().setAutoSkip(false).setTarget(0));
		// The listener updates appNewNum on later changes; the current value is read once after
		// registering.
		receiver = new AppWallReceiver(new AppWallReceiver.OnNumChangeListener() {
			@Override
			public void onNumChanged(String num) {
				appNewNum = num;
			}
		});
		receiver.register(this);
		appNewNum = AppWallConfig.getTitleNum(this);
	}

	private void initHandle() {
		// Every message first closes the open dialog and clears the dim overlay, and each case
		// then opens a new dialog or restores the banner. Each dialog case dims the SplashView and
		// hides the banner while the dialog shows.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (gameDialog != null) {
					splashView.isBlack = false;
					gameDialog.dismiss();
					gameDialog = null;
				}
				switch (msg.what) {
				case Dialog_Over:
					splashView.isBlack = true;
					gameDialog = new GameDialog(MainActivity.this, GameOverView.class.getName());
					gameDialog.setOnKeyListener(keyListener);
					gameDialog.show();
					findViewById(R.id.main_adv_banner_layout1).setVisibility(View.INVISIBLE);
					break;
				case Dialog_Pause:
					splashView.isBlack = true;
					gameDialog = new GameDialog(MainActivity.this, GamePauseView.class.getName());
					gameDialog.setOnKeyListener(keyListener2);
					gameDialog.show();
					findViewById(R.id.main_adv_banner_layout1).setVisibility(View.INVISIBLE);
					break;
				case GOHOME:
					// Shows an interstitial, then switches SplashView to the menu, which saves and
					// cleans up the game view.
					AdvManager.getInstance().showInterstitialAdv(MainActivity.this, false);
					splashView.isBlack = false;
					findViewById(R.id.main_adv_banner_layout1).setVisibility(View.VISIBLE);
					splashView.changeView(SplashView.VIEW_MENU);
					break;
				case Dialog_dismiss:
					// The dialog was already dismissed at the top of handleMessage; this case only
					// shows the banner again.
					findViewById(R.id.main_adv_banner_layout1).setVisibility(View.VISIBLE);
					break;
				case Dialog_Exit:
					splashView.isBlack = true;
					gameDialog = new GameDialog(MainActivity.this, GameExitView.class.getName());
					gameDialog.setOnKeyListener(keyListener2);
					gameDialog.show();
					findViewById(R.id.main_adv_banner_layout1).setVisibility(View.INVISIBLE);
					break;
				}

			}
		};

	}

	/**
	 * Used by the game-over dialog: Back restarts the current game instead of just closing the
	 * dialog.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			Log.e("------>", "keyCode  " + keyCode);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				reStart();
				return true;
			}
			return false;
		}
	};
	/**
	 * Used by the pause and exit dialogs: only the first key-down of Back counts, so a held key
	 * sends one dismiss message.
	 */
	DialogInterface.OnKeyListener keyListener2 = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				myHandler.sendEmptyMessage(Dialog_dismiss);
				return true;
			}
			return false;
		}
	};

	public void exit() {
		this.finish();
	}

	/**
	 * Handed to the rate dialog and the exit interstitial as the action that finishes the
	 * activity.
	 */
	private Runnable exitRun = new Runnable() {
		@Override
		public void run() {
			MainActivity.this.finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("--------->", "event.getAction() " + event.getAction());
		// In a game (exact class GameView or GameSixView), Back pauses it. Elsewhere a rate dialog
		// is tried first, then an exit interstitial. The exit dialog is shown only if the
		// interstitial call returns false. Repeats of a held key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (splashView.curView.getClass() == GameView.class
					|| splashView.curView.getClass() == GameSixView.class) {
				myHandler.sendEmptyMessage(Dialog_Pause);
			} else if (AdvManager.getInstance().canShowRateDialog()) {
				AdvManager.getInstance().showRateDialog(this, exitRun);
			} else if (!AdvManager.getInstance().showExitInterstitialAdv(this, exitRun, true)) {
				myHandler.sendEmptyMessage(Dialog_Exit);
			}

		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			// Volume keys only adjust SoundManager here; the method returns false for every key.
			SoundManager.getInstance().setVolume();
		}
		return false;
	}

	/**
	 * Called from the game-over dialog's Back key. The class checks are exact, so a subclass of
	 * either game view would not be restarted.
	 */
	public void reStart() {
		AdvManager.getInstance().showInterstitialAdv(this, false);
		if (gameDialog != null) {
			splashView.isBlack = false;
			gameDialog.dismiss();
			gameDialog = null;
		}
		// playMusic releases the stopped player and starts a fresh one, unless music is off.
		playMusic(R.raw.bgm);
		findViewById(R.id.main_adv_banner_layout1).setVisibility(View.VISIBLE);
		if (splashView.curView.getClass() == GameView.class) {
			((GameView) splashView.curView).restart();
		} else if (splashView.curView.getClass() == GameSixView.class) {
			((GameSixView) splashView.curView).restart();
		}
	}

	/**
	 * Does nothing while music is off; the previous player, playing or stopped, is released and
	 * replaced so only one looping player runs.
	 */
	public void playMusic(int resid) {
		if (!isMusic)
			return;
		if (mpBack != null) {
			mpBack.release();
			mpBack = null;
		}
		mpBack = MediaPlayer.create(this, resid);
		mpBack.setLooping(true);
		mpBack.start();

	}

	/**
	 * Only stops playback; the player object is kept until playMusic or onDestroy releases it.
	 */
	public void stopMusic() {
		if (mpBack != null && mpBack.isPlaying()) {
			mpBack.stop();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("--->", "onStart");
		// Started in both onStart and onResume; a second startService call on a running service
		// only delivers another start command.
		Intent pushIntent = new Intent(this, PushService.class);
		startService(pushIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Intent pushIntent = new Intent(this, PushService.class);
		startService(pushIntent);
		Log.e("--->", "onResume");
		// In a game view music resumes only in state_game; any other view always resumes it.
		if (splashView.curView.getClass() == GameView.class) {
			if (((GameView) splashView.curView).getState() == BaseGameView.state_game) {
				playMusic(R.raw.bgm);
			}
		} else if (splashView.curView.getClass() == GameSixView.class) {
			if (((GameSixView) splashView.curView).getState() == BaseGameView.state_game) {
				playMusic(R.raw.bgm);
			}
		} else {
			playMusic(R.raw.bgm);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Music stops whenever the activity leaves the foreground; onResume decides whether to
		// restart it.
		stopMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		receiver.unRegister(this);
		if (mpBack != null) {
			mpBack.release();
			mpBack = null;
		}
		Log.e("--->", "onDestroy");
		// Stores the current view's state in GameConfig, the same config that changeView passes to
		// restoreState.
		splashView.curView.saveState(GameConfig.getInstance());
	}

}
