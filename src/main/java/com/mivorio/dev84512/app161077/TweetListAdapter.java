/*
 * Binds TweetItem rows into a list. getView inflates the row layout only when no recycled view is
 * offered, keeps the child views in a ViewHolder tag, and fills in the name, screen name, tweet
 * body, avatar and date. Mentions, hashtags and URLs in the body are colored with secondaryColor
 * at the entity offsets from the status or tweet. Avatars come from the shared ImageLoader. Item
 * ids are tweet ids, which is why hasStableIds returns true.
 */
package com.mivorio.dev84512.app161077;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import twitter4j.HashtagEntity;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

public final class TweetListAdapter extends ArrayAdapter {

	private final LayoutInflater inflater;
	private ListView listView;
	private Bitmap cachedBitmap = null;
	private Context context;
	/**
	 * The entity highlight color, read from resources or set to the fixed ARGB fallback below.
	 */
	private int secondaryColor;
	private int rowLayout;
	private int nameId;
	private int screenNameId;
	private int descriptionId;
	private int dateId;
	private int thumbnailId;
	private boolean thumbnailsEnabled = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public TweetListAdapter(Context context, ArrayList<TweetItem> tweetStatuses, ListView listView) {
		super(context, R.layout.twitter_list_row, R.id.twitter_description, tweetStatuses);

		this.context = context;

		// Cache the LayoutInflate to avoid asking for a new one each time.
		inflater = LayoutInflater.from(context);

		rowLayout = R.layout.twitter_list_row;

		// These are the view ids used in the default resource.

		nameId = R.id.twitter_name;
		screenNameId = R.id.twitter_screenname;
		descriptionId = R.id.twitter_description;
		dateId = R.id.twitter_date;
		thumbnailId = R.id.thumbnail;

		this.listView = listView;

		Resources r = context.getResources();

		if (r != null) {
			try {
				// Returning here skips the fallback; a missing color resource falls through to it.
				secondaryColor = r.getColor(R.color.secondary_color);
				return;
			} catch (Resources.NotFoundException nfe) {
			}
		}

		// fallback when the resources or the color are unavailable
		secondaryColor = 0xFF0084C1;
	}

