/*
 * Drives a two-phase scale tween. Each run call first steps curScale toward tempScale by
 * stepScale, then steps it back toward goalScale by backScale, clamping at each target and
 * clearing isRun at the end; it always returns the current scale. setScale starts or resets a
 * tween, and it also resets the phase flag.
 */
package com.example.effect;

public class ScaleEffect {
	public boolean isRun = false;
	float curScale = 0;
	float goalScale = 0;
	float tempScale = 0;
	float stepScale = 0;
	float backScale = 0;
	boolean back = false;

	public float run() {
		if (isRun) {
			if (back == false) {
				// Phase one moves toward temp and clamps on reaching or passing it; if cur already
				// equals temp the run ends without the return phase.
				if (curScale < tempScale) {
					curScale += stepScale;
					if (curScale >= tempScale) {
						curScale = tempScale;
						back = true;
					}
				} else if (curScale > tempScale) {
					curScale -= stepScale;
					if (curScale <= tempScale) {
						curScale = tempScale;
						back = true;
					}
				} else {
					isRun = false;
				}
			} else {
				// Return phase: the step that passes goal clamps to it and ends the run. If a step
				// lands exactly on goal, isRun stays true until the next call reaches the final
				// else branch.
				if (curScale > goalScale) {
					curScale -= backScale;
					if (curScale < goalScale) {
						curScale = goalScale;
						isRun = false;
					}

				} else if (curScale < goalScale) {
					curScale += backScale;
					if (curScale > goalScale) {
						curScale = goalScale;
						isRun = false;
					}
				} else {
					isRun = false;
				}
			}
		}
		return curScale;
	}

	public void setScale(float cur, float goal, float temp, float step, float back, boolean run) {
		this.goalScale = goal;
		this.tempScale = temp;
		this.stepScale = step;
		this.backScale = back;
		this.curScale = cur;
		this.isRun = run;
		this.back = false;
	}

}
