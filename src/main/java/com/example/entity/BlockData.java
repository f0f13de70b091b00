/*
 * Defines the cell layouts of 36 block types as lists of {column, row} offsets from an anchor cell
 * {0,0}, gathered in total so that a type number indexes its layout. setBlockData points a shape's
 * curData at the chosen table rather than copying it, so every shape of one type shares the same
 * array.
 */
package com.example.entity;

public class BlockData {
	static int[][] data0 = { { 0, 0 } };// 0 类型（单个方块）
	static int[][] data1 = { { 0, 0 }, { 1, 0 } };// 1 类型（两个方块）
	static int[][] data2 = { { 0, 0 }, { 1, 0 }, { 2, 0 } };// 2 类型（三个方块）
	
	static int[][] data3 = { { 0, 0 }, { 0, 1 } };// 3 类型（两个方块）
	static int[][] data4 = { { 0, 0 }, { 0, 1 }, { 0, 2 } };// 4 类型（三个方块）
	
	static int[][] data5 = { { 0, 0 }, { 0, 1 }, { 1, 1 }, { 2, 1 } };// 5 类型（小山）
	/**
	 * Offsets may be negative: in data6, {2,-1} lies one row above the anchor, and shapes take
	 * their bounding box from these signs.
	 */
	static int[][] data6 = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 2, -1 } };// 6 类型（大L）
	static int[][] data7 = { { 0, 0 }, { 1, 0 }, { 1, 1 }, { 1, 2 } };// 7 类型（大L倒挂）
	static int[][] data8 = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 0 } };// 8 类型（小L）
	static int[][] data9 = { { 0, 0 }, { 1, 0 }, { 1, -1 }, { 2, -1 } };// 9 类型（折爪）
	static int[][] data10 = { { 0, 0 }, { 1, 0 }, { 1, 1 }, { 2, 1 } };// 10 类型（Z字）
	static int[][] data11 = { { 0, 0 }, { 0, 1 }, { 1, 1 }, { 1, 2 } };// 11 类型（Z字倒挂）
	static int[][] data12 = { { 0, 0 }, { 0, 1 }, { -1, 1 }, { -1, 2 } };// 12 类型（S字）
	static int[][] data13 = { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 } };// 13 类型（2*2方块）
	static int[][] data14 = { { 0, 0 }, { 0, 1 }, { 1, 0 } };// 14 类型（小折角）
	
	/**
	 * This is the only nine-cell layout; the shapes loop over curData.length, so no fixed cell
	 * count is assumed.
	 */
	static int[][] data15 = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 0 }, { 1, 1 }, { 1, 2 }, { 2, 0 }, {2, 1}, {2, 2}};// 15 类型（3*3正方形）
	
	static int[][] data16 = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 1,-1 } };// 16 类型（T字类型）
	
	static int[][] data17 = { { 0, 0 }};// 17 类型（点状）
	
	static int[][] data18 = { { 0, 0 }, { 1, 0 }, { 2, 0 }, {3, 0}};// 18 类型（长条状）
	static int[][] data19 = { { 0, 0 }, { 0, 1 }, { 0, 2 }, {0, 3}};// 19 类型（长条倒挂）
	
	static int[][] data20 = { { 0, 0 }, { 1, 1 }, { 2, 2 }, {3, 3}};// 20 类型（斜长条）
	
	static int[][] data21 = { { 0, 0 }, { 1, 0 }, { 2, 1 }, {2, 2}};// 21 类型
	static int[][] data22 = { { 0, 0 }, { 0, -1 }, { 1, -1 }, {2, 0}};// 22 类型
	static int[][] data23 = { { 0, 0 }, { 0, 1 }, { 1, 2 }, {2, 2}};// 23 类型
	static int[][] data24 = { { 0, 0 }, { 1, 0 }, { 0, 1 }, {1, 1}};// 24 类型
	static int[][] data25 = { { 0, 0 }, { 1, 0 }, { 1, 1 }, {2, 1}};// 25 类型
	
	static int[][] data26 = { { 0, 0 }, { 1, 1 }, { 2, 1 }, {3, 1}};// 26 类型
	
	static int[][] data27 = { { 0, 0 }, { 1, 0 }, { 2, 0 }, {2,-1}};// 27 类型
	static int[][] data28 = { { 0, 0 }, { 0, 1 }, { 1, 1 }, {1, 2}};// 28 类型
	static int[][] data29 = { { 0, 0 }, { 1, 0 }, { 2, 0 }, {2, 1}};// 29 类型
	static int[][] data30 = { { 0, 0 }, { 1, 0 }, { 2, 0 }, {1, 1}};// 30 类型
	static int[][] data31 = { { 0, 0 }, { 0, 1 }, { 0, 2 }, {-1, 1}};// 31 类型
	static int[][] data32 = { { 0, 0 }, { 1, 1 }, { 1, 2 }, {1, 0}};// 32 类型
	static int[][] data33 = { { 0, 0 }, { 1, 0 }, { 1, 1 }, {1, 2}};// 33 类型（左大右小）
	static int[][] data34 = { { 0, 0 }, { 0, 1 }, { 1, 1 }, {2, 1}};// 34 类型（左小右大）
	static int[][] data35 = { { 0, 0 }, { 1, 0 }, { 2, 0 }, {1,-1}};// 35 类型（右小左大）
	
	/**
	 * The position in this array is the type number that saveState stores and that the random
	 * constructors draw from (0 to 17 and 17 to 35), so reordering or inserting entries changes
	 * every saved and generated shape.
	 */
	static int[][][] total = { data0, data1, data2, data3, data4, data5,
			data6, data7, data8, data9, data10, data11, data12, data13,
			data14, data15, data16, data17, data18, data19, data20, data21, data22, data23, 
			data24, data25, data26, data27, data28, data29, data30, data31
			, data32, data33, data34, data35
			};

	public static void setBlockData(BaseShape blockShape, int type) {
		// type must be 0 to 35 or the array access throws; curData then shares the table, so
		// writing into it would alter every shape of that type.
		blockShape.curData = total[type];
	}
}
