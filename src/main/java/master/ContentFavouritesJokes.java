/*
 * Lists saved favourites of one type in pages of ten, always in the fixed order "desc", with no
 * ads and no sort list. Display counts the rows and requests the first page. Its callback sets a
 * LazyAdapterFavourite without an AdView, registers this object as scroll listener and sets the
 * title. onScroll then calls resetData when the list's end is visible, which appends the next page
 * at offset globalList.size() until adapter.count reaches totalrows. The single resetDataRSS flag
 * blocks a second request while one is pending.
 */
package master;

import adapter.CategoryListViewAdapter;
import adapter.LazyAdapterFavourite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import asist.Logs;

import async.AsyncFavouriteLoader;
import async.CallbackFavourite;
import async.RSSProgressBar;

import cinema.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

import sqllite.FavouriteTable;

public class ContentFavouritesJokes implements AbsListView.OnScrollListener {
	private Context mContext = null;
	private Activity activity = null;
	private ListView listview_content = null, listview_sort = null;
	private TextView screen_title = null;
	/**
	 * Per instance here, and replaced by each non-empty result of Display.
	 */
	private LazyAdapterFavourite adapter = null;
	private CategoryListViewAdapter adapter_sort = null;
	private int progressBarFrameID = 0, progressBarTwoID = 0;
	public static String Next = "", Back = "", Class = "";
	private static String Name = "";
	public static int imgWidth = 0, imgHeight = 0;
	private static int Cols = 0, maxsize = 0;
	public static int maxlengeth = 12, maxcount = 0;
	private ArrayList<HashMap<Object, Object>> globalList = null;
	private ArrayList<HashMap<Object, Object>> order = null;
	private ProgressDialog progDailog = null;
	private String type = "";
	/**
	 * displayrows is the page size of every request; totalrows is the row count for the current
	 * type, where paging stops.
	 */
	private int displayrows = 10, totalrows = 0;
	/**
	 * resetDataRSS is the only guard against overlapping page requests.
	 */
	private boolean checkBack = true, checkNext = true, resetDataRSS = true;
   
    /* Managers */
    private AsyncFavouriteLoader asyncFavouriteLoader = null;
    private FavouriteTable favouriteTable = null;
	private RSSProgressBar rpb = null;

	public ContentFavouritesJokes(Context context, Activity activity, ListView listview_Content, ListView listview_sort, TextView screen_title, String type) {
		mContext = context;
		this.activity = activity;
		this.listview_content = listview_Content;
		this.listview_sort = listview_sort;
		this.screen_title = screen_title;
		this.type = type;
		listview_content.setClickable(false);
		asyncFavouriteLoader = new AsyncFavouriteLoader(mContext);
		favouriteTable = new FavouriteTable(mContext);
		// Counted here and again by each Display, for the type it shows. Paging stops when
		// adapter.count reaches this value.
		totalrows = favouriteTable.countRows(type);
		// Only takes the pause and resume calls that a hosting screen forwards.
		rpb = new RSSProgressBar();
	}

