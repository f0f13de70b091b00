/*
 * Draws and handles an exit-confirmation box made of a background bitmap, a title, a message and
 * two ButtonText buttons, all sized by the screen height divided by 1280. The two-argument
 * constructor builds the shared Paint and calls initBitmap. setMainActivity must run before the
 * first draw or touch, because it supplies the title and message strings and the activity whose
 * handler the buttons use. A press on a button plays a click and redraws. A release on the pressed
 * button either dismisses the dialog and exits, or only dismisses it. cleanUp recycles the
 * bitmaps, so the view cannot draw afterwards.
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

import com.example.entity.ButtonText;
import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

/**
 * 退出游戏对话提示
 */
public class GameExitView extends View {
	private MainActivity mainActivity;
	Paint p;
	float scale;
	public  ButtonText yesBtn;
	public  ButtonText noBtn;
	boolean isBtnTouch=false;
	boolean isrankTouch=false;
	String text="";
	String content="";
	float title_x;
	float title_y;
	public Bitmap bg;
	float newScale=0;
	float score_x;
	/**
	 * This constructor only sets up an anti-aliased Paint and does not call initBitmap, so bg,
	 * yesBtn and noBtn stay null until initBitmap runs.
	 */
	public GameExitView(Context context) {
		super(context);
		Log.e("------------>", "GameOverView 1");
		p = new Paint();
		p.setAntiAlias(true);
	}

	public GameExitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.e("------------>", "GameOverView 2");
		p = new Paint();
		p.setAntiAlias(true);
		Typeface fontFace =Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
		p.setTypeface(fontFace);
		p.setTextSize(MainActivity.View_Scale*50);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(Color.WHITE);
		initBitmap();
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;	
		content=mainActivity.getString(R.string.exit_text);
		text=mainActivity.getString(R.string.exit);
	}
	
	/**
	 * With a screen height of 1920, scale is 1.5 and both buttons sit at y = 643.5. The yes button
	 * ends 52.5 px left of the centre line and the no button starts 52.5 px right of it, which
	 * leaves a centred gap of 70*scale.
	 */
	public void initBitmap() {
		scale=MainActivity.height/1280f;
		bg = ScreenUtil.scaleToFit(R.drawable.boxbackground, scale, scale);	
		float btn_y=429*scale;
		Bitmap yes = ScreenUtil.scaleToFit(R.drawable.btn_yellow, scale, scale);
		Bitmap no=  ScreenUtil.scaleToFit(R.drawable.btn_green, scale, scale);
		noBtn=new ButtonText(no,MainActivity.width/2f+35*scale,btn_y,"No",50*scale);
		yesBtn=new ButtonText(yes,MainActivity.width/2f-yes.getWidth()-35*scale,btn_y,"Yes",50*scale);
		title_x=MainActivity.width/2f;
		title_y=70*scale;
		p.setTextSize(50*scale);
		p.setTextAlign(Paint.Align.CENTER);
		Typeface fontFace =Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
		p.setTypeface(fontFace);
	}
	
	/**
	 * Reads bg, so initBitmap must have run and cleanUp must not have run.
	 */
	public float getViewHeight() {
		return bg.getHeight();
	}

	protected void onDraw(Canvas c0) {
		c0.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG));
		// Centres the box horizontally at the top of the view; bg.getWidth()/2 is integer
		// division.
		c0.drawBitmap(bg, MainActivity.width/2f-bg.getWidth()/2, 0,p);
		c0.drawText(text, title_x, title_y, p);
		p.setTextSize(42f*scale);
		p.setColor(Color.rgb(123, 255, 241));
		// The text size and colour set here stay on the shared Paint until the buttons' draw sets
		// white at 50*scale again, the title's own style on the next frame.
		c0.drawText(content, MainActivity.width/2f,bg.getHeight()/2,p);
		yesBtn.drawbg(c0, p);
		yesBtn.draw(c0,p);
		noBtn.drawbg(c0, p);
		noBtn.draw(c0,p);
	}

	/**
	 * On release, a button acts only when its isTouch field is already true and the release point
	 * is still inside it. Any other release updates both buttons and redraws them.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x=event.getX();
		float y=event.getY();
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(yesBtn.isTouch(x, y)||noBtn.isTouch(x, y)){
				invalidate();
				SoundManager.getInstance().playSound(SoundManager.Sound_Btn);
			}
		} else if(event.getAction()==MotionEvent.ACTION_UP){
			if(yesBtn.isTouch&&yesBtn.isTouch(x, y)){
				mainActivity.myHandler.sendEmptyMessage(MainActivity.Dialog_dismiss);
				// Dialog_dismiss is sent before exit so the dialog is dismissed in both branches.
				mainActivity.exit();
			}else if(noBtn.isTouch&&noBtn.isTouch(x, y)){
				mainActivity.myHandler.sendEmptyMessage(MainActivity.Dialog_dismiss);
			}
			else{
				yesBtn.update();
				noBtn.update();
				invalidate();	
			}	
		}
	
		// Returning true for every action keeps the whole gesture on this view, so it receives the
		// later move and up events.
		return true;
	}
	
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	}
	/**
	 * The null checks make repeated calls harmless, but onDraw and onTouchEvent need bg and the
	 * buttons to be non-null again.
	 */
	public void cleanUp()
	{
		if (bg != null)
		{
			bg.recycle();
			bg = null;
		}
		if (yesBtn != null)
		{
			yesBtn.cleanUp();
			yesBtn = null;
		}
		if (noBtn != null)
		{
			noBtn.cleanUp();
			noBtn = null;
		}
	}
}
