/*
 * Implements every header hook as a no-op: it makes no header view, does not refresh, refuses to
 * attach, claims no child as a header and reports a zero offset.
 */
package com.mivorio.dev84512.app161077;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class NullHeaderProvider extends BaseHeaderProvider {

	@Override
	public View createHeaderView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected boolean isRefreshable() {
		return false;
	}

	@Override
	public boolean attachTo(Activity act, ViewGroup pane,
			ConfigHolder configHolder) {
		return false;
	}

	@Override
	protected boolean isHeaderView(View child) {
		return false;
	}

	@Override
	protected int getHeaderOffset() {
		return 0;
	}

}
