/*
 * Default game screen that holds a state code (playing, over, paused) and a tutorial step counter.
 * It gives the view hooks empty bodies, so subclasses override only what they need. BlockBar reads
 * and writes state directly.
 */
package com.example.gameframe;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.example.util.GameConfig;
import com.example.view.MainActivity;

public class BaseGameView extends ViewInterface {
	public MainActivity mainActivity;
	public static final int state_game = 0;
	public static final int state_over = 1;
	public static final int state_pause = 2;
	public int tutorialStep = 0;
	protected int state = state_game;

	public int getState() {
		return state;
	}

	@Override
	public void restoreState(GameConfig instance) {
		
	}

	public void restart() {
		
	}

	@Override
	public void saveState(GameConfig instance) {
		
	}

	@Override
	public void initBitmap() {
		
	}

	@Override
	public void run() {
		
	}

	/**
	 * Returning false lets BlockBar.run go on to its own elimination and availability checks.
	 */
	public boolean doShapeNum(int shapeNum, boolean isEliminate) {
		return false;
	}
	@Override
	public void onDrawcanvas(Canvas canvas, Paint paint) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void cleanUp() {
		
	}

	@Override
	public void setActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void surfaceChanged(int width, int height) {
		
	}

	public void updateTutorial() {
		
	}

}
