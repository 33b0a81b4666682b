/*
 * Shows the saved favourites of one type as a paged list. Display counts the rows and asks
 * AsyncFavouriteLoader for the first page of ten. Its callback fills a sort list and a
 * LazyAdapterFavourite, then registers this object as the list's scroll listener. From then on
 * onScroll calls resetData whenever the end of the list is visible, and each page is appended to
 * globalList at offset globalList.size() until adapter.count reaches totalrows. resetDataRSS and
 * deleteDataRSS stay false while a page request is pending, so scroll events in that time start no
 * second request.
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
import asist.Misc;
import asist.Text;

import async.AsyncFavouriteLoader;
import async.CallbackFavourite;
import async.RSSProgressBar;

import cinema.santabanta.com.RSSNode;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import sqllite.FavouriteTable;

public class ContentFavourites implements AbsListView.OnScrollListener {
	private Context mContext = null;
	private Activity activity = null;
	private ListView listview_content = null, listview_sort = null;
	private TextView screen_title = null;
	/**
	 * Static, so every instance and any other class share the one adapter last built by Display or
	 * handed to RemoveView; onScroll and resetData compare its count with totalrows.
	 */
	public static LazyAdapterFavourite adapter = null;
	private CategoryListViewAdapter adapter_sort = null;
	private int progressBarFrameID = 0, progressBarTwoID = 0;
	public static String Next = "", Back = "", Class = "";
	private static String Name = "";
	public static int imgWidth = 0, imgHeight = 0;
	private static int Cols = 0, maxsize = 0;
	public static int maxlengeth = 12, maxcount = 0;
	/**
	 * Rows loaded so far for the current type; its size is the offset of the next page, so after
	 * pages of 10 and 20 rows the following requests start at 10 and 20.
	 */
	private ArrayList<HashMap<Object, Object>> globalList = null;
	private ProgressDialog progDailog = null;
	private String type = "";
	private String order =  RSSNode.Desc;
	/**
	 * displayrows is the page size passed to every load; totalrows is the favourite count of the
	 * current type and ends paging once adapter.count reaches it.
	 */
	private int displayrows = 10, totalrows = 0;
    private boolean resetDataRSS = true;
    /**
     * Public and static, so it is shared by all instances; resetData holds it false until a page
     * arrives, and Display sets it true again.
     */
    public static boolean deleteDataRSS = true;
    private boolean checkBack = true, checkNext = true;
    private AdView adView;
   
    /* Managers */
    private AsyncFavouriteLoader asyncFavouriteLoader = null;
    private FavouriteTable favouriteTable = null;
	private RSSProgressBar rpb = null;

	public ContentFavourites(Context context, Activity activity, ListView listview_Content, ListView listview_sort, TextView screen_title, String type, AdView adView) {
		mContext = context;
		this.activity = activity;
		this.listview_content = listview_Content;
		this.listview_sort = listview_sort;
		this.screen_title = screen_title;
		this.type = type;
		listview_content.setClickable(false);
		asyncFavouriteLoader = new AsyncFavouriteLoader(mContext);
		favouriteTable = new FavouriteTable(mContext);
		// The favourite count is read here and again by each Display, for the type it shows.
		// Paging stops once adapter.count reaches this number.
		totalrows = favouriteTable.countRows(type);
		this.adView = adView;
		// Only takes the pause and resume calls that a hosting screen forwards; nothing here is
		// downloaded through it.
		rpb = new RSSProgressBar();
	}

	public void Display(final String type, final String order) {
		try {
			 /* Put Ads */
	        AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			this.type = type;
			totalrows = favouriteTable.countRows(type);
			this.order = order;
			// Re-arms this half of the paging guard for the new listing.
			deleteDataRSS = true;
			globalList = new ArrayList<HashMap<Object, Object>>();
			Log.e("Display>>>>>>>>>>>>>>>>>>>>>>>>", type);
			createCancelProgressDialog(activity, "Loading",
					"Loading. Please wait....", "Cancel");
			listview_content.setVisibility(View.VISIBLE);
			// The old rows are detached before the request starts, so the list stays empty until
			// the callback sets the new adapter.
			listview_content.setAdapter(null);
			screen_title.setText(Text.Favourites.Title(type));
			asyncFavouriteLoader.loadFavourite(type, displayrows, 0, order,
			new CallbackFavourite() {
			@Override
			public void favouriteLoaded(ArrayList<HashMap<Object, Object>> data) {
				// The dialog is closed before the result is checked, so it also goes away on an
				// empty or null result.
				DismissDialog();
				if (data != null) {
					if (data.size() == 0) {
						Toast.makeText(mContext,"No data in Favourites", Toast.LENGTH_SHORT).show();
					} else {
						globalList = data;
						ArrayList<HashMap<Object, Object>> orderlist = Misc.sortFavourites();
						adapter_sort = new CategoryListViewAdapter(activity, orderlist, order, type);
						listview_sort.setAdapter(adapter_sort);
						listview_content.setAdapter(null);
						// The content adapter is rebuilt over the new list, and this object
						// becomes the scroll listener only here, so paging can begin only after a
						// non-empty first page.
						adapter = new LazyAdapterFavourite(mContext, activity, globalList, listview_content, listview_sort, screen_title, type, adView);
						listview_content.setAdapter(adapter);
						listview_content.setOnScrollListener(ContentFavourites.this);
						CheckOrientation(activity.getResources().getConfiguration().orientation);
					}
				} else {
					Toast.makeText(mContext, "Problem in Favourites", Toast.LENGTH_SHORT).show();
				}
			}
		});
		 } catch (Exception e) {
				// A failure before the request starts closes the dialog and shows the exception
				// text.
				DismissDialog();
		  Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		 }
	}

	public void onScroll(AbsListView v, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		try {

			// adapter.count is read before any check; until Display has built an adapter the
			// access throws, and the empty catch below drops the event.
			Logs.Show("onScroll", totalrows + " : " + maxcount + " : "+ adapter.count);
			if (firstVisibleItem == 0 && checkBack&& !Content.Back.equals("null")) {
			}
			if (firstVisibleItem > 0) {
				checkBack = true;
			}
			// Load the next page once the end of the list is reached
			if ((firstVisibleItem > 0
					&& (firstVisibleItem + visibleItemCount == totalItemCount) || visibleItemCount == totalItemCount &&  visibleItemCount > 0)
					&& checkNext && (adapter.count < totalrows)
					 && resetDataRSS && deleteDataRSS){
				// && binds before ||, so the end test is: scrolled past the first row with the
				// last row visible, or all rows fit on screen. Example: 7 rows visible from row 3
				// of 10 gives 3 + 7 == 10, so the next page loads while adapter.count is below
				// totalrows.
				resetData();
			}
			if ((firstVisibleItem + visibleItemCount < totalItemCount || visibleItemCount== totalItemCount && visibleItemCount > 0)  && adapter.count < totalrows) {
				checkNext = true;
			}
			
		} catch (Exception e) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
	}
	
	/**
	 * Drops one row from the passed list and adapter and adopts both as this object's state, so
	 * the next page offset shrinks by one; totalrows keeps the count taken by Display.
	 */
	public void RemoveView(int position, LazyAdapterFavourite adapter, ArrayList<HashMap<Object, Object>> globalList){
		this.globalList = globalList;
		this.adapter = adapter;
		globalList.remove(position);
		adapter.count = globalList.size();
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Both guard flags go false before the request, and only a non-null result sets them true
	 * again.
	 */
	public void resetData() {
		 resetDataRSS = false;
		 deleteDataRSS = false;
		asyncFavouriteLoader.loadFavourite(type, displayrows,  globalList.size(), order,
		new CallbackFavourite() {
			@Override
			public void favouriteLoaded(ArrayList<HashMap<Object, Object>> data) {
				 
				if (data != null) {
					 globalList.addAll(data);
					 resetDataRSS = true;
					 deleteDataRSS = true;
					 // Keeping adapter.count equal to the list size makes the appended rows
					 // visible and lets onScroll see when totalrows is reached.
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

	/**
	 * Only Message is shown; the dialog is stored in progDailog for DismissDialog, and any failure
	 * while showing it is ignored.
	 */
	private void createCancelProgressDialog(final Context context,
			final String Title, final String Message, String cancel) {
		try {
			progDailog = new ProgressDialog(context);
			progDailog.setMessage(Message);
			progDailog.show();
		} catch (Exception e) {
		}
	}

	private void DismissDialog() {
		// The catch also covers progDailog still being null when no dialog was created.
		try {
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
			// Used heap is the runtime's total minus its free memory, e.g. 64 MB total with 16 MB
			// free gives 48 MB; -1 is returned if reading fails.
			usedSize = totalSize - freeSize;
			Logs.Show("getUsedMemorySize", "freeSize=" + freeSize
					+ " : totalSize=" + totalSize + " : usedSize=" + usedSize);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return usedSize;
	}
	
	/**
	 * rpb only receives these calls, so the hosting screen must forward its own pause and resume.
	 */
	public void onPause(){
		rpb.onPause();
	}
	
	public void onResume(){
		rpb.onResume();
	}

}