	/**
	 * Colors the range from spanStart to spanEnd. When the end runs past the text, both ends shift
	 * left by the overflow: for example, start 10 and end 25 on 20 characters becomes 5 to 20.
	 * Negative bounds are skipped, and any range that setSpan rejects is ignored.
	 */
	private void highlightSpan(Spannable spanString, int spanStart, int spanEnd, int textLength) {
		if (spanString != null && spanStart >= 0 && spanEnd >= 0) {
			int offset = 0;

			if (spanEnd > textLength) {
				offset = spanEnd - textLength;
			}

			try {
				spanString.setSpan(new ForegroundColorSpan(secondaryColor), spanStart - offset, spanEnd - offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (IndexOutOfBoundsException ioobe) {
				// this is most likely thrown by setSpan because offset is too large
			}
		}
	}

	@Override
	public long getItemId(int position) {
		TweetItem item = (TweetItem) getItem(position);

		if (item != null && item.isPresent()) {
			return item.getId();
		}

		// Rows with no content use -1 as their id.
		return -1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		ViewHolder holder = null;

		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it.
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself.
			convertView = inflater.inflate(rowLayout, parent, false);

			if (convertView != null) {
				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();

				holder.nameView = (TextView) convertView.findViewById(nameId);
				holder.screenNameView = (TextView) convertView.findViewById(screenNameId);
				holder.descriptionView = (TextView) convertView.findViewById(descriptionId);
				holder.dateView = (TextView) convertView.findViewById(dateId);
				holder.thumbnailView = (ImageView) convertView.findViewById(thumbnailId);

				convertView.setTag(holder);
			}
		}

		if (convertView != null) {
			// A recycled row still carries the ViewHolder set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();

			TweetItem item = (TweetItem) getItem(position);

			if (holder != null && item != null && item.isPresent()) {
				if (holder.thumbnailView != null) {
					String url = "";
					
					if (item.profileImageUrl != null) {
						url = item.profileImageUrl;
					}

					// An empty string stands in for a missing profile URL.
					DrawableImageViewAware imageAware = new DrawableImageViewAware(holder.thumbnailView, url);
					
					// The URL tag stays on the view while the image is pending and is cleared once
					// loadDrawable returns a drawable straight away.
					holder.thumbnailView.setTag(url);
					
					Drawable drawable = imageLoader.loadDrawable(url, imageAware);

					if (drawable != null) {
						holder.thumbnailView.setImageDrawable(drawable);
						holder.thumbnailView.setTag(null);
					}
				}

				String userName = item.getUserName();
				String screenName = item.getScreenName();

				// For example, bob becomes @bob, and an empty screen name stays empty.
				if (!screenName.equals("")) {
					screenName = "@" + screenName;
				}

				// sometimes the user name is missing so just use the screen name in its place
				
				if (userName.equals("")) {
					// The screen name moves to the name line and the second line is blanked, so
					// the name is not shown twice.
					userName = screenName;
					screenName = "";
				}

				if (holder.nameView != null) {
					holder.nameView.setText(userName);
				}

				if (holder.screenNameView != null) {
					holder.screenNameView.setText(screenName);
				}

				if (holder.descriptionView != null) {
					String tweetBody = item.getText();
					// The body length limits the entity offsets in highlightSpan.
					int tweetLength = tweetBody.length();

					// A SPANNABLE buffer lets getText be cast to Spannable below so spans can be
					// added to the text on display.
					holder.descriptionView.setText(item.getText(), TextView.BufferType.SPANNABLE);

					UserMentionEntity[] userMentionEntities = null;

					if (item.status != null) {
						userMentionEntities = item.status.getUserMentionEntities();
					} else if (item.tweet != null) {
						userMentionEntities = item.tweet.getUserMentionEntities();
					}

					if (userMentionEntities != null) {
						Spannable spanString = (Spannable) holder.descriptionView.getText();

						for (UserMentionEntity userMentionEntity : userMentionEntities) {
							highlightSpan(spanString, userMentionEntity.getStart(), userMentionEntity.getEnd(), tweetLength);
						}
					}

					HashtagEntity[] hashtagEntities = null;

					if (item.status != null) {
						hashtagEntities = item.status.getHashtagEntities();
					} else if (item.tweet != null) {
						hashtagEntities = item.tweet.getHashtagEntities();
					}

					if (hashtagEntities != null) {
						Spannable spanString = (Spannable) holder.descriptionView.getText();

						for (HashtagEntity hashtagEntity : hashtagEntities) {
							highlightSpan(spanString, hashtagEntity.getStart(), hashtagEntity.getEnd(), tweetLength);
						}
					}

					URLEntity[] urlEntities = null;

					if (item.status != null) {
						urlEntities = item.status.getURLEntities();
					} else if (item.tweet != null) {
						urlEntities = item.tweet.getURLEntities();
					}

					if (urlEntities != null) {
						Spannable spanString = (Spannable) holder.descriptionView.getText();

						for (URLEntity urlEntity : urlEntities) {
							highlightSpan(spanString, urlEntity.getStart(), urlEntity.getEnd(), tweetLength);
						}
					}
				}

				if (holder.dateView != null) {
					Date date = null;

					if (item.status != null) {
						date = item.status.getCreatedAt();
					} else if (item.tweet != null) {
						date = item.tweet.getCreatedAt();
					}

					Date now = new Date();
					String dateString;

					if (date != null) {
						if (context != null) {
							// Milliseconds since the tweet was created; a negative value is a
							// future timestamp and gets the full date.
							long delta = now.getTime() - date.getTime();

							if (delta >= 0) {
								// Under a minute shows seconds, under an hour minutes, under a day
								// hours, and under three days days plus the time; anything older
								// shows the medium date and short time. For example, 90 minutes
								// gives 5,400,000 ms, which is a count of 1 in hours_ago.
								if (delta < DateUtils.MINUTE_IN_MILLIS) {
									long count = delta / DateUtils.SECOND_IN_MILLIS;
									// The int count picks the plural form, and the long count
									// fills the format argument.
									dateString = context.getResources().getQuantityString(R.plurals.seconds_ago, (int) count, count);
								} else if (delta < DateUtils.HOUR_IN_MILLIS) {
									long count = delta / DateUtils.MINUTE_IN_MILLIS;
										
									if (count >= 0) {
										dateString = context.getResources().getQuantityString(R.plurals.minutes_ago, (int) count, count);
									} else {
										dateString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
									}
								} else if (delta < 24 * DateUtils.HOUR_IN_MILLIS) {
									long count = delta / DateUtils.HOUR_IN_MILLIS;
									
									if (count >= 0) {
										dateString = context.getResources().getQuantityString(R.plurals.hours_ago, (int) count, count);
									} else {
										dateString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
									}
								} else if (delta < 3 * DateUtils.DAY_IN_MILLIS) {
									long count = delta / DateUtils.DAY_IN_MILLIS;

									if (count >= 0) {
										dateString = context.getResources().getQuantityString(R.plurals.days_ago, (int) count, count);
										// For example, 30 hours gives a count of 1 in days_ago,
										// followed by the short time.
										dateString = dateString + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
									} else {
										dateString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
									}
								} else {
									dateString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);							
								}
							} else {
								dateString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);							
							}
						} else {
							// Without a context the plural resources can't be read, so the full
							// date is shown.
							dateString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);							
						}

						holder.dateView.setText(dateString);
					} else {
						// Clears any date left over from a recycled row.
						holder.dateView.setText("");
					}
				}
			}
		}

		return convertView;
	}
}
