package com.mivorio.dev84512.app161077;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for providers of a view shown above a screen's content.
 */
public abstract class BaseHeaderProvider {

	public abstract View createHeaderView(LayoutInflater inflater);

	protected abstract boolean isRefreshable();

	public abstract boolean attachTo(Activity act, ViewGroup pane, ConfigHolder configHolder);

	protected abstract boolean isHeaderView(View child);

	protected abstract int getHeaderOffset();
}
