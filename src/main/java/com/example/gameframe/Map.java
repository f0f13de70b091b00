/*
 * Base grid for the block puzzle. gameBlock holds cells indexed [row][col] over xlength by
 * ylength, and every loop skips null entries, so the board can have any outline. Subclasses supply
 * drawing, touch, elimination and persistence through the empty hook methods. doCheck finds where
 * a shape fits at its current position, doCheckWarn and checkResult build on it to preview or
 * place the shape, and doCheckUse counts every spot where the shape could still go. For the
 * game-over effect, doRand runs once and doOver runs per frame.
 */
package com.example.gameframe;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.example.entity.BaseShape;
import com.example.entity.Block;
import com.example.util.GameConfig;

import java.util.Random;

public class Map {
	public Block[][] gameBlock;

	protected int xlength=0,ylength=0;//the block num of map
	protected int[] elimNum=new int[30];//eliminate block result list
	protected int[] elimPoint=new int[2];//eliminate location

	public void initBitmap(){
		
	}

	public void initGameBlock() {
	}

	/**
	 * Each call lowers a cell's overState by overStep, doubled when overStep is above 4, and only
	 * the slower cells are floored at 100. For example, overStep 6 drops the value by 12 per call,
	 * while overStep 3 takes 102 to 99, which is clamped to 100.
	 */
	public void doOver() {
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j] != null) {
					if(gameBlock[i][j].overStep>4)
					{
						gameBlock[i][j].overState-=gameBlock[i][j].overStep*2;
					}else{
						gameBlock[i][j].overState-=gameBlock[i][j].overStep;
						if(gameBlock[i][j].overState<100)gameBlock[i][j].overState=100;
					}
				}
			}
		}
	}
	
	public void initMap() {
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j] != null)
					gameBlock[i][j].init();
			}
		}
	}
	/**
	 * nextInt(9) gives 0 to 8, so overStep ranges from 1 to 9.
	 */
	public void doRand(){
		Random rand=new Random();
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j] != null) {
					gameBlock[i][j].overStep=rand.nextInt(9)+1;
				}
			}
		}
	}
	public void startInit() {
	
	}

	public void setTutorial(int step) {
		
	}
	
	public void onDrawcanvas(Canvas canvas, Paint paint) {

	}

	/**
	 * Undoes a previous preview by clearing the warning and hint flags and showing color_real
	 * again.
	 */
	public void initCheck() {
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j] != null){
					gameBlock[i][j].isWarning = false;
					gameBlock[i][j].isTishi= false;
					gameBlock[i][j].color_show=gameBlock[i][j].color_real;
				}
			}
		}
	}

	public boolean isInBlock(Block mblock, BaseShape block) {
		return mblock.isInBlockRect(block.getX(), block.getY());
	}
	// return the list array of can be put.
	public int[][] doCheck(BaseShape block) {
		int[][] list = null;
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j] != null && isInBlock(gameBlock[i][j], block)) {
					int[][] curdata=block.getCurData();
					for(int k=0;k<curdata.length;k++){
						int row=i+curdata[k][0];
						int col=j+curdata[k][1];
						if( row>=0 && row<xlength && col>=0 && col<ylength)
							if(gameBlock[row][col]!=null && gameBlock[row][col].state==Block.STATE_EMPTY){
								gameBlock[row][col].color_real=block.color;
							}else{
								return list;
							}
						else{
								return list;
						}
					}
					
					list=new int[curdata.length][2];
					for(int k=0;k<curdata.length;k++){
							list[k][0]=curdata[k][0]+i;
							list[k][1]=curdata[k][1]+j;
						}
					return list;
				}
			}
		}
		return list;
	}
	/**
	 * Tries every non-filled cell as the anchor, whatever the touch position, and accepts it when
	 * every offset lands on a non-null, non-filled cell. It returns {count, row, col}, where row
	 * and col belong to the last fitting anchor and stay 0 when the count is 0.
	 */
	public int[] doCheckUse(BaseShape block){
		int num=0;
		int x=0,y=0;
		for(int i=0;i<xlength;i++){
			for(int j=0;j<ylength;j++){
				if(gameBlock[i][j]!=null && gameBlock[i][j].state!=Block.STATE_FILL){
					int[][] curdata=block.getCurData();
					boolean f=true;
					for(int k=0;k<curdata.length;k++){
						int row=i+curdata[k][0];
						int col=j+curdata[k][1];
						if( row>=0 && row<xlength && col>=0 && col<ylength){
							if(gameBlock[row][col]!=null && gameBlock[row][col].state!=Block.STATE_FILL){

							}else{
								f=false;
							}
						}else{
								f=false;
						}
					}
					if(f){
						num++;
						x=i;
						y=j;
					}
				}
			}
		}
		return new int[]{num,x,y};
	}
	/**
	 * Marks each target cell as warning with the shape's color and calls doEliminate with action
	 * 0, whereas checkResult uses action 1.
	 */
	public void doCheckWarn(BaseShape block) {
		int[][] list = doCheck(block);
		if (list != null) {
			for (int i = 0; i < list.length; i++) { 
					gameBlock[list[i][0]][list[i][1]].isWarning = true;
					gameBlock[list[i][0]][list[i][1]].color_show=block.color;
					doEliminate(gameBlock[list[i][0]][list[i][1]],0);
			}
		}	
	}
	/**
	 * 查看是否可以放置，放置后的下一步操作
	 */
	public boolean checkResult(BaseShape block) {
		// All 30 elimNum slots are reset to -1 and elimPoint is set to the first target cell
		// before the doEliminate calls with action 1. Returns true only when the shape was placed.
		boolean f=false;
			int[][] list = doCheck(block);
			if (list != null) {
				for(int i=0;i<elimNum.length;i++){
					elimNum[i]=-1;
				}
				elimPoint[0]=list[0][0];
				elimPoint[1]=list[0][1];
				for (int i = 0; i < list.length; i++) {
						gameBlock[list[i][0]][list[i][1]].state = Block.STATE_FILL;
						gameBlock[list[i][0]][list[i][1]].isEliminate=false;
						doEliminate(gameBlock[list[i][0]][list[i][1]],1);
						
					}
				f=true;
			}	
		return f;
	}
	
	public boolean onTouchEvent(MotionEvent event){
		//method body is in subclass.
		return false;
	}
	//checkout result.
	public void doEliminate(Block block,int action){
		
	}
	//update all the block run. action after eliminate
	public boolean run() {
		// Every cell runs on each call, with no early exit; the result is true if at least one
		// cell's run() returned true.
		boolean f=false;
		for (int i = 0; i < xlength; i++) {
			for (int j = 0; j < ylength; j++) {
				if (gameBlock[i][j] != null){
					if(gameBlock[i][j].run()){
						f=true;
					}
				}
			}
		}
		return f;
	}
	public void surfaceChanged(int i,int j){
		
	}
	
	public void restoreState(GameConfig pref,String modePre){
		
	}
	
	public void saveState(GameConfig pref,String modePre){
		
	}
	
	public void showAddScore(int score){
		
	}
}
