/*
 * Runs the four-block game mode. It loads and scales the background, block and planet bitmaps,
 * then builds a GameMap grid and a BlockBar tray that share the block bitmaps and this view. Each
 * frame, run() advances play or the game-over animation. onDrawcanvas then paints the background,
 * planets, grid and tray, and during the first two tutorial steps it adds a darkening overlay with
 * a hand hint. Tutorial progress lives in tutorialStep and is stored in GameConfig under "new";
 * steps above 2 mean normal play, and only then do saveState and restart act. restoreState has to
 * follow initBitmap, because it reads block positions and bitmaps and creates the hand and overlay
 * that drawRect paints.
 */
package com.example.gameframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Region;
import android.util.Log;
import android.view.MotionEvent;

import com.example.entity.BaseShape;
import com.example.entity.BmpWrap;
import com.example.entity.Hand;
import com.example.entity.Planet;
import com.example.util.GameConfig;
import com.example.util.ScreenUtil;
import com.example.util.SpriteMoveUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class GameView extends BaseGameView {

	GameMap gameMap;
	BlockBar blockBar;
	BmpWrap bg1;
	Planet[] planet; 
	int delay=0;
	Bitmap[] blockBmps;
	Bitmap[] planetBmps;
	boolean isComplete=false;
	
	Hand hand;
	Bitmap blockbg;
	float scale;
	SpriteMoveUtil moveUtil;
	public GameView(){
		initBitmap();
	}
	
	public void initBitmap(){
		Bitmap bgb=ScreenUtil.readBitMap(R.drawable.background);
		// Takes the larger ratio so the background covers the whole screen; width and height are
		// floats, so e.g. 1080/720 gives 1.5.
		scale=Math.max(MainActivity.width/bgb.getWidth(), MainActivity.height/bgb.getHeight());
		Bitmap bg=ScreenUtil.scaleToFit(bgb, scale, scale);
		bg1=new BmpWrap(bg, MainActivity.width, MainActivity.height, true);
		// Indices 0 to 5 hold the six block images and index 6 holds block_b. GameMap and BlockBar
		// receive this same array, so recycling it in cleanUp affects both of them.
		blockBmps=new Bitmap[7];
		int[] blockR={R.drawable.block_0,R.drawable.block_1,R.drawable.block_2,R.drawable.block_3,R.drawable.block_4,R.drawable.block_5};
		for(int i=0;i<=5;i++){
			blockBmps[i]=ScreenUtil.scaleToFit(blockR[i], MainActivity.View_Scale,MainActivity.View_Scale);
		}
		blockBmps[6]=ScreenUtil.scaleToFit(R.drawable.block_b, MainActivity.View_Scale,MainActivity.View_Scale);
		gameMap=new GameMap(blockBmps,this);
		blockBar=new BlockBar(blockBmps,gameMap,this,BaseShape.TYPE_FOUR);
		
		int[] planetResIds={R.drawable.planet1,R.drawable.planet2,R.drawable.planet3,R.drawable.planet4,R.drawable.planet5};
		planetBmps=new Bitmap[5];
		for(int i=0;i<5;i++){
			planetBmps[i]=ScreenUtil.scaleToFit(planetResIds[i], MainActivity.View_Scale,MainActivity.View_Scale);
		}
		planet=new Planet[5];
		for(int i=0;i<5;i++){
			planet[i]=new Planet(planetBmps[i]);
		}
		
	}
	
	/**
	 * Acts only when shapeNum is zero or less. During tutorial steps 0 to 2, a placement without
	 * elimination advances the tutorial and returns true, while an eliminating one returns false
	 * and leaves the step unchanged. For example, at step 1 updateTutorial raises the step to 2,
	 * scores and the best score are reset, and the step jumps to 3 and is saved, ending the
	 * tutorial. After the tutorial, a new set of tray blocks is dealt and false is returned.
	 */
	@Override
	public boolean doShapeNum(int shapeNum,boolean isEliminate){
		
		if(shapeNum<=0 ){
			if(tutorialStep<=2){
				if(!isEliminate){
					updateTutorial();
					if(tutorialStep==2){
						blockBar.gameInfo.init();
						GameConfig.getInstance().put("BestScore", 0,GameConfig.root_four);
						GameInfo.BestScore=0;
						blockBar.gameInfo.showBestScore=0;
						tutorialStep++;
						GameConfig.getInstance().put("new",tutorialStep,GameConfig.root_four);
					}
					return true;
				}
				return false;
			}
			
			blockBar.getThreeBlock_Four();
		}
		return false;
	}
	/**
	 * Persists the new step under "new" in root_four and passes it to both the map and the tray,
	 * so all three hold the same step.
	 */
	@Override
	public void updateTutorial(){
		tutorialStep++;
		GameConfig.getInstance().put("new",tutorialStep,GameConfig.root_four);
		gameMap.setTutorial(tutorialStep);
		blockBar.setTutorial(tutorialStep,BaseShape.TYPE_FOUR);
	}
	
	/**
	 * state_game is play; once blockBar.run() reports no possible move the game goes to
	 * state_over and each block gets a random fall speed.
	 */
	public void run(){
		if(state==state_game){
			if(!blockBar.run()){
				state=state_over;
				// Gives each cell a random overStep, which doOver uses on every over-state frame
				// below.
				gameMap.doRand();
				SoundManager.getInstance().playSound(SoundManager.Sound_Fail);
			}
		}else if(state==state_over){
			if(!isComplete){
				// About 46 frames of the over animation play before the handler gets Dialog_Over;
				// isComplete makes this happen only once per game.
				if(delay>45){
					mainActivity.myHandler.sendEmptyMessage(MainActivity.Dialog_Over);
					delay=0;
					isComplete=true;
					mainActivity.stopMusic();
				}else{
					delay++;
					gameMap.doOver();
				}
				
			}
		}
	}
	
	/**
	 * Layers are drawn back to front, so the tutorial overlay from drawRect covers the grid and
	 * the tray. The draw filter sets the anti-alias and bitmap-filter flags on every paint used
	 * with this canvas, so bitmaps are still drawn filtered despite the setFilterBitmap(false)
	 * call.
	 */
	@Override
	public void onDrawcanvas(Canvas canvas, Paint paint) {
		paint.setFilterBitmap(false);
		paint.setStyle(Paint.Style.FILL);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		bg1.paint(canvas);
		
		for(int i=0;i<5;i++){
			planet[i].draw(canvas,paint);
		}
		
		gameMap.onDrawcanvas(canvas, paint);
		blockBar.onDrawcanvas(canvas, paint);
		drawRect(tutorialStep,canvas,paint);
		
	}
	// darkens everything except the tutorial target area and the current block, then shows the hand hint
	private void drawRect(int step,Canvas canvas,Paint paint){
		// Steps 2 and above get no overlay and no hint.
		if(step>=2)return;
		// save/restore limit the DIFFERENCE clips to the overlay, so later draws are not clipped.
		canvas.save();
		if(step==0){
			// Each DIFFERENCE clip cuts a hole; for step 0 the hole spans from cell [2][4] to the
			// x of [5][4] and the y of [5][5].
			canvas.clipRect(gameMap.gameBlock[2][4].x, gameMap.gameBlock[2][4].y, gameMap.gameBlock[5][4].x, gameMap.gameBlock[5][5].y, Region.Op.DIFFERENCE);
		}else if(step==1){
			canvas.clipRect(gameMap.gameBlock[3][3].x, gameMap.gameBlock[3][3].y, gameMap.gameBlock[4][6].x, gameMap.gameBlock[4][6].y, Region.Op.DIFFERENCE);
		}
		// A second hole, one block width and height on each side of the middle tray slot, leaves
		// the offered block visible.
		canvas.clipRect(blockBar.block_x[1]-blockBmps[0].getWidth()*1, blockBar.block_y-blockBmps[0].getHeight()*1,
				blockBar.block_x[1]+blockBmps[0].getWidth()*1,blockBar.block_y+blockBmps[0].getHeight()*1,Region.Op.DIFFERENCE);
		// blockbg was scaled by scale*2 in restoreState and is drawn from the origin, covering
		// everything outside the two holes.
		canvas.drawBitmap(blockbg, 0,0, paint);
		canvas.restore();
		
		// The hint is hidden while the tray has a current shape or is eliminating.
		if((blockBar.curBlockShape!=null || blockBar.isEliminate))return;
		if(step==0){
			hand.paintLine(canvas, paint,  gameMap.gameBlock[2][4].x, gameMap.gameBlock[2][4].y, gameMap.gameBlock[5][4].x, gameMap.gameBlock[5][5].y);
		}else if(step==1){
			hand.paintLine(canvas, paint,  gameMap.gameBlock[3][3].x, gameMap.gameBlock[3][3].y, gameMap.gameBlock[4][6].x, gameMap.gameBlock[4][6].y);
		}
		hand.paint(canvas,paint);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored once the game is over (state_over).
		if(state!=state_over){
			return blockBar.onTouchEvent(event);
		}
		return false;
	}
	
	/**
	 * Each field is released and then nulled, so a repeated call skips it; calling run or
	 * onDrawcanvas after cleanUp would dereference nulls.
	 */
	@Override
	public void cleanUp(){
		if(gameMap!=null){
			gameMap.cleanUp();
			gameMap=null;
		}
		if(blockBar!=null){
			blockBar.cleanUp();
			blockBar=null;
		}
		
		if(bg1!=null){
			bg1.clear();
			bg1=null;
		}
		if(blockBmps!=null){
			for(int i=0;i<blockBmps.length;i++){
				blockBmps[i].recycle();
				blockBmps[i]=null;
			}
			blockBmps=null;
		}
		if(planetBmps!=null){
			for(int i=0;i<planetBmps.length;i++){
				planetBmps[i].recycle();
				planetBmps[i]=null;
			}
			planetBmps=null;
		}
		if(hand!=null){
			hand.cleanUp();
			hand=null;
		}
		if(blockbg!=null){
			blockbg.recycle();
			blockbg=null;
		}
	}
	
	/**
	 * Does nothing during the tutorial. Resetting isComplete and delay lets the over sequence in
	 * run fire again in the next game.
	 */
	public void restart(){
		if(tutorialStep>2){
			isComplete=false;
			delay=0;
			gameMap.initMap();
			gameMap.startInit();
			blockBar.init();
			state=state_game;
		}
	}
	
	/**
	 * Builds new bitmaps, a new GameMap and a new BlockBar, so the grid and tray state held before
	 * is replaced.
	 */
	@Override
	public void surfaceChanged(int i,int j){
		initBitmap();
		
	}
	
	/**
	 * savedata == 1 marks a mid-game save, so the tutorial counts as finished (step 3). A tray is
	 * dealt first; if the saved state was over, only the score info is restored and state keeps
	 * its current value.
	 */
	@Override
	public void restoreState(GameConfig pref){
		if(pref.get("savedata", 0, GameConfig.root_four)==1){
			tutorialStep=3;
			int state2=pref.get("state", state,GameConfig.root_four);
			blockBar.getThreeBlock_Four();
			if(state2!=state_over){
				state=state2;
				gameMap.restoreState(pref,GameConfig.root_four);
				blockBar.restoreState(pref,GameConfig.root_four);
			}else{
				blockBar.gameInfo.restoreState(pref,GameConfig.root_four);
				blockBar.gameInfo.update();
			}
		}else{
			// Without a save, the hand and overlay are built only for steps 0 and 1, where
			// drawRect uses them. The hand runs from the middle tray slot to half a block right of
			// and one block below cell [3][4].
			tutorialStep=pref.get("new", 0,GameConfig.root_four);
			if(tutorialStep<2){
				hand=new Hand( scale,blockBar.block_x[1], blockBar.block_y+blockBmps[0].getHeight()*0.5f, gameMap.gameBlock[3][4].x+(blockBmps[0].getWidth()/2), gameMap.gameBlock[3][4].y+blockBmps[0].getHeight());
				blockbg=ScreenUtil.scaleToFit(R.drawable.blackbg1, scale*2, scale*2);
			}
			blockBar.modePre=GameConfig.root_four;
			gameMap.setTutorial(tutorialStep);
			blockBar.setTutorial(tutorialStep, BaseShape.TYPE_FOUR);
			blockBar.gameInfo.restoreState(pref,GameConfig.root_four);
		}
	}
	
	/**
	 * Writes only after the tutorial; the savedata flag set here is what restoreState checks.
	 */
	@Override
	public void saveState(GameConfig pref){
		Log.e("------>","game info step "+tutorialStep);
		if(tutorialStep>2){
			pref.put("state", state,GameConfig.root_four);
			pref.put("savedata", 1,GameConfig.root_four);
			gameMap.saveState(pref,GameConfig.root_four);
			blockBar.saveState(pref,GameConfig.root_four);
		}
	}
}
