/*
 * Builds the header shown above a pull-to-refresh list: a label, an arrow and a progress spinner
 * inflated from a layout. Callers step it through states: showPullLabel shows the arrow,
 * flipToReleaseLabel and flipToPullLabel turn the arrow half a turn each way while swapping the
 * label, and showRefreshing swaps the arrow for the spinner. The label setters only store text,
 * which appears on the next state call.
 */
package com.mivorio.dev84512.app161077;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PullToRefreshHeader extends FrameLayout {

	private static final int FLIP_ANIMATION_DURATION = 150;

	private final Animation flipUpAnimation ;
	private final Animation flipDownAnimation;

	private final TextView textView;
	private final ImageView arrowImage;
	private final ProgressBar progressBar;

	private String pullLabel;
	private String refreshingLabel;
	private String releaseLabel;

	public PullToRefreshHeader(final Context context, final int mode, final String releaseLabel, final String pullLabel, final String refreshingLabel) {
		super(context);

		// Inflating with this as root attaches the layout's children directly to this FrameLayout,
		// so the lookups below search within it.
		final ViewGroup headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		this.textView = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		this.arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		this.progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

		final Interpolator interpolator = new LinearInterpolator();
		// Turns the arrow from 0 to -180 degrees about its own centre; flipDownAnimation below
		// runs the same path backwards.
		this.flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		this.flipUpAnimation.setInterpolator(interpolator);
		this.flipUpAnimation.setDuration(FLIP_ANIMATION_DURATION);
		// fillAfter keeps the arrow at its end angle after the 150 ms run; without it the arrow
		// would snap back to its start.
		this.flipUpAnimation.setFillAfter(true);

		this.flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		this.flipDownAnimation.setInterpolator(interpolator);
		this.flipDownAnimation.setDuration(FLIP_ANIMATION_DURATION);
		this.flipDownAnimation.setFillAfter(true);

		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;

		// Mode 2 uses the up arrow; every other value, including 1, uses the down arrow.
		switch(mode) {
		case 2:
			this.arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
			break;
		default:
			this.arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
			break;
		}
	}

	public void showPullLabel() {
		textView.setText(pullLabel);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public void flipToReleaseLabel() {
		textView.setText(releaseLabel);
		// Clearing first stops any flip still running, so the new flip starts from a clean state.
		arrowImage.clearAnimation();
		arrowImage.startAnimation(flipUpAnimation);
	}

	public void showRefreshing() {
		textView.setText(refreshingLabel);
		arrowImage.clearAnimation();
		// INVISIBLE rather than GONE keeps the arrow's space, so the label does not shift when the
		// spinner appears.
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void flipToPullLabel() {
		textView.setText(pullLabel);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(flipDownAnimation);
	}

	/**
	 * These setters change no view; the text shows on the next showPullLabel, flipToReleaseLabel,
	 * flipToPullLabel or showRefreshing call.
	 */
	public void setPullLabel(final String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(final String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(final String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setTextColor(int textColor) {
		this.textView.setTextColor(textColor);
	}
}
