/*
 * Shows one account's Twitter timeline in a pull-to-refresh list, fetching pages on demand and
 * letting the user open, share or follow from each tweet. Loads start from onCreate, the refresh
 * menu item and scrolling to the end, and a TwitterLoginCallback is registered as the
 * pull-to-refresh listener. loadNewerTweets and loadOlderTweets build a twitter4j Paging from the
 * first or last adapter item and start a UserTimelineTask, with isLoading keeping one load at a
 * time. Results return through the TimelineCallback methods: onTweetsLoaded merges items and cache
 * entries, and saveCutoffDate reports a rate limit; both clear the loading state. Scroll position
 * goes to preferences in onPause and is restored after the first successful load.
 */
package com.mivorio.dev84512.app161077;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;

public class Twitter10525 extends SherlockListActivity implements
			View.OnClickListener, AbsListView.OnScrollListener, TimelineCallback {
	
	PullToRefreshListView mPullToRefreshListView;

	private final int initialIndex = 0;
	private Parcelable listState;
	int themeIndex = -1;
	private MenuItem refreshItem;
	private View footerView = null;
	private Toast toast = null;
	private boolean isLoaded = false;
	private boolean isBusy = false;
	private boolean isLoading = false;
    private TimelineTask loadTask = null;
    private int loadCount = 0;
    /**
     * Lookup cache handed to every UserTimelineTask; onTweetsLoaded merges each returned map into
     * it without overwriting keys already present.
     */
    private final ConcurrentHashMap cache = new ConcurrentHashMap(20);
   	/**
   	 * Static, so every instance shares these values; onCreate fills them from string resources,
   	 * and screenName is the single argument passed to each timeline task.
   	 */
   	private static String screenName = "";
   	private static String listName = "";
   	private static String searchString = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_list);
		
		AdHelper.initialize(this);
        
       	mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // Reads the theme only while the field still holds its -1 sentinel.
        if(themeIndex == -1){
        	themeIndex = ThemeHelper.getThemeIndex(this);
        }
        
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
       		ThemeHelper.setHomeEnabled(actionBar, false);
       		ThemeHelper.setTheme(actionBar, themeIndex);
        }
        
        Resources resources = getApplicationContext().getResources();
        if(resources != null) {
        	screenName = resources.getString(R.string.Twitter10525_screen_name);
        	listName = resources.getString(R.string.Twitter10525_list_name);
        	searchString = resources.getString(R.string.Twitter10525_search_string);
        }
        
		// The adapter starts empty, so the first getOlderPaging call below returns null and the
		// first load has no max id.
		ArrayList<TweetItem> tweets = new ArrayList<TweetItem>();
		TweetListAdapter adapter = new TweetListAdapter(this, tweets, getListView());
        
		setListAdapter(adapter);
		
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        if(mPullToRefreshListView != null) {
            mPullToRefreshListView.setOnScrollListener(this);
            registerForContextMenu(mPullToRefreshListView);
        	mPullToRefreshListView.setOnRefreshListener(new TwitterLoginCallback(this));
        }
        
        if(mPullToRefreshListView != null) {
        	mPullToRefreshListView.setRefreshing();
        }
        
   		// The initial load sets isLoading, so a scroll callback fired while the first page is in
   		// flight does not start a second request.
   		loadOlderTweets();
       
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        AdDisplay.showBanner(this, contentLayout);
	}
	
    /**
     * Turns a list position into an adapter index one lower, clamped at zero: position 5 gives 4,
     * and position 0 gives 0.
     */
    private static int previousPosition(int position) {
   		int resultPosition = position - 1;
   		if(position - 1 < 0) resultPosition = 0;
   		return resultPosition;
   	}
    
	/**
	 * Link type 1 selects the author's profile URL; every other value selects the tweet URL. The
	 * flag is passed through so the item can build a Twitter-app or web form; a null item gives
	 * null.
	 */
	private static String getItemLink(TweetItem item, int linkType, boolean useTwitter) {
    	String urlString = null;
		if(item != null){
			switch(linkType){
				case 1:
					urlString = item.getUserUrl(useTwitter);
					break;
				default:
					urlString = item.getUrl(useTwitter);
					break;
			}
		}
		return urlString;
	}
	

	/**
	 * Tries up to three launches in order, stopping at the first success: the Twitter app with the
	 * app-form URL, then IntentLauncher.launchUrl and then launchBrowser, both with the web-form
	 * URL. An index past the end is swallowed and nothing opens.
	 */
	private void openItemLink(int position, int linkType){
    	final int selectedIndex = position;
    	
    	if(selectedIndex >= 0) {
			TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
			if(adapter.getCount() != 0 && adapter != null) {
				TweetItem item = null;
				try{
					item = (TweetItem)adapter.getItem(selectedIndex);
				}catch(IndexOutOfBoundsException iobe){
					
				}
				if(item != null){
					boolean useTwitter = true;
	 				String urlString = getItemLink(item, linkType, useTwitter);
	 				
	 				if(urlString != null && !urlString.equals("")){
	 					boolean launched = false;
	 					
	 					try{
		 					Intent launchTwitter = new Intent(Intent.ACTION_VIEW);
		 					launchTwitter.setData(Uri.parse(urlString));
		 					launchTwitter.addCategory(Intent.CATEGORY_BROWSABLE);
		 					launchTwitter.setPackage("com.twitter.android");
		 					startActivity(launchTwitter);
	 						launched = true;
	 						
	 						AdHelper.trackEvent("Twitter", "Item Clicked", "Twitter Client");
	 					}catch(ActivityNotFoundException anfe){}
	 					
	 					// The web-form URL is rebuilt here because the app-form link may not
	 					// resolve outside the Twitter app.
	 					if(launched == false){
	 						useTwitter = false;
	 						urlString = getItemLink(item, linkType, useTwitter);
		 					try {
								IntentLauncher.launchUrl(this, urlString);
	 							launched = true;
							} catch (ActivityNotFoundException anfe) {}
	 						if(launched == false){
		 						try{
		 							IntentLauncher.launchBrowser(this, urlString);
		 							launched = true;
		 					    	
		 					    	AdHelper.trackEvent("Twitter", "Item Clicked", "Browser");
		 						}catch(ActivityNotFoundException anfe){}
	 						}
	 					}
	 					 					
	 					// The toast appears only when all three launch attempts threw
	 					// ActivityNotFoundException.
	 					if(launched == false){
	 						Toast.makeText(this, "Error loading Twitter URL", Toast.LENGTH_SHORT).show();
	 					}
	 				}
				}
			}
		}
    }
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter index is one below the clicked list position, so the first row (position 0)
		// and the second row (position 1) both map to item 0.
		final int selectedIndex = previousPosition(position);
		
		openItemLink(selectedIndex, 0);
		
		super.onListItemClick(l, v, position, id);
	}

    /**
     * The paging may be null for a first, empty-list load; the task is given the shared cache,
     * this activity as callback, and whether results are newer (prepend) or older (append).
     */
    private void loadTweets(Paging paging, boolean loadingNewer) {
    	new UserTimelineTask(this.cache, this, paging, loadingNewer).execute(new String[] {screenName});
    }
    
    /**
     * Builds a chooser that shares the tweet title as plain text. It returns null for a negative
     * index, an empty adapter, an index past the end or a blank title.
     */
    private Intent createShareIntent(int position) {
    	final int selectedIndex = position;
    	
    	if(selectedIndex >= 0) {
			TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
			if(adapter.getCount() == 0){
				return null;
			}
			if(adapter != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				
				TweetItem item = null;
				try{
					item = (TweetItem)adapter.getItem(selectedIndex);
				}catch(IndexOutOfBoundsException iobe){}
				if(item != null){
					String title = item.getTitle();
					if(title != null && !title.equals("")){
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, title);
					}
					else{
						return null;
					}
				}
				else{
					return null;
				}
								
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
    	return null;
    }
    
    /**
     * refreshItem is null until onCreateOptionsMenu runs, so a load started earlier shows no
     * spinner until the menu is created and re-applies it.
     */
    private void showRefreshProgress() {
    	if(refreshItem != null){
    		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    	}
    }
    
    /**
     * Undoes every loading indicator and cancels any tracked task. Each step checks for null
     * first, so calling this more than once is harmless; it does not clear isLoading.
     */
    private void resetLoadingState() {
    	if(refreshItem != null){
    		refreshItem.setActionView(null);
    	}
    	if(mPullToRefreshListView != null){
    		mPullToRefreshListView.onRefreshComplete();
    	}
    	if(footerView != null){
			ListView listView = mPullToRefreshListView.getRefreshableView();
			listView.removeFooterView(footerView);
			footerView = null;
		}
    	if(loadTask != null){
    		loadTask.cancel(true);
    		loadTask = null;
    	}
    }
    
    /**
     * Requests tweets strictly older than the last item shown. It returns null when the adapter is
     * empty or the last item is not present.
     */
    private Paging getOlderPaging() {
    	TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
    	if(adapter != null){
	    	int position = adapter.getCount() - 1;
	    	if(position >= 0){
		    	try {
			    	if(position < adapter.getCount()){
				    	TweetItem item = (TweetItem)adapter.getItem(position);
			    		if(item != null && item.isPresent()){
			    			Paging paging = new Paging();
			    			// Subtracting one excludes the last shown tweet: a last id of 1000
			    			// gives a max id of 999.
			    			paging.setMaxId(item.getId() - 1);
			    			return paging;
			    		}
			    	}
		    	} catch (ArrayIndexOutOfBoundsException aiob) {
		    		aiob.printStackTrace();
		    		return null;
		    	}
	    	}
    	}
    	return null;
    }
    
    /**
     * Always returns a Paging, with no since id when the list is empty or its first item is not
     * present.
     */
    private Paging getNewerPaging() {
    	Paging paging = new Paging();

    	TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
    	if(adapter != null){
	    	int position = 0;
	    	if(adapter.getCount() > 0){
		    	try {
				    TweetItem item = (TweetItem)adapter.getItem(position);
			    	if(item != null && item.isPresent()){
			    		// The since id is the newest shown tweet's id; onTweetsLoaded drops a
			    		// returned item carrying this same id.
			    		paging.setSinceId(item.getId());
			    	}
		    	} catch (ArrayIndexOutOfBoundsException aiob) {
		    		aiob.printStackTrace();
		    	}
	    	}
    	}

    	return paging;
    }
    
    /**
     * Does nothing while another load is running; isLoading is cleared only in onTweetsLoaded and
     * saveCutoffDate.
     */
    final void loadNewerTweets() {
    	if(!isLoading){
    		isLoading = true;
    		showRefreshProgress();
    		loadTweets(getNewerPaging(), true);
    	}
    }
    
    final void loadOlderTweets() {
    	if(!isLoading){
    		isLoading = true;
    		showRefreshProgress();
    		loadTweets(getOlderPaging(), false);
    	}
    }
    
	/**
	 * Returns the text stored under RETRY_TIME by showRetryMessage, or an empty string when none
	 * is stored.
	 */
	@Override
	public final String getSavedTime(){
        SharedPreferences settings = getSharedPreferences("TWITTER_PREFS", MODE_PRIVATE);
        if(settings != null){
        	return settings.getString("RETRY_TIME", "");
        }
        return "";
	}

	/**
	 * Stores the message in TWITTER_PREFS rather than displaying it; a null message leaves the
	 * stored value unchanged.
	 */
	@Override
	public final void showRetryMessage(String message) {
		if(message != null){
	        SharedPreferences settings = getSharedPreferences("TWITTER_PREFS", MODE_PRIVATE);
			if(settings != null){
				SharedPreferences.Editor editor = settings.edit();
				if(editor != null){
					editor.putString("RETRY_TIME", message);
					editor.commit();
				}
			}
		}
	}

	/**
	 * Reports a rate limit and ends the current load. The wait is the cutoff minus now, in whole
	 * minutes.
	 */
	@Override
	public final void saveCutoffDate(Date cutoff) {
		final String cutoffText = cutoff.toString();
		Date now = new Date();
		final long millis = cutoff.getTime() - now.getTime();
		final String message;
		
		if(millis != 0){
			// Integer division truncates and the next line raises the result to at least 1. For
			// example, 150000 ms gives 2, 30000 ms gives 1, and a cutoff already past gives 1.
			long minutes = millis / 60000;
			if(minutes <= 0) minutes = 1;
			message = "Rate limit exceeded. Try again in " + minutes + " minutes.";
		}
		else{
			SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
			timeFormat.setTimeZone(TimeZone.getDefault());
			String cutoffTime = timeFormat.format(cutoff);
			message = "Rate limit exceeded. Try again at: " + cutoffTime;
		}
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		if(toast != null){
			toast.show();
		}
		resetLoadingState();	
		isLoading = false;
	}

	/**
	 * Receives a finished page. Newer results go to the top and older results to the bottom, then
	 * the cache is merged and loading state is cleared.
	 */
	@Override
	public final void onTweetsLoaded(List tweets, HashMap cacheContentMap, boolean prependItems, Paging paging){
		TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
		if(adapter != null) {
			if(tweets != null){
				if(prependItems){
				    // Walking backwards while inserting at index 0 keeps the list's order: for [A,
				    // B, C], C goes in first, then B, then A, leaving A, B, C at the top.
				    ListIterator ri = tweets.listIterator(tweets.size());
			    	while(ri.hasPrevious()){
					    TweetItem item = (TweetItem)ri.previous();
				    	if(item != null && item.isPresent()){
				    		// Skips the tweet matching the since id, which is already shown. With
				    		// a null paging, no item is prepended.
				    		if(paging != null && item.getId() != paging.getSinceId()){
				    			adapter.insert(item, 0);
				    		}
				    	}
					}
				} else{
					for(TweetItem item : (List<TweetItem>) tweets){
						adapter.add(item);
					}
				}
			}
		}
		// putIfAbsent-style merge: a key already in the cache keeps its existing value.
		if(cacheContentMap != null){
			Set<Map.Entry<String,String>> entries = cacheContentMap.entrySet();
			for(Map.Entry<String,String> entry : entries){
				String test = (String)cache.get(entry.getKey());
				if(test == null){
				    cache.put(entry.getKey(), entry.getValue());
				}
			}
		}
		loadTask = null;
		resetLoadingState();
		isLoading = false;
		// Runs once, after the first load that returns a non-null list, and applies the position
		// saved by onPause.
		if(!isLoaded && tweets != null){
			isLoaded = true;
			//Initial scroll position, once the first tweets are laid out
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			if(settings != null) {
				final int listIndex = settings.getInt("listIndex", 0);
				final int listTop = settings.getInt("listTop", 0);
				final ListView listView = mPullToRefreshListView.getRefreshableView();
				// Posted so the selection is applied after the list has laid out the newly added
				// rows.
				listView.post(new Runnable() {
					public void run() {
						listView.setSelectionFromTop(listIndex, listTop);
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View view) {
	}

	final private static int DIALOG_WAITING = 0;


	@Override
	protected Dialog onCreateDialog(int id) {
	 	switch (id) {
	 		// DialogHelper creates and prepares the waiting dialog; other ids go to the base
	 		// class.
	 		case DIALOG_WAITING:
	 			return DialogHelper.createDialog(this);
	 	}
	 	return super.onCreateDialog(id);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
	 	switch (id) {
	 		case DIALOG_WAITING:
	 			DialogHelper.prepareDialog(dialog);
	 			break;
	 	}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	
    	MenuInflater mi = getSupportMenuInflater();
    	mi.inflate(R.menu.twitter_list_options_menu, menu);
    	
		ThemeHelper.applyMenuTheme(mi, menu);

    	// Captured here so showRefreshProgress and resetLoadingState can swap its action view; a
    	// load already running gets its spinner now.
    	refreshItem = menu.findItem(R.id.refresh);
    	if(isLoading){
    		showRefreshProgress();
    	}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {	
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		
		switch (item.getItemId()) {
		// Shows the pull-to-refresh header and then asks for tweets newer than the top item.
		case R.id.refresh:
			if(mPullToRefreshListView != null){
		    	mPullToRefreshListView.setRefreshing();
			}
			loadNewerTweets();
			break;
		default:
			// Other items go first to ThemeHelper and then to the base class only if ThemeHelper
			// does not handle them.
			handled = ThemeHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, view, menuInfo);
		if(menu != null) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			int selectedPosition = info.position;
			selectedPosition = previousPosition(selectedPosition);
			if(selectedPosition >= 0) {
	            TweetListAdapter adapter = (TweetListAdapter) getListAdapter();
	            if(adapter != null){
					TweetItem item = (TweetItem)adapter.getItem(selectedPosition);
					if(item != null) {
						String name = item.getUserName();
						String screenName = item.getScreenName();
						// The header falls back from user name to screen name to the literal
						// "Twitter".
						if(name == null || name.equals("") ) name = screenName;
						if(name == null || name.equals("") ) name = "Twitter";
						// The follow entry names the handle when there is a screen name and uses a
						// generic label otherwise.
						if(screenName != null && !screenName.equals("")){
							menu.setHeaderTitle(name);
							menu.add(0, R.id.share, 0, "Share Tweet");
							menu.add(0, R.id.follow_user, 0, "Follow @" + screenName);
						}else{
							menu.setHeaderTitle(name);
							menu.add(0, R.id.share, 0, "Share Tweet");
							menu.add(0, R.id.follow_user, 0, "Follow User");
						}
					}
	            }
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(android.view.MenuItem menuItem){
		// The same one-row shift as in onCreateContextMenu, so both menus address the same tweet.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();
		int selectedPosition = info.position;
		selectedPosition = previousPosition(selectedPosition);
		switch (menuItem.getItemId()) {
		case R.id.share:
			if(selectedPosition >= 0) {
				Intent shareIntent = createShareIntent(selectedPosition);
		
				if(shareIntent != null){
					try {
						startActivity(shareIntent);
					} catch (ActivityNotFoundException anfe) {}
				}
			}
			else {
				return super.onContextItemSelected(menuItem);
			}
			return true;
		case R.id.follow_user:
			// Link type 1 opens the author's profile through the same app, then URL, then browser
			// fallbacks used for a tweet click.
			openItemLink(selectedPosition, 1);
			return true;
		}
		return super.onContextItemSelected(menuItem);
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // Kept until onResume, because the list contents are only reliable after the activity is
        // running again.
        listState = inState.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared after use so the saved state is applied once and not reapplied on later resumes.
        if(listState != null){
        	mPullToRefreshListView.getRefreshableView().onRestoreInstanceState(listState);
            listState = null;
        }
    }
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        ListView listView = mPullToRefreshListView.getRefreshableView();
        listState = listView.onSaveInstanceState();
        outState.putParcelable("listState", listState);
    }
    
	/**
	 * Reaching the end loads older tweets: first 10, visible 5 and total 15 give 15 >= 15. An
	 * empty list never triggers, and isLoading blocks repeats.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount){
		TweetListAdapter adapter = (TweetListAdapter) getListAdapter();		
		if(adapter != null && (firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 0){
			loadOlderTweets();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
	}

	
     @Override
	 protected void onStart() 
	   { 
	     super.onStart();
	     
		 // Each start may show an interstitial, reapplies the current theme and opens an analytics
		 // session that onStop closes.
		 EvvatorAdHelper.showInterstitialIfExpired(this);
    	 
		 ActionBar actionBar = getSupportActionBar();
	     ThemeHelper.applyTheme(actionBar, themeIndex);

		 AdHelper.startSession(this, "Twitter");
	   }
	 
     @Override
	 protected void onStop() 
	   { 
	     super.onStop();
	     
	     AdHelper.stopSession(this);
	   }
     
	  @Override
		protected void onPause() {
		    super.onPause();
		    
		    // Save the scroll position to the preferences
		    ListView listView = mPullToRefreshListView.getRefreshableView();
		    // The first visible position and its pixel offset are stored together, so
		    // onTweetsLoaded can restore the exact scroll point.
		    int listIndex = listView.getFirstVisiblePosition();
		    
		    //Save top of list view
		    View details = getListView().getChildAt(0);
		    // The first child's top can be negative when that row is partly scrolled off; an empty
		    // list stores 0.
		    int listTop = details == null ? 0 : details.getTop();
		    
		    SharedPreferences settings = getPreferences(MODE_PRIVATE);
	        if(settings != null){
	        	SharedPreferences.Editor editor = settings.edit();
	        	if(editor != null){
		    	    editor.putInt("listIndex", listIndex);
		    	    editor.putInt("listTop", listTop);
		    	    editor.commit();
	        	}
	        }

		    // Cancels a load in flight and clears indicators, but isLoading stays as it was.
		    resetLoadingState();
		}
}
