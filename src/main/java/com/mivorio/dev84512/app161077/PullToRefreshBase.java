/*
 * Wraps a refreshable child view in a vertical LinearLayout and turns a downward drag, begun while
 * the child is at its top, into a pull that reveals a header. Touches go through
 * onInterceptTouchEvent to onTouchEvent, which move the header with setHeaderScroll and step state
 * through pulling, ready to release and refreshing. A release past the header's height enters the
 * refreshing state and calls the listener, and onRefreshComplete later returns the view to
 * pulling. Header moves after a state change run as smooth scrolls posted on the view's handler,
 * and each new one stops the one before.
 */
package com.mivorio.dev84512.app161077;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view that is refreshed by pulling it down past its header.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The header moves half as far as the finger: a 120 px drag gives a 60 px pull.
	 */
	static final float FRICTION = 2.0f;

	/**
	 * The three values of state; only pullEvent, setRefreshing and onRefreshComplete change it.
	 */
	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	final PullToRefreshHeader header;
	private final T refreshableView;
	private final Handler handler = new Handler();
	private final int touchSlop;
	/**
	 * Measured once in the constructor; a pull must reach this height to arm a refresh.
	 */
	private final int headerHeight;

	private int state = PULL_TO_REFRESH;
	/**
	 * Last value given to setHeaderScroll: 0 hides the header and -headerHeight shows all of it.
	 */
	private int headerScroll;
	private float initialY;
	/**
	 * Set once a move passes the touch slop below initialY; while it is true this view takes the
	 * gesture from the child.
	 */
	private boolean isBeingDragged = false;
	private RefreshCallback onRefreshListener;
	private SmoothScrollRunnable currentSmoothScrollRunnable;

	public PullToRefreshBase(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The header has not been laid out yet, so it is measured with unspecified specs to read
		// its natural height before anything uses headerHeight.
		header = new PullToRefreshHeader(context, 1,
				context.getString(R.string.pull_to_refresh_release_label),
				context.getString(R.string.pull_to_refresh_pull_label),
				context.getString(R.string.pull_to_refresh_refreshing_label));
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		header.showPullLabel();
		// Starts hidden: a top margin of -headerHeight puts the header's content just above its
		// frame.
		setHeaderScroll(0);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * @return true when the refreshable view is scrolled to its top
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(final RefreshCallback listener) {
		onRefreshListener = listener;
	}

	/**
	 * Shows as much of the header as -y.
	 */
	final void setHeaderScroll(final int y) {
		headerScroll = y;
		/* A FrameLayout ignores a negative top padding: the content is moved up by its margin instead */
		final View content = header.getChildAt(0);
		((MarginLayoutParams) content.getLayoutParams()).topMargin = -headerHeight - y;
		content.requestLayout();
	}

	/**
	 * Hands long-press on to the refreshable view, where the touches on a row arrive.
	 */
	@Override
	public void setLongClickable(final boolean longClickable) {
		refreshableView.setLongClickable(longClickable);
	}

	/**
	 * Ends the refreshing state and hides the header.
	 */
	public final void onRefreshComplete() {
		if (state != PULL_TO_REFRESH) {
			state = PULL_TO_REFRESH;
			isBeingDragged = false;
			header.showPullLabel();
			smoothScrollTo(0);
		}
	}

	/**
	 * Shows the refreshing state without calling the refresh listener.
	 */
	public final void setRefreshing() {
		state = REFRESHING;
		header.showRefreshing();
		// Unlike a release in onTouchEvent, nothing here starts the refresh work; the caller does
		// that.
		smoothScrollTo(-headerHeight);
	}

	private void smoothScrollTo(final int y) {
		if (currentSmoothScrollRunnable != null) {
			currentSmoothScrollRunnable.stop();
		}
		// When the header is already at y no scroll is posted.
		if (headerScroll != y) {
			currentSmoothScrollRunnable = new SmoothScrollRunnable(this, handler, headerScroll, y);
			handler.post(currentSmoothScrollRunnable);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts afresh; the drag distance is measured from this point.
			initialY = event.getY();
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDrag(event);
			break;
		}
		// Returning true takes the rest of the gesture from the child and sends it to
		// onTouchEvent.
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			// The gesture is claimed only when a pull could start, so otherwise the touches go on
			// to other views.
			return state != REFRESHING && isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			startDrag(event);
			if (isBeingDragged) {
				pullEvent(event.getY());
			}
			return isBeingDragged;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!isBeingDragged) {
				return false;
			}
			isBeingDragged = false;
			// A release past the header's height starts a refresh; any shorter one slides the
			// header back out of view.
			if (state == RELEASE_TO_REFRESH) {
				setRefreshing();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				smoothScrollTo(0);
			}
			return true;
		}
		return false;
	}

	private void startDrag(final MotionEvent event) {
		// Only a downward move counts, and only while not refreshing with the child at its top;
		// with a slop of 8, a move from 100 to 110 starts the drag.
		if (!isBeingDragged && state != REFRESHING && isReadyForPull() && event.getY() - initialY > touchSlop) {
			isBeingDragged = true;
		}
	}

	private void pullEvent(final float y) {
		// A finger moved above its start gives a pull of 0, never a negative one.
		final int pull = Math.round(Math.max(y - initialY, 0) / FRICTION);
		setHeaderScroll(-pull);

		// The label flips only when the pull crosses the header's height, not on every move.
		if (state == PULL_TO_REFRESH && pull >= headerHeight) {
			state = RELEASE_TO_REFRESH;
			header.flipToReleaseLabel();
		} else if (state == RELEASE_TO_REFRESH && pull < headerHeight) {
			state = PULL_TO_REFRESH;
			header.flipToPullLabel();
		}
	}
}
