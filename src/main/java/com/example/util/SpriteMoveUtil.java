package com.example.util;

/**
 * Moves a point in a straight line from a start to an end by a fixed distance per call;
 * method_flag tells the owner what to do once the point has arrived.
 */
public class SpriteMoveUtil {
	public int method_flag = 0;
	double cur_x, cur_y;
	double end_x, end_y;
	/**
	 * Distance moved per call; it must be positive for the point ever to arrive.
	 */
	double speed;

	public SpriteMoveUtil(double start_x, double start_y, double end_x, double end_y, double speed) {
		this(start_x, start_y, end_x, end_y, speed, 0);
	}

	public SpriteMoveUtil(double start_x, double start_y, double end_x, double end_y, double speed,
			int method_flag) {
		this.cur_x = start_x;
		this.cur_y = start_y;
		this.end_x = end_x;
		this.end_y = end_y;
		this.speed = speed;
		this.method_flag = method_flag;
	}

	/**
	 * Steps the point toward the end; returns false once it stands on the end.
	 */
	public boolean updatePosition() {
		double dx = end_x - cur_x;
		double dy = end_y - cur_y;
		double dist = Math.sqrt(dx * dx + dy * dy);
		// Snapping when within one step keeps the point from overshooting. It also covers dist 0,
		// so the division below never divides by zero.
		if (dist <= speed) {
			cur_x = end_x;
			cur_y = end_y;
			return false;
		}
		// Unit direction times speed. For example, from (0, 0) to (6, 8) at speed 5: dist is 10,
		// so the point moves to (3, 4).
		cur_x += dx / dist * speed;
		cur_y += dy / dist * speed;
		return true;
	}

	public double getCur_x() {
		return cur_x;
	}

	public double getCur_y() {
		return cur_y;
	}

	public double getEnd_x() {
		return end_x;
	}

	public double getEnd_y() {
		return end_y;
	}
}
