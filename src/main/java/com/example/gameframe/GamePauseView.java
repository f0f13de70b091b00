/*
 * Draws the pause panel: a title, continue and restart text buttons, and a row of home, rankings,
 * music and sound icon buttons. The two-argument constructor runs initBitmap, which lays
 * everything out from MainActivity's static dimensions and sets up the paint. setMainActivity
 * supplies the activity and title. A press on any button plays a click, and a release on the same
 * button resumes, restarts, goes home, opens the leaderboards, or flips and saves the music or
 * sound setting. Drawing is static, with no animation, and cleanUp on detach frees every bitmap.
 */
package com.example.gameframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.entity.ButtonBmp;
import com.example.entity.ButtonText;
import com.example.util.GameConfig;
import com.example.util.RankGoogleServer;
import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class GamePauseView extends View {

	private MainActivity mainActivity;
	boolean isBtnTouch = false;
	boolean isrankTouch = false;
	public ButtonText continueBtn;
	public ButtonText restartBtn;
	public ButtonBmp homeBtn;
	public ButtonBmp rankBtn;
	public ButtonBmp musicBtn;
	public ButtonBmp soundBtn;
	public Bitmap bg;
	float scale;
	float title_x;
	float title_y;
	float bg_x;
	int showCurScore = 0;
	String text = "";

	Paint paint;

	public GamePauseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.e("------------>", "GameOverView 2");
		paint = new Paint();
		paint.setAntiAlias(true);
		initBitmap();
	}

	public GamePauseView(Context context) {
		super(context);
		Log.e("------------>", "GameOverView 1");
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/**
	 * Must be called before touches arrive, because onTouchEvent uses mainActivity.
	 */
	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		text = mainActivity.getString(R.string.pause);
	}

	public void initBitmap() {
		// Same 1280 px design height as the game-over panel; at scale 1 every offset below is in
		// screen pixels.
		scale = MainActivity.height / 1280.0f;
		bg = ScreenUtil.scaleToFit(R.drawable.boxbackground,
				scale, scale);
		bg_x = MainActivity.width / 2.0f - bg.getWidth() / 2;

		// The two text buttons form columns: with width 1080 at scale 1, restart sits at x 246 and
		// continue at x 576, on the lower row at y 429, below the icon row at y 222.
		float btn1_x = MainActivity.width / 2.0f + 36*scale;
		float btn2_x = MainActivity.width / 2.0f - 294*scale;
		float btn_y2 = 222 * scale;
		float btn_y1 = 429 * scale;
		restartBtn = new ButtonText(ScreenUtil.scaleToFit(R.drawable.btn_green,
				scale, scale), btn2_x, btn_y1, R.string.restart, 35
				* scale);
		continueBtn = new ButtonText(ScreenUtil.scaleToFit(R.drawable.btn_yellow,
				scale, scale), btn1_x, btn_y1, R.string.continue1, 35
				* scale);
		
		// Icons are drawn 1.2 times larger and spaced about 150 design px apart from the box's
		// left edge.
		homeBtn = new ButtonBmp(ScreenUtil.scaleToFit(R.drawable.homepage,
				scale*1.2f, scale*1.2f), bg_x+70*scale, btn_y2);
		rankBtn = new ButtonBmp(ScreenUtil.scaleToFit(R.drawable.rankings,
				scale*1.2f, scale*1.2f), bg_x+221*scale, btn_y2);
		// The toggles hold two bitmaps each, and setState below is given the current static flag
		// so the icon matches the setting when the panel opens.
		musicBtn = new ButtonBmp(new Bitmap[]{ScreenUtil.scaleToFit(R.drawable.musictoopen,
				scale*1.2f, scale*1.2f),ScreenUtil.scaleToFit(R.drawable.musictoclose,
						scale*1.2f, scale*1.2f)}, bg_x+371*scale, btn_y2);
		soundBtn = new ButtonBmp(new Bitmap[]{ScreenUtil.scaleToFit(R.drawable.openvoice,
				scale*1.2f, scale*1.2f),ScreenUtil.scaleToFit(R.drawable.soundoff,
						scale*1.2f, scale*1.2f)}, bg_x+519*scale, btn_y2);
		
		musicBtn.setState(MainActivity.isMusic);
		soundBtn.setState(MainActivity.isSound);
		
		title_x = MainActivity.width / 2.0f;
		title_y = 70 * scale;

		// The paint's centred, white, bold text is set here, and onDraw itself changes only the
		// text size.
		paint.setTextSize(50 * scale);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint.setTypeface(font);
	}

	public float getViewHeight() {
		return bg.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bg, bg_x, 0, paint);

		paint.setTextSize(55 * scale);
		canvas.drawText(text, title_x, title_y, paint);

		continueBtn.drawbg(canvas, paint);
		continueBtn.draw(canvas, paint);
		restartBtn.drawbg(canvas, paint);
		restartBtn.draw(canvas, paint);
		homeBtn.draw(canvas, paint);
		rankBtn.draw(canvas, paint);

		musicBtn.draw(canvas, paint);
		soundBtn.draw(canvas, paint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// A press only plays the click and redraws; the action happens on release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (continueBtn.isTouch(x, y) || restartBtn.isTouch(x, y)
					|| homeBtn.isTouch(x, y) || rankBtn.isTouch(x, y) || musicBtn.isTouch(x, y) 
					|| soundBtn.isTouch(x, y)) {
				SoundManager.getInstance().playSound(SoundManager.Sound_Btn);
				invalidate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Continue asks the activity's handler to dismiss the dialog and resumes background
			// music.
			if (continueBtn.isTouch && continueBtn.isTouch(x, y)) {
				mainActivity.myHandler.sendEmptyMessage(MainActivity.Dialog_dismiss);
				mainActivity.playMusic(R.raw.bgm);
			} else if (restartBtn.isTouch && restartBtn.isTouch(x, y)) {
				mainActivity.reStart();
				mainActivity.playMusic(R.raw.bgm);
			} else if (homeBtn.isTouch && homeBtn.isTouch(x, y)) {
				mainActivity.myHandler.sendEmptyMessage(MainActivity.GOHOME);
				mainActivity.playMusic(R.raw.bgm);
			} else {
				if (rankBtn.isTouch && rankBtn.isTouch(x, y)) {
					RankGoogleServer.getAllLeaderboards();
				}else if (musicBtn.isTouch && musicBtn.isTouch(x, y)) {
					// Flips the global music flag, updates the icon, stores it under "music", then
					// stops or restarts the background music to match.
					MainActivity.isMusic = !MainActivity.isMusic;
					musicBtn.setState(MainActivity.isMusic);
					GameConfig.getInstance().put("music",
							MainActivity.isMusic, GameConfig.root_main);
					if(!MainActivity.isMusic){
						mainActivity.stopMusic();
					}else{
						mainActivity.playMusic(R.raw.bgm);
					}
				}else if (soundBtn.isTouch && soundBtn.isTouch(x, y)) {
					// Flips the global sound flag, updates the icon and stores it under "sound";
					// no sound is stopped here.
					MainActivity.isSound = !MainActivity.isSound;
					soundBtn.setState(MainActivity.isSound);
					GameConfig.getInstance().put("sound",
							MainActivity.isSound, GameConfig.root_main);
				}
				// Any release not on continue, restart or home resets all six buttons and redraws.
				continueBtn.update();
				restartBtn.update();
				homeBtn.update();
				rankBtn.update();
				musicBtn.update();
				soundBtn.update();
				invalidate();
			}
		}

		// Returning true keeps the gesture's later events, including ACTION_UP, coming to this
		// view.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.e("---------->", "onDetachedFromWindow");
		cleanUp();
	}

	/**
	 * Null checks let this run more than once; after it the view cannot draw.
	 */
	public void cleanUp() {
		if (bg != null) {
			bg.recycle();
			bg = null;
		}
		if (continueBtn != null) {
			continueBtn.cleanUp();
			continueBtn = null;
		}
		if (restartBtn != null) {
			restartBtn.cleanUp();
			restartBtn = null;
		}
		if (homeBtn != null) {
			homeBtn.cleanUp();
			homeBtn = null;
		}
		if (rankBtn != null) {
			rankBtn.cleanUp();
			rankBtn = null;
		}
		if (musicBtn != null) {
			musicBtn.cleanUp();
			musicBtn = null;
		}
		if (soundBtn != null) {
			soundBtn.cleanUp();
			soundBtn = null;
		}
	}
}
