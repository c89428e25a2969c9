/*
 * Base class for loading a Twitter timeline in the background. The constructor takes a copy of the
 * request parameters. onPreExecute checks the listener's saved time and cancels the task while
 * that time is still in the future. doInBackground builds a client and calls the subclass's
 * fetchTweets, and onPostExecute hands the resulting list to the listener. Subclasses pass errors
 * to reportError, which sends them to onProgressUpdate on the UI thread, where a rate-limit error
 * becomes a retry time string.
 */
package com.mivorio.dev84512.app161077;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.RateLimitStatus;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

abstract class TimelineTask extends AsyncTask {

	/**
	 * Held weakly so a pending task does not keep the listener alive; cleared in onCancelled, and
	 * every callback checks it for null.
	 */
	private WeakReference listenerRef;
	private HashMap paramMap;
	private ConcurrentHashMap sourceMap;
	private boolean keepExisting;
	protected Paging paging;
	
	public TimelineTask(ConcurrentHashMap sourceMap, TimelineCallback listener, Paging paging, boolean keepExisting) {
		// A copy taken at construction, so later changes to sourceMap do not change the parameters
		// returned in onTweetsLoaded.
		this.paramMap = new HashMap<String, String>(sourceMap);
		this.paging = paging;
		this.keepExisting = keepExisting;
		this.sourceMap = sourceMap;
		this.listenerRef = new WeakReference<TimelineCallback>(listener);
	}
	
	/**
	 * Adds the given seconds to the current time and formats the result with createDateFormat;
	 * formatRetryTime(0) gives the current time in the same format.
	 */
	private static String formatRetryTime(int seconds) {
		String result = null;
		
		Calendar retryCal = Calendar.getInstance();

		if (retryCal != null) {
			retryCal.setTime(new Date());
			retryCal.add(Calendar.SECOND, seconds);
			
			Date retryDate = retryCal.getTime();
			
			if (retryDate != null) {
				SimpleDateFormat sdf = createDateFormat();
				
				if (sdf != null) {
					result = sdf.format(retryDate);
				}
			}
		}
		
		return result;
	}
	
	private static SimpleDateFormat createDateFormat() {
		// Formatting and parsing both use this pattern, so strings from formatRetryTime parse back
		// through parseDate, to whole seconds and with a zone offset.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
	}
	
	/**
	 * Returns null for null, empty or unparseable input instead of throwing.
	 */
	private static Date parseDate(String dateString) {
		Date result = null;
		
		if (dateString != null && !dateString.equals("")) {
			SimpleDateFormat simpleDateFormat = createDateFormat();
			
			if (simpleDateFormat != null) {
				try {
					result = simpleDateFormat.parse(dateString);
				} catch (ParseException pe) {
					result = null;
				}
			}
		}
		
		return result;
	}
	
	public abstract List fetchTweets(Twitter twitter, String... params);
	
	protected final void reportError(TwitterException e) {
		if (e != null) {
			// publishProgress delivers the exception to onProgressUpdate on the UI thread; a null
			// exception is dropped.
			publishProgress(new TwitterException[] {e});
		}
	}
	
	@Override
	protected Object doInBackground(Object[] oparams) {
		// The cast requires execute to have been called with String arguments.
		String[] params = (String[]) oparams;
		ConfigurationBuilder cb = new ConfigurationBuilder();
		// Entities give the start and end offsets that the list adapter uses to color mentions,
		// hashtags and URLs.
		cb.setIncludeEntitiesEnabled(true);

		TwitterFactory tf = new TwitterFactory(cb.build());
		Twitter twitter = tf.getInstance();
		
		List result = fetchTweets(twitter, params);
		
		return result;				
	}
	
	@Override
	protected void onCancelled(Object o) {
		listenerRef = null;
	}
	
	@Override
	protected void onPostExecute(Object o) {
		// Null when the fetch failed or was skipped; the listener receives it as it is.
		List tweets = (List) o;
		
		if (listenerRef != null) {
			TimelineCallback callback = (TimelineCallback) listenerRef.get();
			
			if (callback != null) {
				callback.onTweetsLoaded(tweets, paramMap, keepExisting, paging);
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		String saveDateStr = "";
		
		if (listenerRef != null) {
			TimelineCallback callback = (TimelineCallback) listenerRef.get();
			
			if (callback != null) {
				saveDateStr = callback.getSavedTime();
			}
		}

		// An empty saved time means there is no cutoff, so the task continues.
		if (!saveDateStr.equals("")) {
			Date saveDate = parseDate(saveDateStr);
			// The current time goes through the same format as the saved time, so both are
			// compared at whole-second precision.
			Date nowDate = parseDate(formatRetryTime(0));

			if (saveDate != null && nowDate != null) {
				// While the saved time is still ahead, the listener stores it again and the task
				// is cancelled. onCancelled then runs instead of onPostExecute, and the subclass
				// checks isCancelled before it sends a request.
				if (nowDate.compareTo(saveDate) < 0) {
					if (listenerRef != null) {
						TimelineCallback callback = (TimelineCallback) listenerRef.get();
						
						if (callback != null) {
							callback.saveCutoffDate(saveDate);
						}
					}
					
					cancel(true);
				} else {
					if (listenerRef != null) {
						TimelineCallback callback = (TimelineCallback) listenerRef.get();
						
						if (callback != null) {
							// Once the saved time has passed, the listener gets an empty retry
							// message.
							callback.showRetryMessage("");
						}
					}
				}				
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Object[] oerrors) {
		TwitterException[] errors = (TwitterException[]) oerrors;
		
		if (errors != null) {
			// Only the first element is read, because reportError publishes exactly one exception.
			TwitterException e = errors[0];
			
			if (e != null && e.exceededRateLimitation()) {
				// Status 420 uses the Retry-After seconds and 400 uses the seconds until the rate
				// limit resets; any other code, or a zero, shows nothing.
				int retrySecs = 0;

				if (e.getStatusCode() == 420) {
					retrySecs = e.getRetryAfter();
				} else if (e.getStatusCode() == 400) {
					RateLimitStatus rlStatus = e.getRateLimitStatus();
					
					if (rlStatus != null) {
						retrySecs = rlStatus.getSecondsUntilReset();
					}
				}
				
				if (retrySecs != 0) {
					// For example, 900 seconds becomes the time fifteen minutes from now, in
					// createDateFormat's pattern.
					String retryStr = formatRetryTime(retrySecs);
					
					if (retryStr != null && listenerRef != null) {
						TimelineCallback callback = (TimelineCallback) listenerRef.get();
						
						if (callback != null) {
							callback.showRetryMessage(retryStr);
						}
					}
				}
			}
		}
	}
}
