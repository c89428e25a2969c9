/*
 * Listener for TimelineTask: it receives fetched tweets with their request parameters and paging,
 * supplies and stores a saved time, and shows retry text.
 */
package com.mivorio.dev84512.app161077;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import twitter4j.Paging;

public interface TimelineCallback {
	void onTweetsLoaded(List tweets, HashMap paramMap, boolean keepExisting, Paging paging);
	String getSavedTime();
	void saveCutoffDate(Date cutoffDate);
	void showRetryMessage(String retryMessage);
}
