/*
 * Draws the game-over panel: a background box, a title, the final score counting up frame by frame
 * with tick sounds, the best score, and restart, home and rankings buttons. Only the two-argument
 * constructor loads the bitmaps and lays them out, using MainActivity's static width and height.
 * setMainActivity then supplies the activity and the title strings. onDraw keeps calling
 * invalidate while the shown score is below GameInfo.curScore or the new-record badge is visible,
 * so the animation runs by redrawing. A press on a button plays a click, and a release on the same
 * button restarts, goes home or opens the leaderboards; cleanUp on detach frees every bitmap.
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
import android.view.MotionEvent;
import android.view.View;

import com.example.entity.ButtonBmp;
import com.example.entity.ButtonText;
import com.example.util.RankGoogleServer;
import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class GameOverView extends View {

	private MainActivity mainActivity;
	boolean isBtnTouch = false;
	boolean isrankTouch = false;
	public ButtonText restartBtn;
	public ButtonBmp homeBtn;
	public ButtonBmp rankBtn;
	public Bitmap bg;
	public Bitmap numbg;
	public Bitmap rankicon;
	public Bitmap ranknew;
	float scale;
	float title_x;
	float title_y;
	float score_x;
	float bg_x;
	float btn_y;
	int showCurScore = 0;
	int showBestScore = 0;
	Paint paint;
	String text = "";
	String besttext = "";
	/**
	 * Scale of the new-record badge, where 0 hides it; it is set to 2 and drops by 0.1 per frame
	 * to about 1, and because it stays positive, onDraw keeps invalidating while the badge shows.
	 */
	float newScale = 0;
	/**
	 * Time of the last score tick sound, so ticks play at most once per 50 ms however fast frames
	 * come.
	 */
	long time = 0;

	public GameOverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(50 * MainActivity.View_Scale);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		initBitmap();
	}

	public GameOverView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/**
	 * Must be called before any touch is handled, since onTouchEvent calls methods on mainActivity.
	 */
	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		text = mainActivity.getString(R.string.over);
		besttext = mainActivity.getString(R.string.best);
	}

	public void initBitmap() {
		// Layout is designed for a screen 1280 px tall; a 1920 px screen gives scale 1.5, so a 50
		// px design offset becomes 75 px.
		scale = MainActivity.height / 1280.0f;
		bg = ScreenUtil.scaleToFit(R.drawable.boxbackground, scale, scale);
		bg_x = MainActivity.width / 2.0f - bg.getWidth() / 2;
		numbg = ScreenUtil.scaleToFit(R.drawable.frame, scale, scale);
		rankicon = ScreenUtil.scaleToFit(R.drawable.record, scale, scale);
		ranknew = ScreenUtil.scaleToFit(R.drawable.newrecord, scale, scale);
		// Buttons sit at 70% of the box height plus 10 design px.
		btn_y = bg.getHeight() * 0.7f + 10 * scale;
		Bitmap restartbmp = ScreenUtil.scaleToFit(R.drawable.btn_green, scale,
				scale);
		Bitmap home = ScreenUtil.scaleToFit(R.drawable.homepage, scale, scale);
		// Restart is centred and home sits to its left with a 50*scale gap, mirrored by rank on
		// the right; with width 1080, scale 1.5, restart width 300 and home width 150, home x =
		// 540-150-150-75 = 165, restart x = 390, rank x = 765.
		homeBtn = new ButtonBmp(home, MainActivity.width / 2.0f - restartbmp.getWidth() * 0.5f
				- home.getWidth() - 50 * scale, btn_y);
		restartBtn = new ButtonText(restartbmp, MainActivity.width / 2.0f
				- restartbmp.getWidth() / 2, btn_y, R.string.again, 48 * scale);
		rankBtn = new ButtonBmp(ScreenUtil.scaleToFit(R.drawable.rankings,
				scale, scale), MainActivity.width / 2.0f
				+ restartbmp.getWidth() / 2 + 50 * scale, btn_y);
		title_x = MainActivity.width / 2.0f;
		title_y = 70 * scale;
		// The best score is read once here, and onDraw compares the counting score against this
		// copy to trigger the badge.
		showBestScore = GameInfo.BestScore;
		score_x = MainActivity.width / 2.0f;
	}

	/**
	 * Panel height equals the background bitmap height, so this needs initBitmap to have run and
	 * cleanUp not yet.
	 */
	public float getViewHeight() {
		return bg.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Turns on anti-aliasing and bitmap filtering for all drawing, which smooths the bitmaps
		// that scaleToFit resized.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bg, MainActivity.width / 2.0f - bg.getWidth() / 2,
				0, paint);
		paint.setTextSize(50 * MainActivity.View_Scale);
		canvas.drawText(text, title_x, title_y, paint);

		canvas.drawBitmap(numbg,
				MainActivity.width / 2.0f - numbg.getWidth() / 2, 282 * scale,
				paint);

		// onDraw changes the shared paint's size, colour and alignment. Every drawText sets its own
		// size first; restartBtn.draw sets white and centred again for the next frame's title.
		paint.setTextSize(75 * scale);
		paint.setColor(Color.rgb(255, 218, 46));
		canvas.drawText(showCurScore + "", score_x, 243 * scale, paint);
		if (newScale > 0) {
			canvas.save();
			// Pivot is the badge centre so it shrinks in place; length()/2 is integer division, so
			// for score 1234 at scale 1 the badge's left edge is width/2 - 2*75 - ranknew width.
			canvas.scale(newScale, newScale, MainActivity.width / 2.0f
					- (showCurScore + "").length() / 2 * paint.getTextSize()
					- ranknew.getWidth() / 2, 190 * scale + ranknew.getHeight()
					/ 2);
			canvas.drawBitmap(
					ranknew,
					MainActivity.width / 2.0f
							- (showCurScore + "").length() / 2
							* paint.getTextSize() - ranknew.getWidth(),
					190 * scale, paint);
			canvas.restore();
			if (newScale > 1) {
				newScale -= 0.1f;
			}
			invalidate();
		}
		paint.setTextSize(35 * scale);
		paint.setColor(Color.rgb(226, 226, 226));
		canvas.drawText(besttext, MainActivity.width / 2.0f - 50 * scale, 332 * scale,
				paint);
		paint.setTextSize(40 * scale);
		paint.setColor(Color.rgb(226, 226, 226));
		// Alignment is LEFT until restartBtn.draw below sets it back to CENTER.
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(showBestScore + "",
				MainActivity.width / 2.0f + 60 * scale, 332 * scale, paint);

		restartBtn.drawbg(canvas, paint);
		restartBtn.draw(canvas, paint);
		homeBtn.draw(canvas, paint);
		rankBtn.draw(canvas, paint);

		// count the displayed score up towards the final score
		if (showCurScore < GameInfo.curScore) {
			if (showCurScore < GameInfo.curScore - 300) {
				showCurScore += 30;
			}
			if (showCurScore < GameInfo.curScore - 50) {
				showCurScore += 10;
			}
			if (showCurScore < GameInfo.curScore) {
				showCurScore += 1;
			}
			if (showCurScore > GameInfo.curScore) {
				showCurScore = GameInfo.curScore;
			}
			if (System.currentTimeMillis() - time > 50) {
				SoundManager.getInstance().playSound(SoundManager.Sound_Score);
				time = System.currentTimeMillis();
			}
			invalidate();
			// Fires when the counting score reaches the stored best. A new best was already stored
			// as the final score, which the clamp above always lands on, so it gets the badge.
			if (showCurScore == showBestScore) {
				newScale = 2;
				SoundManager.getInstance().playSound(SoundManager.Sound_Best);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// A press only plays the click and redraws; actions wait for the release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (homeBtn.isTouch(x, y) || restartBtn.isTouch(x, y)
					|| rankBtn.isTouch(x, y)) {
				invalidate();
				SoundManager.getInstance().playSound(SoundManager.Sound_Btn);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release acts only when the button's isTouch field is set and the release point is
			// also inside that button.
			if (restartBtn.isTouch && restartBtn.isTouch(x, y)) {
				mainActivity.reStart();
				mainActivity.playMusic(R.raw.bgm);
			} else if (homeBtn.isTouch && homeBtn.isTouch(x, y)) {
				mainActivity.playMusic(R.raw.bgm);
				mainActivity.myHandler.sendEmptyMessage(MainActivity.GOHOME);
			} else {
				if (rankBtn.isTouch && rankBtn.isTouch(x, y)) {
					RankGoogleServer.getAllLeaderboards();
				}
				restartBtn.update();
				homeBtn.update();
				rankBtn.update();
				invalidate();
			}
		}

		// Returning true on every event keeps the view receiving the rest of the gesture,
		// including ACTION_UP.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cleanUp();
	}

	/**
	 * Null checks let this run more than once; afterwards onDraw and getViewHeight cannot be used.
	 */
	public void cleanUp() {
		if (bg != null) {
			bg.recycle();
			bg = null;
		}
		if (numbg != null) {
			numbg.recycle();
			numbg = null;
		}
		if (rankicon != null) {
			rankicon.recycle();
			rankicon = null;
		}
		if (ranknew != null) {
			ranknew.recycle();
			ranknew = null;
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

	}
}
