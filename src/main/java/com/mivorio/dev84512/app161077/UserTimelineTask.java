/*
 * Fetches the timeline of the user named in params[0], with paging when it is given, and turns
 * each status into a TweetItem carrying its profile image URL. A retweet is replaced by the
 * original status. A request error goes to reportError and leaves the result null, and
 * cancellation stops both the request and the conversion loop.
 */
package com.mivorio.dev84512.app161077;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

final class UserTimelineTask extends TimelineTask {
	
	public UserTimelineTask(ConcurrentHashMap sourceMap, TimelineCallback listener, Paging paging, boolean keepExisting) {
		super(sourceMap, listener, paging, keepExisting);
	}

	@Override
	public final List fetchTweets(Twitter twitter, String... params) {
		List result = null;
		
		if (params != null) {
			String username = params[0];
			List statuses = null;
			
			if (twitter != null && !isCancelled()) {
				try {
					if (paging != null) {
						statuses = twitter.getUserTimeline(username, paging);
					} else {
						statuses = twitter.getUserTimeline(username);
					}
				} catch(TwitterException te) {
					te.printStackTrace();
					
					reportError(te);
				}
			}
			
			if (statuses != null && twitter != null) {
				result = new ArrayList<TweetItem>();

				for (Object o : statuses) {
					// Stopping early returns only the items converted so far.
					if (isCancelled()) {
						break;
					}
					
					twitter4j.Status status = (twitter4j.Status) o;

					// A retweet is shown as the original tweet, so its author, text and entities
					// come from that tweet.
					if (status.isRetweet()) {
						twitter4j.Status retweetedStatus = status.getRetweetedStatus();
						
						if (retweetedStatus != null) {
							status = retweetedStatus;
						}
					}
					
					// profile image

					String url = status.getUser().getProfileImageURL().toString();

					if (url != null) {
						TweetItem item = new TweetItem(status, url);
						result.add(item);
					}
				}
			}
		}
		
		return result;
	}
}
