/*
 * Lets a wrapper view pass an empty view on to its inner list.
 */
package com.mivorio.dev84512.app161077;

import android.view.View;

public interface EmptyViewHost {
	void setEmptyViewInternal(View emptyView);
}
