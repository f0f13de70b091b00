/*
 * Keeps the score state and draws the top info bar: a background, a record icon, the best and
 * current scores, and a pause button. curScore and BestScore are static, so every instance shares
 * them. addScore raises curScore and calls save, which writes a new best to GameConfig under
 * modePre. draw moves the shown numbers one point per frame toward the real ones. restoreState
 * loads both scores and sets modePre, which save, saveState and commit all use afterwards, so it
 * should run before them. onTouchEvent tracks a press and release on the pause button and then
 * sends Dialog_Pause to the activity.
 */
package com.example.gameframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;

import com.example.util.GameConfig;
import com.example.util.RankGoogleServer;
import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class GameInfo {
	Paint p;
	/**
	 * Static, so the value outlives any single instance; the constructor resets curScore but
	 * leaves BestScore alone.
	 */
	public static int BestScore = 0;
	public static int curScore = 0;
	/**
	 * The displayed score, which trails curScore by counting up in draw.
	 */
	int showScore = 0;
	public int showBestScore = 0;
	Bitmap pausebtn;
	boolean isPause = false;
	boolean isPauseTouch = false;
	float bestScore_x = 0;
	float curScore_x = 0;
	float pauseBtn_x = 0;
	float score_y = 0;
	float btn_y = 0;
	float btn_scale = 0;
	String modePre="";
	BaseGameView gameView;
	Bitmap bg;
	Bitmap rank;
	float bg_x;
	/**
	 * Static, so each new instance overwrites the mode seen through every other one.
	 */
	public static int mode;
	public GameInfo(BaseGameView gameView, int mode) {
		GameInfo.mode = mode;
		this.gameView = gameView;
		curScore = 0;
		pausebtn = ScreenUtil.scaleToFit(R.drawable.pausebutton,MainActivity.View_Scale, MainActivity.View_Scale);
		bg = ScreenUtil.scaleToFit(R.drawable.infobg, MainActivity.View_Scale, MainActivity.View_Scale);
		rank = ScreenUtil.scaleToFit(R.drawable.record, MainActivity.View_Scale, MainActivity.View_Scale);
		// Centres the bar. The x offsets 210, 485 and 632 are scaled by View_Scale from bg_x, so
		// every element keeps its place on the bar at any screen size.
		bg_x = MainActivity.width / 2f - bg.getWidth() / 2;
		bestScore_x = bg_x + 210 * MainActivity.View_Scale;
		curScore_x = bg_x + 485 * MainActivity.View_Scale;
		btn_y = 20 * MainActivity.View_Scale;
		score_y = 72 * MainActivity.View_Scale;
		pauseBtn_x = bg_x + 632 * MainActivity.View_Scale;
		p = new Paint();
		Typeface fontFace =Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
		p.setTypeface(fontFace);
		p.setTextSize(50*MainActivity.View_Scale);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(Color.WHITE);
	}
	public void addScore(int s) {
		curScore += s;
		save();
	}
	public void draw(Canvas c0, Paint p) {
		c0.drawBitmap(bg, bg_x, 0, null);
		c0.drawBitmap(rank, bg_x+30*MainActivity.View_Scale, MainActivity.View_Scale*0, null);
		c0.drawText(showBestScore + "", bestScore_x, score_y, this.p);	
		c0.drawText(showScore + "", curScore_x, score_y, this.p);
		// The shown score rises by one per draw call, so gaining 100 points takes 100 frames to
		// display. It never counts down, so a lower curScore only shows after init, update or
		// restoreState resets showScore.
		if (showScore < curScore)
			showScore++;
		if (showBestScore < BestScore)
			showBestScore++;
		if (isPauseTouch) {
			c0.save();
			// While pressed, the pause button is drawn 10% larger about its own centre. save and
			// restore keep that scale from reaching later drawing.
			c0.scale(1.1f, 1.1f, pauseBtn_x + pausebtn.getWidth() / 2, btn_y + pausebtn.getHeight() / 2);
			c0.drawBitmap(pausebtn, pauseBtn_x, btn_y, null);
			c0.restore();
		} else {
			c0.drawBitmap(pausebtn, pauseBtn_x, btn_y, null);
		}
	}
	/**
	 * Writes only when curScore strictly exceeds BestScore. For example, a best of 120 and a
	 * current score of 130 store 130, while a tie at 120 writes nothing.
	 */
	public void save(){
		if (curScore > BestScore) {
			BestScore = curScore;
			GameConfig.getInstance().put("BestScore",BestScore, modePre);
		}
	}
	public void commit(){
		// This compares references, so it matches only when modePre holds the same String instance
		// as the constant.
		if(modePre==GameConfig.root_four){
			RankGoogleServer.commit("YOUR_LEADERBOARD_ID_1", BestScore,RankGoogleServer.isConnect);
		}else{
			RankGoogleServer.commit("YOUR_LEADERBOARD_ID_2", BestScore,RankGoogleServer.isConnect);
		}
		// The current isConnect flag is passed to commit and then cleared, so the next commit
		// receives false unless something sets the flag again.
		RankGoogleServer.isConnect=false;
	}
	/**
	 * 开始游戏 初始化
	 */
	public void init() {
		curScore = 0;
		showScore = 0;
	}

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Presses on the pause button are ignored until tutorialStep is above 2.
			if (gameView.tutorialStep > 2) {
				// The bounds are strict, so a touch exactly on the button's edge does not count.
				if (x > pauseBtn_x && x < pauseBtn_x + pausebtn.getWidth()
						&& y > btn_y && y < btn_y + pausebtn.getHeight()) {
					isPauseTouch = true;
                    SoundManager.getInstance().playSound(SoundManager.Sound_Btn);
					return true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isPauseTouch) {
				if (x > pauseBtn_x && x < pauseBtn_x + pausebtn.getWidth()
						&& y > btn_y && y < btn_y + pausebtn.getHeight()) {
					gameView.mainActivity.myHandler.sendEmptyMessage(MainActivity.Dialog_Pause);
					isPauseTouch = false;
					// The pause message goes to the activity handler and the music stops as the
					// pause takes effect.
					gameView.mainActivity.stopMusic();
					return true;
				}
			}
			// A release anywhere else ends the press without pausing.
			isPauseTouch = false;

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Move events are consumed while the button is held, so the gesture stays with the
			// bar.
			if (isPauseTouch)
				return true;
		}
		// Returning false lets the caller pass the event on.
		return false;
	}

	public void restoreState(GameConfig gameConfig, String prefix) {
		curScore = gameConfig.get("curScore", 0, prefix);
		showScore = curScore;
		BestScore = gameConfig.get("BestScore", 0, prefix);
		showBestScore = BestScore;
		modePre=prefix;
	}
	
	public void update() {
		curScore = 0;
		showScore = 0;
	}
	
	/**
	 * Writes both scores under modePre. The log line reads the best score stored under the
	 * root_four prefix, whatever the current mode is.
	 */
	public void saveState(GameConfig gameConfig) {
		gameConfig.put("curScore", curScore, modePre);
		gameConfig.put("BestScore", BestScore, modePre);
		Log.e("", " four BestScore "+gameConfig.get("BestScore", 0, GameConfig.root_four));
	}
	
	public void cleanUp() {
		if (pausebtn != null) {
			pausebtn.recycle();
			pausebtn = null;
		}
		if (bg != null) {
			bg.recycle();
			bg = null;
		}
		if (rank != null) {
			rank.recycle();
			rank = null;
		}
	}
}
