/*
 * Runs the hexagonal game screen. It loads the bitmaps, then builds a GameSixMap and a BlockBar
 * that share the same blockBmps. Each frame, run advances play and onDrawcanvas layers the
 * background, planets, board, block bar and tutorial overlay. Play ends when the block bar's run
 * returns false, which starts the game-over sequence and the dialog request. Tutorial progress in
 * steps 0 to 3 is stored under the "new" key. restoreState chooses between the tutorial and a
 * saved game, and saveState and restart act only once the tutorial is past step 2.
 */
package com.example.modesix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import com.example.entity.BaseShape;
import com.example.entity.Hand;
import com.example.entity.Planet;
import com.example.gameframe.BaseGameView;
import com.example.gameframe.BlockBar;
import com.example.gameframe.GameInfo;
import com.example.gameframe.SoundManager;
import com.example.util.GameConfig;
import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class GameSixView extends BaseGameView {
	Bitmap bg;
	Bitmap[] blockBmps;
	GameSixMap gameMap;
	BlockBar blockBar;
	Planet[] planet;
	/**
	 * Cover scale of the background, reused for the tutorial hand and the darkening overlay
	 * bitmap.
	 */
	float scale;
	/**
	 * restart resets both this counter and isComplete for the next game.
	 */
	int delay=0;
	boolean isComplete=false;
	/**
	 * hand and blockbg are created only by restoreState, and only while the tutorial is before
	 * step 2.
	 */
	Hand hand;
	Bitmap blockbg;
	public GameSixView() {
		initBitmap();
	}
	@Override
	public void initBitmap() {
		Bitmap temp=ScreenUtil.readBitMap(R.drawable.background);
		// Takes the larger ratio so the background covers the screen; width and height are floats,
		// so the ratios are not truncated.
		scale=Math.max(MainActivity.width/temp.getWidth(), MainActivity.height/temp.getHeight());
		bg=ScreenUtil.scaleToFit(temp, scale, scale);
		// Index 0 supplies the cell size used by this class's layout code. The array is shared
		// with the map and block bar but recycled only in this class's cleanUp.
		int[] resIds={
				R.drawable.block_six_0,
				R.drawable.block_six_1,
				R.drawable.block_six_2,
				R.drawable.block_six_3,
				R.drawable.block_six_4,
				R.drawable.block_six_5,
				R.drawable.block_six_b,
				R.drawable.sixb,
				R.drawable.sixtishi,
		};
		blockBmps=new Bitmap[resIds.length];
		for (int i = 0; i < blockBmps.length; i++) {
			blockBmps[i]=ScreenUtil.scaleToFit(resIds[i], MainActivity.View_Scale,MainActivity.View_Scale);
		}
		// The map is built first because the block bar receives it.
		gameMap=new GameSixMap(blockBmps,this);
		blockBar=new BlockBar(blockBmps,gameMap,this,BaseShape.TYPE_SIX);
		int[] planetResIds={
				R.drawable.planet1,
				R.drawable.planet2,
				R.drawable.planet3,
				R.drawable.planet4,
				R.drawable.planet5,
		};
		planet=new Planet[5];
		for (int i = 0; i < planet.length; i++) {
			Bitmap bmp=ScreenUtil.scaleToFit(planetResIds[i], MainActivity.View_Scale, MainActivity.View_Scale);
			planet[i]=new Planet(bmp);
		}
	}

	@Override
	public void run() {
		switch(state){
		case state_game:
			// state_game is normal play. When the block bar reports that no move remains, the
			// game switches to state_over.
			if (!blockBar.run()) {
				state=state_over;
				gameMap.doRand();
				SoundManager.getInstance().playSound(SoundManager.Sound_Fail);
			}
			break;
		case state_over:
			if (isComplete==false) {
				// The game-over message is sent after about 50 frames of doOver. isComplete keeps
				// it from being sent more than once.
				if (delay>50) {
					mainActivity.myHandler.sendEmptyMessage(MainActivity.Dialog_Over);
					delay=0;
					isComplete=true;
					mainActivity.stopMusic();
				}else {
					delay++;
					gameMap.doOver();
				}
			}
			break;
		}
	}

	@Override
	public boolean doShapeNum(int shapeNum,boolean isEliminate) {
		boolean result=false;
		// During the tutorial, a shape used without clearing anything advances a step. Reaching
		// step 2 also resets the score info and best score and moves straight on to step 3, which
		// is saved. For example, from step 1 updateTutorial makes it 2, and this block then makes
		// it 3.
		if (tutorialStep<=3) {
			if (shapeNum==0&&!isEliminate) {
				updateTutorial();
				if (tutorialStep==2) {
					blockBar.gameInfo.init();
					GameConfig.getInstance().put("BestScore", 0, GameConfig.root_six);
					GameInfo.BestScore = 0;
					blockBar.gameInfo.showBestScore=0;
					tutorialStep++;GameConfig.getInstance().put("new", tutorialStep,GameConfig.root_six);	
				}
				result=true;
			}
		}else {
			// After the tutorial, an empty bar deals three new shapes and one or two remaining
			// shapes trigger getOneBlock. result stays false on this path.
			if (shapeNum==0) {
				blockBar.getThreeBlock_Six();
			}else if (shapeNum<3) {
				blockBar.getOneBlock();
			}
		}
		return result;
	}
	@Override
	public void updateTutorial(){		
		// The new step is saved before the board and bar layouts are applied. From step 4 on, no
		// layout is set.
		tutorialStep++;
		GameConfig.getInstance().put("new", tutorialStep,GameConfig.root_six);
		if (tutorialStep<=3) {
			gameMap.setTutorial(tutorialStep);
			blockBar.setTutorial(tutorialStep,BaseShape.TYPE_SIX);
		}
	}
	@Override
	public void restart(){
		// Restart is ignored during tutorial steps 0 to 2.
		if (tutorialStep>2) {
			isComplete=false;
			delay=0;
			gameMap.initMap();
			// startInit replays the board intro and its start sound.
			gameMap.startInit();
			blockBar.init();
			state=state_game;	
		}
	}
	@Override
	public void onDrawcanvas(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bg, MainActivity.width/2f-bg.getWidth()/2, MainActivity.height/2f-bg.getHeight()/2, paint);
		for (int i = 0; i < 5; i++) {
			planet[i].draw(canvas, paint);
		}
		gameMap.onDrawcanvas(canvas, paint);
		blockBar.onDrawcanvas(canvas, paint);
		drawRect(tutorialStep, canvas, paint);
	}

	// darkens everything except the tutorial shape and its target line
	private void drawRect(int tutorialStep, Canvas canvas, Paint paint) {
		// Steps 0 to 2 clip out the bar region around the middle slot, two cell widths to each
		// side and one cell height above and below, so the overlay leaves the offered shape
		// visible.
		if (tutorialStep<3) {
			canvas.save();
			canvas.clipRect(blockBar.block_x[1]-blockBmps[0].getWidth()*2,blockBar.block_y-blockBmps[0].getHeight()*1,blockBar.block_x[1]+blockBmps[0].getWidth()*2,blockBar.block_y+blockBmps[0].getHeight()*1,Region.Op.DIFFERENCE);
			if (tutorialStep==0) {
				// Step 0 also clips out the rectangle from cell (3,4) to the x of cell (7,4), the
				// open part of the tutorial row, before drawing the dark bitmap.
				canvas.clipRect(gameMap.gameBlock[3][4].x,gameMap.gameBlock[2][4].y,gameMap.gameBlock[7][4].x,gameMap.gameBlock[5][4].y+blockBmps[0].getHeight(),Region.Op.DIFFERENCE);
				canvas.drawBitmap(blockbg, 0,0, paint);
			}else if (tutorialStep==1) {
				canvas.save();
				// Step 1 clips the same rectangle in a canvas rotated 60 degrees about the middle
				// cell, which turns it onto the diagonal. The canvas then rotates back so the dark
				// bitmap is drawn upright while the clip keeps its rotated shape.
				canvas.rotate(60, gameMap.gameBlock[4][4].x+blockBmps[0].getWidth()/2, gameMap.gameBlock[2][4].y+blockBmps[0].getHeight()/2);
				canvas.clipRect(gameMap.gameBlock[3][4].x,gameMap.gameBlock[2][4].y,gameMap.gameBlock[7][4].x,gameMap.gameBlock[5][4].y+blockBmps[0].getHeight(),Region.Op.DIFFERENCE);
				canvas.rotate(-60, gameMap.gameBlock[4][4].x+blockBmps[0].getWidth()/2, gameMap.gameBlock[2][4].y+blockBmps[0].getHeight()/2);
				canvas.drawBitmap(blockbg, 0,0, paint);
				// Rotating again makes the hand's guide line follow the diagonal; the inner
				// restore undoes this rotation.
				canvas.rotate(60, gameMap.gameBlock[4][4].x+blockBmps[0].getWidth()/2, gameMap.gameBlock[2][4].y+blockBmps[0].getHeight()/2);
				if (blockBar.curBlockShape==null&&!blockBar.isEliminate) {
					hand.paintLine(canvas, paint, gameMap.gameBlock[3][4].x,gameMap.gameBlock[2][4].y,gameMap.gameBlock[7][4].x,gameMap.gameBlock[5][4].y+blockBmps[0].getHeight());
				}
				canvas.restore();
			}
			canvas.restore();
			// The hand shows only while no shape is held and no clear is running. At step 2 only
			// the hand is drawn, with no dark bitmap.
			if (blockBar.curBlockShape==null&&!blockBar.isEliminate) {
				if (tutorialStep==0) {
					hand.paintLine(canvas, paint, gameMap.gameBlock[3][4].x,gameMap.gameBlock[2][4].y,gameMap.gameBlock[7][4].x,gameMap.gameBlock[5][4].y+blockBmps[0].getHeight());	
				}
				hand.paint(canvas, paint);
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored once the game is over.
		if (state!=state_over)
		return blockBar.onTouchEvent(event);
		return false;
	}

	@Override
	public void cleanUp() {
		if (bg!=null) {
			bg.recycle();
			bg=null;
		}
		for (int i = 0; i < blockBmps.length; i++) {
			if (blockBmps[i]!=null) {
				blockBmps[i].recycle();
				blockBmps[i]=null;
			}
		}
		if (gameMap!=null) {
			gameMap.cleanUp();
			gameMap=null;
		}
		if (blockBar!=null) {
			blockBar.cleanUp();
			blockBar=null;
		}
		if (planet!=null) {
			for (int i = 0; i < planet.length; i++) {
				planet[i].cleanUp();
				planet[i]=null;
			}
			planet=null;
		}
		if (hand!=null) {
			hand.cleanUp();	
			hand=null;
		}
		if (blockbg!=null) {
			blockbg.recycle();
			blockbg=null;
		}
	}

	@Override
	public void surfaceChanged(int width, int height) {
		
	}

	@Override
	public void restoreState(GameConfig gameConfig) {
		// A saved game exists only when saveState has written savedata 1, which happens only after
		// the tutorial.
		boolean isNewGame=gameConfig.get("savedata", 0, GameConfig.root_six)!=1;
		if (isNewGame) {
			tutorialStep=gameConfig.get("new", 0, GameConfig.root_six);
			if (tutorialStep<2) {
				// The hand moves from the bar's middle slot to the middle cell (4,4).
				hand=new Hand(scale, blockBar.block_x[1], blockBar.block_y+blockBmps[0].getHeight()*0.5f, gameMap.gameBlock[4][4].x+blockBmps[0].getWidth()/2, gameMap.gameBlock[3][4].y+blockBmps[0].getHeight());
				blockbg=ScreenUtil.scaleToFit(R.drawable.blackbg1, scale*2, scale*2);
			}
			blockBar.modePre=GameConfig.root_six;
			gameMap.setTutorial(tutorialStep);
			blockBar.setTutorial(tutorialStep,BaseShape.TYPE_SIX);	
			blockBar.gameInfo.restoreState(gameConfig, GameConfig.root_six);
		}else {
			// Step 4 skips the tutorial. In state_over the finished board is not restored, and only
			// the score info is loaded onto a fresh deal.
			tutorialStep=4;
			int t_state=gameConfig.get("state", 0, GameConfig.root_six);
			// A fresh set of three shapes is dealt before either branch runs.
			blockBar.getThreeBlock_Six();
			if (t_state==state_over) {
				blockBar.gameInfo.restoreState(gameConfig, GameConfig.root_six);
				blockBar.gameInfo.update();
			}else {
				state=t_state;
				gameMap.restoreState(gameConfig, GameConfig.root_six);
				blockBar.restoreState(gameConfig, GameConfig.root_six);
			}
		}
	}

	@Override
	public void saveState(GameConfig gameConfig) {
		// Tutorial progress is not saved as a game; the step itself is stored separately under
		// "new".
		if (tutorialStep>2) {
			gameConfig.put("state", state,GameConfig.root_six);
			gameConfig.put("savedata", 1, GameConfig.root_six);
			gameMap.saveState(gameConfig, GameConfig.root_six);
			blockBar.saveState(gameConfig, GameConfig.root_six);
		}
	}

}
