package com.mivorio.dev84512.app161077;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list refreshed by pulling it down; the pull header is the list's first
 * header view, so rows start at position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().addHeaderView(header, null, false);
	}

	@Override
	protected final ListView createRefreshableView(final Context context, final AttributeSet attrs) {
		final ListView listView = new InternalListView(this, context, attrs);
		/* So that a ListActivity finds it */
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected final boolean isReadyForPull() {
		final ListView listView = getRefreshableView();
		if (listView.getFirstVisiblePosition() != 0) {
			return false;
		}
		final View first = listView.getChildAt(0);
		return first == null || first.getTop() >= 0;
	}

	public final void setOnScrollListener(final AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	public final void setEmptyView(final View emptyView) {
		((EmptyViewHost) getRefreshableView()).setEmptyViewInternal(emptyView);
	}

	/* The context menu of a long-pressed row tells the row's position */
	@Override
	protected final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}
}
