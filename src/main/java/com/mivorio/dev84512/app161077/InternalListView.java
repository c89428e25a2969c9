/*
 * A ListView that sends setEmptyView calls to its owning PullToRefreshListView, and offers
 * setEmptyViewInternal to reach ListView's own empty-view handling. It also makes
 * getContextMenuInfo public.
 */
package com.mivorio.dev84512.app161077;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

final class InternalListView extends ListView implements EmptyViewHost {

	final PullToRefreshListView parent;

	public InternalListView(PullToRefreshListView parent, final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.parent = parent;
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	@Override
	public void setEmptyView(final View emptyView) {
		// Calling super here instead would skip the parent; the parent can use
		// setEmptyViewInternal to reach ListView's implementation.
		parent.setEmptyView(emptyView);
	}
}
