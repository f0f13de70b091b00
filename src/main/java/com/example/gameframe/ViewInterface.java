/*
 * Declares what a game screen implements: bitmap setup, a per-frame run and onDrawcanvas pair,
 * touch handling, activity and surface-change hooks, saving and restoring through GameConfig, and
 * cleanUp. Both constructors do nothing.
 */
package com.example.gameframe;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.example.util.GameConfig;
import com.example.view.MainActivity;

public abstract class ViewInterface{

	public ViewInterface(){
		
	}
	public ViewInterface(SurfaceView surfaceView){
		
	}
	public abstract void initBitmap();
	public abstract void run();
	
	public abstract boolean onTouchEvent(MotionEvent event);
	
	public abstract void cleanUp();
	public abstract void onDrawcanvas(Canvas canvas, Paint paint);
	
	
	public abstract void setActivity(MainActivity mainActivity);
	public abstract void surfaceChanged(int i,int j);
	
	public abstract void restoreState(GameConfig pref);
	public abstract void saveState(GameConfig pref);
	
}
