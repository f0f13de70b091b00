/*
 * Holds and draws this mode's hexagonal board as a 9 by 9 array in which only the 61 cells of a
 * hexagon exist and the corners stay null. The constructor runs initBitmap before initGameBlock
 * and initMap, because initBitmap sets the static Block.dx and Block.dy offsets that the drawing
 * here adds to every position. Each frame onDrawcanvas paints the cells. It then plays a 30-frame
 * intro of clipped line bitmaps and moving shine sprites once startInit resets init_flag, and then
 * a fading "+score" label after showAddScore. doEliminate checks the three lines through a placed
 * cell and records cleared lines in the inherited elimPoint and elimNum.
 */
package com.example.modesix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.effect.ScaleEffect;
import com.example.entity.BaseShape;
import com.example.entity.Block;
import com.example.gameframe.Map;
import com.example.gameframe.SoundManager;
import com.example.util.GameConfig;
import com.example.util.MyFont;
import com.example.util.ScreenUtil;
import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class GameSixMap extends Map {
	private Bitmap[] blockBmps;
	Bitmap lineBmp;
	Bitmap lineBmp2;
	Bitmap[] shineBmp;
	MyFont numFont;
	/**
	 * Intro frame counter. Starting at 200 keeps the intro from drawing until startInit sets it to
	 * 0, and drawing stops again once it reaches 30.
	 */
	int init_flag=200;
	int lineInset=0;
	/**
	 * Each row holds a shine sprite's x, y and per-frame x and y steps in unscaled board pixels. A
	 * row with no x step is drawn rotated by 90 degrees, and onDrawcanvas moves these positions in
	 * place.
	 */
	float[][] point={
			{40,212,35,0},
			{478,119,0,35},
			{291,339,0,-35},
			{162,430,0,35},
			{626,431,0,35},
			{335,529,-35,0}};
	/**
	 * Current shine frame, cycling 0 to 3 over shineBmp.
	 */
	int index=0;
	int lineAlpha=255;
	/**
	 * The score label draws while scoreAlpha is above zero. dy is an extra vertical offset that
	 * showAddScore resets to 0 and nothing here changes.
	 */
	int scoreAlpha=0;int dy=0;int addScore=0;
	ScaleEffect scoreScale;
	public GameSixMap(Bitmap[] blockBmps,GameSixView gameview) {
		this.blockBmps=blockBmps;
		initBitmap();
		initGameBlock();
		initMap();
	}

	@Override
	public void initMap() {
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j]!=null) {
					gameBlock[i][j].init();	
				}
			}
		}
	}
	@Override
	public void startInit(){
		// Starting the inset at half the line bitmap's height gives the clip rectangle zero height
		// on the first frame, so the lines open outward from the middle.
		lineInset=lineBmp.getHeight()/2;
		 init_flag=0;lineAlpha=255;
		 // The array is rebuilt because the previous intro moved these points in place. Only the
		 // positions are scaled here; the steps are scaled when they are applied.
		 point=new float[][]{
				{40,212,30,0},
				{478,119,0,30},
				{291,339,0,-30},
				{162,430,0,30},
				{626,431,0,30},
				{335,529,-30,0}};
		 for (int i = 0; i < point.length; i++) {
			point[i][0]*=MainActivity.View_Scale;
			point[i][1]*=MainActivity.View_Scale;			
		}
		 SoundManager.getInstance().playSound(SoundManager.Sound_Start);
	}
	@Override
	public void setTutorial(int tutorialStep){
		// Every cell goes through init first, so each step shows only its own five filled cells.
		initMap();
		switch (tutorialStep) {
		// Step 0 fills cells 0 to 2 and 7 to 8 of row j = 4, leaving 3 to 6 open for the tutorial
		// shape. Step 1 uses the same pattern along the diagonal i = j, and step 2 along column i
		// = 4.
		case 0:
			gameBlock[0][4].color_real=3;gameBlock[0][4].state=Block.STATE_FILL;
			gameBlock[1][4].color_real=3;gameBlock[1][4].state=Block.STATE_FILL;
			gameBlock[2][4].color_real=1;gameBlock[2][4].state=Block.STATE_FILL;
			gameBlock[7][4].color_real=2;gameBlock[7][4].state=Block.STATE_FILL;
			gameBlock[8][4].color_real=2;gameBlock[8][4].state=Block.STATE_FILL;
			break;
		case 1:
			gameBlock[0][0].color_real=3;gameBlock[0][0].state=Block.STATE_FILL;
			gameBlock[1][1].color_real=3;gameBlock[1][1].state=Block.STATE_FILL;
			gameBlock[2][2].color_real=1;gameBlock[2][2].state=Block.STATE_FILL;
			gameBlock[7][7].color_real=2;gameBlock[7][7].state=Block.STATE_FILL;
			gameBlock[8][8].color_real=2;gameBlock[8][8].state=Block.STATE_FILL;
			break;
		case 2:
			gameBlock[4][0].color_real=3;gameBlock[4][0].state=Block.STATE_FILL;
			gameBlock[4][1].color_real=3;gameBlock[4][1].state=Block.STATE_FILL;
			gameBlock[4][2].color_real=1;gameBlock[4][2].state=Block.STATE_FILL;
			gameBlock[4][7].color_real=2;gameBlock[4][7].state=Block.STATE_FILL;
			gameBlock[4][8].color_real=2;gameBlock[4][8].state=Block.STATE_FILL;
			break;
		default:
			break;
		}
	}
	@Override
	public boolean isInBlock(Block block, BaseShape blockShape) {
		return block.isInSixBlock(blockShape.getX(), blockShape.getY());
	}

	@Override
	public void initBitmap() {
		// Centres the 693-design-pixel-wide board horizontally. Vertically it centres 696 plus 400
		// design pixels, then shifts down by 110, all multiplied by View_Scale.
		Block.dx=(MainActivity.width-693*MainActivity.View_Scale)/2;
		Block.dy=(MainActivity.height-696*MainActivity.View_Scale-400*MainActivity.View_Scale)/2+110*MainActivity.View_Scale;
		Bitmap numBmp=ScreenUtil.scaleToFit(R.drawable.numcolooect, MainActivity.View_Scale, MainActivity.View_Scale);
		int[] xOffset={0,64,116,166,217,276,329,383,439,495,549,600};
		numFont=new MyFont(numBmp, xOffset, MainActivity.View_Scale);
		numFont.setSEPARATOR_WIDTH((int)(-6*MainActivity.View_Scale));
		scoreScale=new ScaleEffect();
		lineBmp=ScreenUtil.scaleToFit(R.drawable.shineline, MainActivity.View_Scale, MainActivity.View_Scale);
		lineBmp2=ScreenUtil.scaleToFit(R.drawable.shinelinelg, MainActivity.View_Scale, MainActivity.View_Scale);
		shineBmp=new Bitmap[4];
		int[] resIds={
				R.drawable.shine1,	
				R.drawable.shine2,
				R.drawable.shine3,
				R.drawable.shine4,	
		};
		for (int i = 0; i < shineBmp.length; i++) {
			shineBmp[i]=ScreenUtil.scaleToFit(resIds[i], MainActivity.View_Scale, MainActivity.View_Scale);
		}
	}
	@Override
	public void initGameBlock() {
		gameBlock=new Block[9][9];
		xlength=9;ylength=9;
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				// only the cells inside the hexagon are created, the corners stay null
				if ((j < 4 && i < j + 5) || (j > 4 && i >= j - 4) || j == 4) {
					gameBlock[i][j] = new Block(blockBmps);
					gameBlock[i][j].setPoint2(i, j);
					gameBlock[i][j].color_show=0;
				}
			}
		}
	}

	@Override
	public void onDrawcanvas(Canvas canvas, Paint paint) {
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j]!=null) {
					gameBlock[i][j].paint2(canvas, paint);
				}
			}
		}
		if (init_flag<30) {
			canvas.save();
			Path path=new Path();
			// Traces a hexagon through the six corner cells so the line bitmaps show only inside
			// the board's shape.
			path.moveTo(gameBlock[0][4].x+blockBmps[0].getWidth()/3,gameBlock[0][4].y+blockBmps[0].getHeight()/2);
			path.lineTo(gameBlock[0][0].x+blockBmps[0].getWidth()/3,gameBlock[0][0].y+blockBmps[0].getHeight()/4);
			path.lineTo(gameBlock[4][0].x+blockBmps[0].getWidth()/3*2,gameBlock[0][0].y+blockBmps[0].getHeight()/4);
			path.lineTo(gameBlock[8][4].x+blockBmps[0].getWidth()/3*2,gameBlock[8][4].y+blockBmps[0].getHeight()/2);
			path.lineTo(gameBlock[8][8].x+blockBmps[0].getWidth()/3*2,gameBlock[8][8].y+blockBmps[0].getHeight()/4*3);
			path.lineTo(gameBlock[4][8].x+blockBmps[0].getWidth()/3,gameBlock[4][8].y+blockBmps[0].getHeight()/4*3);
			path.close();
			// The rectangle is the line bitmap inset by lineInset on every side, so it widens as
			// lineInset falls to 0.
			canvas.clipRect(Block.dx+lineInset,Block.dy+lineInset,Block.dx+lineBmp.getWidth()-lineInset,Block.dy+lineBmp.getHeight()-lineInset);
			canvas.clipPath(path);
			canvas.drawBitmap(lineBmp2, Block.dx, Block.dy, paint);
			// lineBmp2 is drawn before the alpha change, so only lineBmp fades with lineAlpha.
			paint.setAlpha(lineAlpha);
			canvas.drawBitmap(lineBmp, Block.dx, Block.dy, paint);
			index++;
			if (index>3) {
				index=0;
			}
			init_flag++;
			// For counter values 1 to 14 the inset shrinks by 40*View_Scale a frame. With
			// View_Scale 1 and an inset of 350, it reaches 0 on the ninth frame. The shine branch
			// runs once the inset is 0 or the counter reaches 15.
			if (init_flag<15&&lineInset>0) {
				lineInset-=40*MainActivity.View_Scale;
				if (lineInset<0) {
					lineInset=0;
				}
			}else {
				// After frame 20, lineAlpha drops by 20 per frame. At frame 29 it has fallen to
				// 255-9*20 = 75, so it never goes below zero before the intro ends.
				if (init_flag>20) {
					lineAlpha-=20; 
				}
				for (int i = 0; i < point.length; i++) {
					canvas.save();
					// A sprite with x step 0 moves vertically and is turned 90 degrees about its
					// own point.
					if (point[i][2]==0) {
						canvas.rotate(90,Block.dx+point[i][0],Block.dy+point[i][1]);
					}
					canvas.drawBitmap(shineBmp[index], Block.dx+point[i][0]-shineBmp[0].getHeight()/2, Block.dy+point[i][1]-shineBmp[0].getHeight()/2, paint);
					canvas.restore();
					// Steps are multiplied by View_Scale here because startInit scaled only the
					// positions.
					point[i][0]+=(point[i][2]*MainActivity.View_Scale);
					point[i][1]+=(point[i][3]*MainActivity.View_Scale);
				}
			
			}
			
			// Canvas save and restore do not cover Paint alpha, so full alpha is set back for the
			// drawing that follows.
			paint.setAlpha(255);
			canvas.restore();
		}
		if (scoreAlpha>0) {
			canvas.save();
			paint.setAlpha(scoreAlpha);
			// Clamping at 0 stops a negative value from mirroring the label.
			float scale=Math.max(0, scoreScale.run());
			// The label is scaled about the centre x of the cell in elimPoint, which doEliminate
			// sets to the placed cell of the last cleared line.
			canvas.scale(scale, scale,gameBlock[elimPoint[0]][elimPoint[1]].center_x,gameBlock[elimPoint[0]][elimPoint[1]].y+numFont.getFontHeight()+dy);
			numFont.print("+"+addScore, (int)gameBlock[elimPoint[0]][elimPoint[1]].center_x-numFont.getStrWidth(addScore)/2,(int)(gameBlock[elimPoint[0]][elimPoint[1]].y-numFont.getFontHeight()/2f+dy), canvas, paint);
			paint.setAlpha(255);
			canvas.restore();
			// After the scale effect stops, alpha drops 10 a frame, so from 255 the label
			// disappears after 26 frames.
			if (!scoreScale.isRun) {
				scoreAlpha-=10;
			}
		}
	}
	@Override
	public void showAddScore(int addScore){
		// A zero or negative score shows nothing and leaves the current label running.
		if (addScore>0) {
			scoreAlpha=255;
			this.addScore=addScore;
			dy=0;
			scoreScale.setScale(-1,1, 1.2f, 0.13f, 0.06f, true);
		}
	}
	@Override
	public void doEliminate(Block block,int action) {
		// Each of the three lines through the placed cell is checked on its own, so one placement
		// can clear up to three lines at once.
		int px=block.point[0];int py=block.point[1];
		// a line is cleared when none of its cells is still empty (warning cells count as filled)
		boolean bl=true;
		for (int i = 0; i < ylength; i++) {
			if (gameBlock[px][i]!=null&&gameBlock[px][i].state==Block.STATE_EMPTY&&!gameBlock[px][i].isWarning) {
				bl=false;
				break;
			}
		}
		if (bl) {
			// Every existing cell of the line gets delay 10 before doAction, using the placed
			// block's displayed color.
			for (int i = 0; i < ylength; i++) {
				if (gameBlock[px][i]!=null) {
					gameBlock[px][i].delay=10;
					gameBlock[px][i].doAction(action, block.color_show);	
				}
			}
			elimPoint[0]=px;
			elimPoint[1]=py;
			// The three line kinds use separate elimNum slots. Lines of fixed px use 10 to 18 and
			// lines of fixed py use 0 to 8. Diagonals use px-py+25; for existing cells px-py lies
			// in -4 to 4, giving 21 to 29. For example, cell (2,5) maps to slots 12, 5 and 22.
			elimNum[px+10]=1;
		}
		
		bl=true;
		for (int i = 0; i < xlength; i++) {
			if (gameBlock[i][py]!=null&&gameBlock[i][py].state==Block.STATE_EMPTY&&!gameBlock[i][py].isWarning) {
				bl=false;
				break;
			}
		}
		if (bl) {
			for (int i = 0; i < xlength; i++) {
				if (gameBlock[i][py]!=null) {
					gameBlock[i][py].delay=10;
					gameBlock[i][py].doAction(action, block.color_show);	
				}
			}
			elimPoint[0]=px;
			elimPoint[1]=py;
			elimNum[py]=1;
		}
		// diagonal through (px,py)
		bl=true;
		// x = px+(i-py) visits the cells whose x-y equals px-py. x can leave 0 to 8 near the
		// edges, so it is bounds-checked.
		for (int i = 0; i < ylength; i++) {
			int x=px+(i-py);
			if (x>=0&&x<xlength&&gameBlock[x][i]!=null&&gameBlock[x][i].state==Block.STATE_EMPTY&&!gameBlock[x][i].isWarning) {
				bl=false;
				break;
			}
		}
		if (bl) {
			for (int i = 0; i < ylength; i++) {
				int x=px+(i-py);
				if (x>=0&&x<xlength&&gameBlock[x][i]!=null) {
					gameBlock[x][i].delay=10;
					gameBlock[x][i].doAction(action, block.color_show);	
				}
			}
			elimPoint[0]=px;
			elimPoint[1]=py;
			elimNum[px-py+25]=1;
		}
	}
	@Override
	public void restoreState(GameConfig gameConfig, String modePre) {
		// Cells are visited in the same order as saveState, with modePre passed along, so each
		// cell reads back what it wrote.
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j]!=null)
					gameBlock[i][j].restoreState(gameConfig, modePre);
			}
		}
		
	}
	@Override
	public void saveState(GameConfig gameConfig, String modePre) {
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j]!=null)
					gameBlock[i][j].saveState(gameConfig, modePre);
			}
		}
	}
	/**
	 * Releases only the bitmaps this map loaded itself; blockBmps is not recycled here.
	 */
	public void cleanUp(){
		if (lineBmp!=null) {
			lineBmp.recycle();
			lineBmp=null;
		}
		if (lineBmp2!=null) {
			lineBmp2.recycle();
			lineBmp2=null;
		}
		if (shineBmp!=null) {
			for (int i = 0; i < shineBmp.length; i++) {
				shineBmp[i].recycle();
				shineBmp[i]=null;
			}
			shineBmp=null;
		}
		if (numFont!=null) {
			numFont.cleanUp();
			numFont=null;
		}
	}
}
