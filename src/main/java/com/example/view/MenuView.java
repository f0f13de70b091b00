/*
 * Draws the home menu and handles its touches: a background scaled to cover the screen, two mode
 * buttons, and rankings, music and sound buttons. A press plays the click sound when it lands on
 * any button. A release acts only on a button that was marked touched and still contains the
 * point. That action switches SplashView to a game view, opens the leaderboards, or toggles and
 * saves music or sound. Bitmaps are built in the constructor and released in cleanUp, which
 * SplashView calls when it leaves this view.
 */
package com.example.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.example.entity.ButtonBmp;
import com.example.entity.ButtonText;
import com.example.gameframe.SoundManager;
import com.example.gameframe.ViewInterface;
import com.example.util.GameConfig;
import com.example.util.RankGoogleServer;
import com.example.util.ScreenUtil;

import free.game.hexapuzzle.block.puzzlegame.R;

public class MenuView extends ViewInterface {
	ButtonBmp mode1, mode2;
	ButtonBmp musicBtn, soundBtn, rankBtn;
	Bitmap bg;
	float num_x;
	MainActivity activity;
	float scale;

	public MenuView() {
		super();
		initBitmap();
	}

	@Override
	public void initBitmap() {
		Bitmap bgb = ScreenUtil.readBitMap(R.drawable.homeback);
		// Takes the larger ratio so the background covers the whole screen. For example, a 720 by
		// 1280 image on a 1080 by 1800 screen gives max(1.5, 1.406) = 1.5, and the excess is
		// cropped when drawn centered.
		scale = Math.max(MainActivity.width / bgb.getWidth(), MainActivity.height / bgb.getHeight());
		bg = ScreenUtil.scaleToFit(bgb, scale, scale);
		Bitmap modeb = ScreenUtil.scaleToFit(R.drawable.homegreen, scale, scale);
		Bitmap mode2b = ScreenUtil.scaleToFit(R.drawable.homepurple, scale, scale);

		// Centers the mode buttons horizontally.
		float btn_x = MainActivity.width / 2 - (modeb.getWidth() / 2);
		// Y positions are background-image pixels times the same scale, so buttons keep their
		// place over the background.
		float btn_y1 = 534 * scale;
		float btn_y2 = 732 * scale;
		float btn_y3 = 966 * scale;
		mode1 = new ButtonText(modeb, btn_x, btn_y1, R.string.mode_four, 48 * scale);
		mode2 = new ButtonText(mode2b, btn_x, btn_y2, R.string.mode_six, 48 * scale);
		num_x = MainActivity.width / 2 - (172 * scale);

		Log.e("-------->", "storeBtn : " + (MainActivity.width / 2 - (267 * scale)));
		// The three small buttons share the btn_y3 row, placed at scaled offsets from the screen
		// center.
		rankBtn = new ButtonBmp(ScreenUtil.scaleToFit(R.drawable.rankings, scale, scale),
				MainActivity.width / 2 - (114 * scale), btn_y3);
		musicBtn = new ButtonBmp(
				new Bitmap[] { ScreenUtil.scaleToFit(R.drawable.musictoopen, scale, scale),
						ScreenUtil.scaleToFit(R.drawable.musictoclose, scale, scale) },
				MainActivity.width / 2 + (36 * scale), btn_y3);
		soundBtn = new ButtonBmp(
				new Bitmap[] { ScreenUtil.scaleToFit(R.drawable.openvoice, scale, scale),
						ScreenUtil.scaleToFit(R.drawable.soundoff, scale, scale) },
				MainActivity.width / 2 + (186 * scale), btn_y3);

		// Initial button images follow the saved flags loaded by MainActivity.
		musicBtn.setState(MainActivity.isMusic);
		soundBtn.setState(MainActivity.isSound);
	}

	@Override
	public void cleanUp() {
		if (bg != null) {
			bg.recycle();
			bg = null;
		}
		if (mode1 != null) {
			mode1.cleanUp();
			mode1 = null;
		}
		if (mode2 != null) {
			mode2.cleanUp();
			mode2 = null;
		}
		if (musicBtn != null) {
			musicBtn.cleanUp();
			musicBtn = null;
		}
		if (soundBtn != null) {
			soundBtn.cleanUp();
			soundBtn = null;
		}
		if (rankBtn != null) {
			rankBtn.cleanUp();
			rankBtn = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mode1.isTouch(x, y) || mode2.isTouch(x, y) || rankBtn.isTouch(x, y) || musicBtn.isTouch(x, y)
					|| soundBtn.isTouch(x, y))
				SoundManager.getInstance().playSound(SoundManager.Sound_Btn);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// An action needs the button's isTouch field set and the release point on it too;
			// releasing off a button does nothing.
			if (mode1.isTouch && mode1.isTouch(x, y)) {
				// changeView saves and cleans up this view, which nulls its buttons; that is why
				// the update calls below check for null.
				activity.splashView.changeView(SplashView.VIEW_GAME);
			} else if (mode2.isTouch && mode2.isTouch(x, y)) {
				activity.splashView.changeView(SplashView.VIEW_GAMESIX);
			} else if (rankBtn.isTouch && rankBtn.isTouch(x, y)) {
				RankGoogleServer.getAllLeaderboards();
			} else if (musicBtn.isTouch && musicBtn.isTouch(x, y)) {
				// Flips the shared flag and saves it under the key MainActivity reads at startup,
				// then stops or restarts the music at once.
				activity.isMusic = activity.isMusic ? false : true;
				musicBtn.setState(activity.isMusic);
				GameConfig.getInstance().put("music", activity.isMusic, GameConfig.root_main);
				if (!activity.isMusic) {
					activity.stopMusic();
				} else {
					activity.playMusic(R.raw.bgm);
				}
			} else if (soundBtn.isTouch && soundBtn.isTouch(x, y)) {
				// Saved the same way; no playing sound is stopped here.
				activity.isSound = activity.isSound ? false : true;
				soundBtn.setState(activity.isSound);
				GameConfig.getInstance().put("sound", activity.isSound, GameConfig.root_main);
			}
			if (mode1 != null)
				mode1.update();
			if (mode1 != null)
				mode2.update();
			if (rankBtn != null)
				rankBtn.update();
			if (musicBtn != null)
				musicBtn.update();
			if (soundBtn != null)
				soundBtn.update();

		}
		return false;
	}

	@Override
	public void onDrawcanvas(Canvas canvas, Paint paint) {
		// Centered, so any overflow from the cover scale is split evenly on both sides.
		canvas.drawBitmap(bg, MainActivity.width / 2 - (bg.getWidth() / 2),
				MainActivity.height / 2 - (bg.getHeight() / 2), paint);
		mode1.draw(canvas, paint);
		mode2.draw(canvas, paint);
		musicBtn.draw(canvas, paint);
		soundBtn.draw(canvas, paint);
		rankBtn.draw(canvas, paint);
	}

	/**
	 * The menu has nothing to advance per frame.
	 */
	@Override
	public void run() {
	}

	@Override
	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The menu keeps no state to restore or save.
	 */
	@Override
	public void restoreState(GameConfig config) {

	}

	@Override
	public void saveState(GameConfig config) {

	}

	@Override
	public void surfaceChanged(int width, int height) {

	}

}
