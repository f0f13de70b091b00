/*
 * Builds and draws an 8×8 board on top of Map. It draws the board image, the blocks, an opening
 * shine animation and a floating "+N" score label. initBitmap sets the static Block.dx and
 * Block.dy offsets that every block is drawn from, so the constructor runs it before building the
 * grid. startInit starts the intro animation, and onDrawcanvas advances it by one step per frame.
 * doEliminate tests both lines through a placed block, starts their clear actions and records
 * elimPoint and elimNum in the fields inherited from Map. setTutorial paints preset patterns, and
 * saveState and restoreState pass through to each block.
 */
package com.example.gameframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.example.effect.ScaleEffect;
import com.example.entity.Block;
import com.example.entity.BlockShapeFour;
import com.example.util.GameConfig;
import com.example.util.MyFont;
import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class GameMap extends Map {
	Bitmap map1;
	GameView gameView;
	Bitmap lineBmp;
	Bitmap[] shineBmp;
	Bitmap lineBmp2;
	int addScore = 0;
	ScaleEffect scoreScale;
	int scoreAlpha = 0;
	MyFont numFont;
	int dy = 0;
	Bitmap[] gblockBmps;
	Bitmap[] blockBmps;
	/**
	 * Intro frame counter. It starts at 200, so no intro plays until startInit sets it to 0, and
	 * the intro is drawn while it is below 30.
	 */
	int init_flag = 200;
	
	int lineInset=0;
	/**
	 * Each row holds an x and y in design pixels, then a per-frame x and y step. startInit
	 * replaces these rows with steps of 30 and scales the coordinates.
	 */
	float[][] point={
			{40,212,35,0},
			{478,119,0,35},
			{291,339,0,-35},		
			{162,430,0,35},
			{626,431,0,35},		
			{335,529,-35,0}
	};
	int index=0;
	int lineAlpha=255;
	public GameMap(Bitmap[] blockBmps, GameView gameview) {
		this.blockBmps = blockBmps;
		this.gameView = gameview;
		initBitmap();
		initGameBlock();
		initMap();
	}

	public void initGameBlock() {
		// The grid is indexed [i][j], and each block is told its own (i, j) through setPoint.
		gameBlock = new Block[8][8];
		xlength = 8;
		ylength = 8;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				gameBlock[i][j] = new Block(blockBmps);
				gameBlock[i][j].setPoint(i, j);
			}
		}
	}
	public void startInit(){
		// At half the line bitmap's height the vertical clip starts with zero height. onDrawcanvas
		// then widens it by 40*View_Scale per frame; for example, 350 px reaches 0 after 9 frames
		// at a scale of 1.
		lineInset=lineBmp.getHeight()/2;
		init_flag =0;
		lineAlpha=255;
		point=new float[][]{
				{40,212,30,0},
				{478,119,0,30},
				{291,339,0,-30},		
				{162,430,0,30},
				{626,431,0,30},		
				{335,529,-30,0}};
		// point is rebuilt each call, so the coordinates are scaled exactly once. The step columns
		// are scaled later, when they are applied.
		for(int i=0;i<point.length;i++){
			point[i][0]*=MainActivity.View_Scale;
			point[i][1]*=MainActivity.View_Scale;
		}
		SoundManager.getInstance().playSound(SoundManager.Sound_Start);
	}
	public void setTutorial(int step) {
		initMap();
		if(step==0){
			for( int i=2;i<5;i++){
				for( int j=0;j<8;j++){
					if(j==4)continue;
					else if(j>4)gameBlock[i][j].color_real=4;
					else gameBlock[i][j].color_real=3;
					gameBlock[i][j].state=Block.STATE_FILL;
				}
			}
			gameBlock[2][0].color_real=1;
			gameBlock[3][0].color_real=1;
			gameBlock[4][0].color_real=1;
			
			gameBlock[4][5].color_real=2;
			gameBlock[4][6].color_real=2;
		}else if(step==1){
			for( int i=3;i<6;i++){
				for( int j=0;j<8;j++){
					if(j==3)continue;
					else if(j>3)gameBlock[j][i].color_real=2;
					else gameBlock[j][i].color_real=3;
					gameBlock[j][i].state=Block.STATE_FILL;
				}
			}
			gameBlock[3][4].color_real=1;
			gameBlock[5][4].color_real=0;
			gameBlock[4][4].color_real=0;
			
			gameBlock[6][3].color_real=5;
			gameBlock[7][3].color_real=5;
		}else if(step==2){
			for( int i=3;i<5;i++){
				for( int j=0;j<8;j++){
					if(j==3||j==4)continue;
					gameBlock[i][j].color_real=3;
					gameBlock[i][j].state=Block.STATE_FILL;
				}
			}
			for( int i=3;i<5;i++){
				for( int j=0;j<8;j++){
					if(j==3||j==4)continue;
					gameBlock[j][i].color_real=2;
					gameBlock[j][i].state=Block.STATE_FILL;
				}
			}
			gameBlock[3][0].color_real=1;
			gameBlock[4][0].color_real=1;
			
			gameBlock[3][5].color_real=0;

			gameBlock[6][3].color_real=5;
			gameBlock[7][3].color_real=5;
			
			gameBlock[1][3].color_real=4;
			gameBlock[1][4].color_real=4;
		}
				
	}

	public void initBitmap() {
		map1 = ScreenUtil.scaleToFit(R.drawable.map, MainActivity.View_Scale, MainActivity.View_Scale);
		Block.dx = (MainActivity.width - map1.getWidth()) / 2f;
		// Centres a band of 1096*View_Scale px and shifts it down by 110*View_Scale. For example,
		// height 1920 and scale 1.5 give (1920−1644)/2+165 = 303.
		Block.dy = (MainActivity.height - 696 * MainActivity.View_Scale-400* MainActivity.View_Scale)/2+110* MainActivity.View_Scale;
		Bitmap btmp = ScreenUtil.scaleToFit(R.drawable.numcolooect, MainActivity.View_Scale,MainActivity.View_Scale);
		int[] lengs = new int[12];
		lengs[1] = 64;
		lengs[2] = 116;
		lengs[3] = 166;
		lengs[4] = 217;
		lengs[5] = 276;
		lengs[6] = 329;
		lengs[7] = 383;
		lengs[8] = 439;
		lengs[9] = 495;
		lengs[10] = 549;
		lengs[11] = 600;
		numFont = new MyFont(btmp, lengs, MainActivity.View_Scale);
		numFont.setSEPARATOR_WIDTH((int)(-6*MainActivity.View_Scale));
        scoreScale=new ScaleEffect();
        lineBmp=ScreenUtil.scaleToFit(R.drawable.shineline, MainActivity.View_Scale, MainActivity.View_Scale);
        lineBmp2=ScreenUtil.scaleToFit(R.drawable.shinelinelg, MainActivity.View_Scale, MainActivity.View_Scale);
        shineBmp=new Bitmap[4];
        int[] shineId={R.drawable.shine1,R.drawable.shine2,R.drawable.shine3,R.drawable.shine4};
        for(int i=0;i<shineBmp.length;i++){
        	shineBmp[i]=ScreenUtil.scaleToFit(shineId[i], MainActivity.View_Scale, MainActivity.View_Scale);
        }
	}

	@Override
	public void surfaceChanged(int width, int height) {
	}

	public void onDrawcanvas(Canvas c0, Paint p) {
		c0.drawBitmap(map1, Block.dx, Block.dy, p);
		// The intro lasts 30 frames, counted by init_flag.
		if(init_flag<30){
			c0.save();
			c0.clipRect(Block.dx+lineInset, Block.dy+lineInset, Block.dx+lineBmp.getWidth()-lineInset, Block.dy+lineBmp.getHeight()-lineInset);
			c0.drawBitmap(lineBmp2, Block.dx, Block.dy, p);
			p.setAlpha(lineAlpha);
			c0.drawBitmap(lineBmp, Block.dx, Block.dy, p);
			// index cycles through 0–3 to choose the shine frame.
			index++;
			if(index>3)index=0;
			init_flag++;
			// Until frame 15, or until the inset reaches 0, only the clip widens. After that the
			// shines move. From init_flag 21 to 30, lineAlpha drops by 20 each frame, from 255
			// down to 55.
			if(init_flag<15&&lineInset>0){
				lineInset-=40*MainActivity.View_Scale;
				if(lineInset<0)lineInset=0;
			}
			else{	
				if(init_flag>20)
				lineAlpha-=20;
				for(int i=0;i<point.length;i++){
					c0.save();
					// Shines with no x step move vertically, so they are rotated 90° about their
					// own point.
					if(point[i][2]==0)
					c0.rotate(90f, Block.dx+point[i][0], Block.dy+point[i][1]);
					c0.drawBitmap(shineBmp[index], Block.dx+point[i][0]-shineBmp[0].getHeight()/2, 
							Block.dy+point[i][1]-shineBmp[0].getHeight()/2, p);
					c0.restore();
					point[i][0]+=point[i][2]*MainActivity.View_Scale;
					point[i][1]+=point[i][3]*MainActivity.View_Scale;
				}
			}
			// p is shared with the block painting below, so its alpha is restored to full.
			p.setAlpha(255);
			c0.restore();
		}
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (gameBlock[i][j] != null) {
					gameBlock[i][j].paint(c0, p);
				}
			}
		}
		// showAddScore sets the alpha to 255. Once the scale effect stops, the alpha drops by 10
		// per frame, so the label fades over 26 frames.
		if (scoreAlpha > 0) {
			c0.save();
			p.setAlpha(scoreAlpha);
			float sc = scoreScale.run();
			// A negative scale from the effect is clamped to 0, so the label draws as nothing
			// rather than mirrored.
			sc = Math.max(0, sc);
			c0.scale(sc, sc, gameBlock[elimPoint[0]][elimPoint[1]].center_x,
					gameBlock[elimPoint[0]][elimPoint[1]].y
							+ numFont.getFontHeight() + dy);
			numFont.print("+" + addScore, (int) gameBlock[elimPoint[0]][elimPoint[1]].center_x
					- numFont.getStrWidth("+" + addScore) / 2,
					(int) (gameBlock[elimPoint[0]][elimPoint[1]].y - numFont.getFontHeight()+dy), c0, p);
			p.setAlpha(255);
			c0.restore();
			if(!scoreScale.isRun)scoreAlpha -= 10;
		}
	}
	
	public boolean run() {
	return	super.run();
		
	}
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
    public int[][] doCheck(BlockShapeFour block) {
       return super.doCheck(block);
	}
    public int[] doCheckUse(BlockShapeFour block) {
        return super.doCheckUse(block);
     }
	public void doCheckWarn(BlockShapeFour block) {
		super.doCheckWarn(block);
	}
	public boolean checkResult(BlockShapeFour block) {
		 return super.checkResult(block);
	}
	public void showAddScore(int score) {
		// Scores of zero or less start no label.
		if (score > 0) {
			scoreAlpha = 255;
			addScore = score;
		    dy=0;
			scoreScale.setScale(-1f, 1f , 1.2f, .13f, 0.06f, true);
		}
	}

	public void cleanUp() {
		if(map1!=null){
			map1.recycle();
			map1=null;
		}
		if(lineBmp!=null){
			lineBmp.recycle();
			lineBmp=null;
		}
		if(lineBmp2!=null){
			lineBmp2.recycle();
			lineBmp2=null;
		}
		if(shineBmp!=null){
			for(int i=0;i<shineBmp.length;i++){
				shineBmp[i].recycle();
				shineBmp[i]=null;
			}
			shineBmp=null;
		}
		if(numFont!=null){
			numFont.cleanUp();
			numFont=null;
		}
	}



	@Override
	public void doEliminate(Block gblock, int effectType) {
		// A line counts as full when each of its cells is filled or is empty but flagged
		// isWarning.
		int x = gblock.point[0];
		int y = gblock.point[1];
		boolean isElim = true;
		for (int i = 0; i < 8; i++) {
			if (gameBlock[x][i].state == Block.STATE_EMPTY&&!gameBlock[x][i].isWarning) {
				isElim = false;
				break;
			}
		}
		if (isElim) {
			for (int i = 0; i < 8; i++) {
				gameBlock[x][i].delay=10;
				gameBlock[x][i].doAction(effectType, gblock.color_show);
			}
			// The label's anchor row is capped at 6; for example, a block at x = 7 anchors at row
			// 6.
			elimPoint[0] = Math.min(x, 6);
			elimPoint[1] = y;
			// First-index lines use elimNum slots 10–17 and second-index lines use slots 0–7, so
			// the two kinds never share a slot.
			elimNum[x+10] = 1;
		}
		// The second line is tested on its own, so a single block can clear both lines through it.
		isElim = true;
		for (int i = 0; i < 8; i++) {
			if (gameBlock[i][y].state == Block.STATE_EMPTY&&!gameBlock[i][y].isWarning) {
				isElim = false;
				break;
			}
		}
		if (isElim) {
			for (int i = 0; i < 8; i++) {
				gameBlock[i][y].delay=10;
				gameBlock[i][y].doAction(effectType, gblock.color_show);
			}
			elimPoint[0] = Math.min(x, 6);
			elimPoint[1] = y;
			elimNum[y] = 1;
		}
	}
	/**
	 * Null cells are skipped, and the prefix is passed through so each mode keeps its own saved
	 * board.
	 */
	public void restoreState(GameConfig gameConfig, String prefix) {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (gameBlock[i][j] != null)
					gameBlock[i][j].restoreState(gameConfig, prefix);
			}
		}
	}
	public void saveState(GameConfig gameConfig, String prefix) {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (gameBlock[i][j] != null)
					gameBlock[i][j].saveState(gameConfig, prefix);
			}
		}
	}

}
