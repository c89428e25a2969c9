package com.mivorio.dev84512.app161077;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Feed dates are stored in one form, UTC "yyyy-MM-dd HH:mm:ss", so that
 * they sort as text.
 */
final class DateUtils {

	private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/* RFC 822 dates of RSS, then ISO 8601 dates of Atom */
	private static final String[] FEED_FORMATS = {
		"EEE, d MMM yyyy HH:mm:ss Z",
		"EEE, d MMM yyyy HH:mm:ss z",
		"d MMM yyyy HH:mm:ss Z",
		"d MMM yyyy HH:mm:ss z",
		"EEE, d MMM yyyy HH:mm Z",
		"EEE, d MMM yyyy HH:mm z",
		"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
		"yyyy-MM-dd'T'HH:mm:ssXXX",
		"yyyy-MM-dd'T'HH:mmXXX",
		"yyyy-MM-dd"
	};

	private static SimpleDateFormat storedFormat() {
		final SimpleDateFormat format = new SimpleDateFormat(STORED_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/**
	 * Reads a feed date into the stored form; a date it cannot read gives now.
	 */
	static String normalize(final String dateString) {
		final String trimmed = dateString.trim();
		for (String pattern : FEED_FORMATS) {
			final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			format.setLenient(false);
			try {
				return storedFormat().format(format.parse(trimmed));
			} catch (ParseException pe) {
				/* try the next form */
			}
		}
		return currentDate();
	}

	/**
	 * Reads a stored date, or gives null.
	 */
	static Date parseDate(final String dateString) {
		try {
			return storedFormat().parse(dateString);
		} catch (ParseException pe) {
			return null;
		}
	}

	static String currentDate() {
		return storedFormat().format(new Date());
	}
}
