/*
 * Animates a header scroll from startY to targetY over 190 ms with ease-in-out timing. It reposts
 * itself on the handler every 16 ms, calling setHeaderScroll on the target each time, until it
 * reaches targetY or stop() is called.
 */
package com.mivorio.dev84512.app161077;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable implements Runnable {
	final PullToRefreshBase target;

	private final Handler handler;
	private final Interpolator interpolator;
	private final int startY;
	private final int targetY;
	private long startTime;
	private int currentY;

	private boolean continueRunning;

	
	public SmoothScrollRunnable(final PullToRefreshBase target, final Handler handler, final int startY, final int targetY) {
		this.target = target;
		this.continueRunning = true;
		this.startTime = -1;
		this.currentY = -1;

		this.handler = handler;
		this.startY = startY;
		this.targetY = targetY;
		this.interpolator = new AccelerateDecelerateInterpolator();
	}

	/**
	 * Removing pending posts stops at once; clearing the flag stops a run already in progress from
	 * posting again.
	 */
	public void stop() {
		continueRunning = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {

		/* The start time is only set once the runnable actually runs */
		if (startTime == -1) {
			// The first run only records the start time, so timing starts when the handler first
			// runs this, not when it is built.
			startTime = System.currentTimeMillis();
		} else {

			// Normalize our current time into a range of 0 -> 1000
			final long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 190L;
			// Example: startY -100, targetY 0, 95 ms elapsed gives 500, easing 0.5, deltaY -50 and
			// currentY -50; from 190 ms the value clamps to 1000 and currentY equals targetY.
			final long normalizedTime2 = Math.max(Math.min(normalizedTime, 1000), 0);

			final int deltaY = Math.round((startY - targetY) * interpolator.getInterpolation(normalizedTime2 / 1000f));

			currentY = startY - deltaY;
			target.setHeaderScroll(currentY);
		}

		// If we're not at the target Y, keep going...
		if (continueRunning && targetY != currentY) {
			// Once currentY equals targetY no new post is made, which ends the animation.
			handler.postDelayed(this, 16L);
		}
	}
}
