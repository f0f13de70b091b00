package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.gameframe.GameView;
import com.example.gameframe.ViewInterface;
import com.example.modesix.GameSixView;
import com.example.util.GameConfig;

import java.util.HashMap;
import java.util.Map;

public class SplashView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * The field size defaults to 720x1280 until surfaceChanged reports the real surface size.
	 */
	public static final int GAMEFIELD_HEIGHT = 1280;
	public static final int GAMEFIELD_WIDTH = 720;
	public static int real_width = GAMEFIELD_WIDTH;
	public static int real_height = GAMEFIELD_HEIGHT;
	public static final int VIEW_GAME = 0, VIEW_MENU = 1, VIEW_GAMESIX = 2;
	public ViewInterface curView;
	Canvas canvas;
	private static final int FRAME_DELAY = 40;
	public SurfaceHolder holder;
	public boolean isBlack = false;
	public MainActivity activity;
	private volatile boolean mRun = true;
	private Thread drawThread;
	Paint paint;
	private long mLastTime;
	private Map<Integer, String> viewMap = new HashMap<Integer, String>();

	public SplashView(Context context, AttributeSet attr) {
		super(context, attr);
		Log.e("------------>", "SplashView 2");
		init(context);
	}

	public SplashView(Context context) {
		super(context);
		Log.e("------------>", "SplashView 1");
		init(context);
	}

	private void init(Context context) {
		getHolder().addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		// The context must be a MainActivity; any other context throws here.
		activity = (MainActivity) context;
		addView(VIEW_GAME, GameView.class.getName());
		addView(VIEW_MENU, MenuView.class.getName());
		addView(VIEW_GAMESIX, GameSixView.class.getName());
		// The menu view is created during construction so curView is set before the surface
		// callbacks use it.
		changeView(VIEW_MENU);
	}

	public void addView(int index, String value) {
		viewMap.put(index, value);
	}

	public void draw(Canvas canvas) {
		if (curView != null && canvas != null) {
			curView.run();
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			curView.onDrawcanvas(canvas, paint);
		}
		// The shade is a half-transparent black fill over the whole frame.
		if (isBlack) {
			paint.setColor(0x80000000);
			canvas.drawPaint(paint);
		}
	}

	/**
	 * Views are made by reflection from the registered class name; on failure curView keeps the
	 * old view, which is still saved and cleaned up below. The drawing thread holds the same lock
	 * while it draws a frame, so it never draws a view that is being cleaned up.
	 */
	public synchronized void changeView(int viewid) {
		String viewClass = viewMap.get(viewid);
		ViewInterface bv = curView;
		try {
			Class<?> v = Class.forName(viewClass);
			ViewInterface newView = (ViewInterface) v.newInstance();
			newView.setActivity(activity);
			newView.restoreState(GameConfig.getInstance());
			curView = newView;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// The old view is saved and released only after the new one has restored its state.
		if (bv != null) {
			bv.saveState(GameConfig.getInstance());
			bv.cleanUp();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (curView != null)
			curView.onTouchEvent(event);
		return true;
	}

	public void onDrawcanvas() {
		try {
			canvas = this.holder.lockCanvas();
			if (canvas == null)
				return;
			synchronized (this) {
				this.draw(canvas);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				this.holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void run() {
		while (mRun) {
			onDrawcanvas();
			long now = System.currentTimeMillis();
			// Sleeps for what remains of the 40 ms frame, about 25 frames per second; a late frame
			// runs the next one at once. mLastTime is when the frame began.
			long delay = mLastTime + FRAME_DELAY - now;
			if (delay > 0) {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
				}
			}
			mLastTime = System.currentTimeMillis();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;

		// Each new surface starts its own drawing thread, and surfaceDestroyed stops it by
		// clearing mRun and waits for it to end.
		mRun = true;
		drawThread = new Thread(this);
		drawThread.start();
		curView.restoreState(GameConfig.getInstance());

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		real_width = width;
		real_height = height;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("------>", "splashview surfaceDestroyed");
		curView.saveState(GameConfig.getInstance());
		mRun = false;
		try {
			drawThread.join();
		} catch (InterruptedException e) {
		}
	}

	public void cleanUp() {
		curView.cleanUp();
		curView = null;
	}
}