	public void Display(final String type) {
		try {
			this.type = type;
			totalrows = favouriteTable.countRows(type);
			globalList = new ArrayList<HashMap<Object, Object>>();
			Log.e("Display>>>>>>>>>>>>>>>>>>>>>>>>", type);
			createCancelProgressDialog(activity, "Loading",
					"Loading. Please wait....", "Cancel");
			listview_content.setVisibility(View.VISIBLE);
			// The old rows are detached first, so the list stays empty until the callback sets the
			// new adapter.
			listview_content.setAdapter(null);
			asyncFavouriteLoader.loadFavourite(type, displayrows, 0, "desc",
			new CallbackFavourite() {
			@Override
			public void favouriteLoaded(ArrayList<HashMap<Object, Object>> data) {
				// The dialog is closed before the result is checked, so it also closes on an empty
				// or null result.
				DismissDialog();
				if (data != null) {
					if (data.size() == 0) {
						Toast.makeText(mContext,"No data in Favourites", Toast.LENGTH_SHORT).show();
					} else {
						globalList = data;
						listview_content.setAdapter(null);
						adapter = new LazyAdapterFavourite(mContext, activity, globalList, listview_content, listview_sort, screen_title, type, null);
						listview_content.setAdapter(adapter);
						// This object becomes the scroll listener only after a non-empty first
						// page, so paging cannot start earlier.
						listview_content.setOnScrollListener(ContentFavouritesJokes.this);
						// The title is set only on success, from RSSNode constants rather than
						// from type.
						screen_title.setText(RSSNode.Favourite + " " + RSSNode.SMS);
						CheckOrientation(activity.getResources().getConfiguration().orientation);
					}
				} else {
					// A null result shows the same message as an empty one.
					Toast.makeText(mContext, "No data in Favourites", Toast.LENGTH_SHORT).show();
				}
			}
		});
		} catch (Exception e) {
			// A failure before the request starts closes the dialog and shows the exception text.
			DismissDialog();
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	public void onScroll(AbsListView v, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		Logs.Show("onScroll", totalrows + " : " + maxcount + " : "+ adapter.count);
		if (firstVisibleItem == 0 && checkBack && !Content.Back.equals("null")) {
		}
		if (firstVisibleItem > 0) {
			checkBack = true;
		}
		// Load the next page once the end of the list is reached
		if ((firstVisibleItem > 0
				&& (firstVisibleItem + visibleItemCount == totalItemCount) || visibleItemCount == totalItemCount &&  visibleItemCount > 0)
				&& checkNext && (adapter.count < totalrows) &&  resetDataRSS){
			// && binds before ||, so a load needs either the last row visible after scrolling past
			// the first, or all rows fitting on screen. Example: rows 3 to 9 of 10 visible gives 3
			// + 7 == 10 and loads the next page if adapter.count < totalrows.
			resetData();
		}
		if ((firstVisibleItem + visibleItemCount < totalItemCount || visibleItemCount== totalItemCount && visibleItemCount > 0)  && adapter.count < totalrows) {
			checkNext = true;
		}
		// Each scroll event also logs heap use; the returned value is not used.
		getUsedMemorySize();
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
	}

	public void resetData() {
		 // Set false before the request and true again only when a non-null page arrives.
		 resetDataRSS = false;
		asyncFavouriteLoader.loadFavourite(type, displayrows,  globalList.size(), "desc",
		new CallbackFavourite() {
			@Override
			public void favouriteLoaded(ArrayList<HashMap<Object, Object>> data) {
				if (data != null) {
					 globalList.addAll(data);
					 resetDataRSS = true;
				     // Keeping adapter.count equal to the list size shows the appended rows and
				     // lets onScroll detect when totalrows is reached.
				     adapter.count = globalList.size();
				     adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, "Problem in Favourites", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void onConfigurationChanged(Configuration newConfig) {
		CheckOrientation(newConfig.orientation);
	}

	/**
	 * Both branches call methods with empty bodies, so neither orientation changes the layout.
	 */
	private void CheckOrientation(final int orientation) {
		// screen rotated to landscape
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape();
		}
		// screen rotated to portrait
		else {
			portrait();
		}
	}

	private void landscape() {
	}

	private void portrait() {
	}

	private void createCancelProgressDialog(final Context context,
			final String Title, final String Message, String cancel) {
		try {
			// Only Message is shown; the dialog is kept in progDailog for DismissDialog, and any
			// failure while showing it is ignored.
			progDailog = new ProgressDialog(context);
			progDailog.setMessage(Message);
			progDailog.show();
		} catch (Exception e) {
		}
	}

	private void DismissDialog() {
		try {
			// The catch also covers progDailog being null when no dialog was created.
			if (progDailog.isShowing()) {
				progDailog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void Void(View v) {
	}

	// / <summary>
	// / وضعیت حافظه مصرف شده
	// / </summary>
	// / <returns></returns>
	public static long getUsedMemorySize() {
		final long freeSize;
		final long totalSize;
		long usedSize = -1;
		try {
			final Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory();
			totalSize = info.totalMemory();
			// Used heap is total minus free runtime memory, e.g. 64 MB total and 16 MB free gives
			// 48 MB; -1 means the read failed.
			usedSize = totalSize - freeSize;
			Logs.Show("getUsedMemorySize", "freeSize=" + freeSize
					+ " : totalSize=" + totalSize + " : usedSize=" + usedSize);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return usedSize;
	}
	
	/**
	 * rpb only receives these calls; the hosting screen must forward its pause and resume.
	 */
	public void onPause(){
		rpb.onPause();
	}
	
	public void onResume(){
		rpb.onResume();
	}

}
