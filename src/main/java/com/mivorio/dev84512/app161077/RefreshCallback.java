/*
 * Declares one method, onRefresh, taking no arguments and returning nothing.
 */
package com.mivorio.dev84512.app161077;

public interface RefreshCallback {
	void onRefresh();
}
