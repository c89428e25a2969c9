/*
 * Wraps either a Status or a Tweet for list display and derives the id, names, text, title and
 * links from whichever one is set, checking status first. The constructor sets only status, so
 * tweet stays null unless the package-visible field is assigned directly. When neither is set,
 * getId returns -1 and the other accessors return empty strings.
 */
package com.mivorio.dev84512.app161077;

import twitter4j.Status;
import twitter4j.Tweet;
import twitter4j.User;

public final class TweetItem {

	Status status = null;
	Tweet tweet = null;
	final String profileImageUrl;
	
	public TweetItem(Status status, String profileImageUrl) {
		this.status = status;
		this.profileImageUrl = profileImageUrl;
		this.tweet = null;
	}

	public final boolean isPresent() {
		boolean result = false;
		
		if (status != null || tweet != null) {
			result = true;
		}
		
		return result;
	}
	
	public final long getId() {
		long id = -1;
		
		if (status != null) {
			id = status.getId();
		} else if (tweet != null) {
			id = tweet.getId();
		}
		
		return id;		
	}
	
	public final String getUserUrl(boolean patternFormat) {
		String result = "";
		
		if (isPresent()) {
				
			if (patternFormat) {
				result = "twitter://user?screen_name=" + getScreenName();
			} else {
				result = "https://mobile.twitter.com/" + getScreenName();
			}
		}
		
		return result;
	}
	
	public final String getUrl(boolean patternFormat) {
		String result = "";
		
		if (isPresent()) {
			String screenName = getScreenName();
			long id = getId();
			
			if (patternFormat) {
				// The app link needs only the id, while the web URL also needs the screen name.
				result = "twitter://tweet?status_id=" + id;
			} else {
				result = "https://mobile.twitter.com/" + screenName + "/status/" + id;
			}
		}
		
		return result;
	}
	
	public final String getUserName() {
		String result = "";
		
		if (status != null) {
			User user = status.getUser();

			if (user != null) {
				result = user.getName();
			}
		} else if (tweet != null) {
			// A Tweet source supplies no display name here, so the result stays empty and the list
			// adapter shows the screen name in its place.
			result = "";
		}
		
		return result;
	}
	
	public final String getScreenName() {
		String result = "";
		
		if (status != null) {
			User user = status.getUser();

			if (user != null) {
				result = user.getScreenName();
			}
		} else if (tweet != null) {
			result = tweet.getFromUser();
		}
		
		return result;
	}
	
	public final String getText() {
		String result = "";
		
		if (status != null) {
			result = status.getText();
		} else if (tweet != null) {
			result = tweet.getText();
		}
		
		return result;
	}
	
	public final String getTitle() {
		String result = "";
		
		if (isPresent()) {
			// For example, text hello, name N and screen name n give hello -- N (@n).
			result = getText() + " -- " + getUserName() + " (@" + getScreenName() + ")";
		}
		
		return result;
	}
}
