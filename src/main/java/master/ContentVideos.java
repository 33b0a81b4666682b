/*
 * Loads a paged video RSS feed into a list view and grows the list as the user scrolls. Display
 * shows a progress dialog and loads the feed document asynchronously. Its callback parses the feed
 * into a map with RSS5 and stores the page links, thumbnail size and column count in static
 * fields. It then records the start tab and URL in the settings table and installs a LazyAdapter
 * plus a sort-list adapter. After that the instance registers itself as the scroll listener, and
 * onScroll passes the Back or Next link to resetData, which downloads that page and splices its
 * items into globalList. The checkBack, checkNext and resetDataRSS flags stop scroll events from
 * starting a second page load while one is running.
 */
package master;

import adapter.CategoryListViewAdapter;
import adapter.LazyAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import asist.Convert;
import asist.Directory;
import asist.Is;
import asist.Logs;
import asist.Method;
import asist.Misc;
import asist.RSSPaths;
import asist.Screen;
import asist.Static;

import async.AsyncDocLoader;
import async.CallbackDoc;
import async.CallbackHashMap;
import async.RSSProgressBar;

import cache.Cache;
import cache.Delete;
import cache.Downloader;
import cache.SoftRef;

import cinema.santabanta.com.RSSNode;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import drawer.MenuTop;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

import parser.RSS5;

import sqllite.SettingsTable;

/**
 * Instances become the list's scroll listener only at the end of a successful Display callback, so
 * onScroll runs only after adapter and globalList have been set.
 */
public class ContentVideos implements AbsListView.OnScrollListener {

	/**
	 * Static, so it holds the adapter built by the most recent Display call of any instance;
	 * resetData raises its count field to reveal newly added rows.
	 */
	public static LazyAdapter adapter;

	private ListView listview_ContentVideos;
	private ListView listview_sort;
	private TextView screen_title;
	private LinearLayout linear_backcat;
	private Context mContext;
	private Activity activity;
	private ProgressDialog progDailog;
	/**
	 * Items of every page loaded so far, in display order; it stays null until the first feed
	 * parses, and resetData inserts pages at its start or end.
	 */
	private ArrayList<HashMap<Object, Object>> globalList;
	private ArrayList<HashMap<Object, Object>> order;
	private CategoryListViewAdapter adapter_sort;
	private Method method;
	private RSSProgressBar rpb;
	private MenuTop menuTop;
	private AdView adView;
	private SettingsTable settingsTable;

	/**
	 * Links to the next and previous pages as parsed from the feed; the literal text "null" means
	 * there is no such page, and every check in this class compares against that string.
	 */
	public static String Next = "";
	public static String Back = "";
	public static String Class = "";
	private static String Name = "";

	public static int imgWidth = 0;
	public static int imgHeight = 0;
	private static int Cols = 0;

	private int progressBarFrameID = 0;
	private int progressBarTwoID = 0;

	/**
	 * Display resets this to 30 and sets maxcount to the item count of the first page, which it
	 * passes to the LazyAdapter.
	 */
	public static int maxlengeth = 12;
	public static int maxcount = 0;
	/**
	 * Item count of the page loaded last; resetData adds it to adapter.count.
	 */
	private static int maxsize = 0;

	// variable for the scroll more item

	private boolean checkBack = true;
	/**
	 * checkNext allows a next-page load once the list end is off screen again, and checkBack does
	 * the same for the top row.
	 */
	private boolean checkNext = true;
	private boolean resetDataRSS = true;

	/**
	 * Only stores the views, ids and helpers; no loading happens until Display is called, and the
	 * settings table is opened only inside Display's callback.
	 */
	public ContentVideos(Context mContext, Activity activity, ListView listview_ContentVideos, ListView listview_sort,
			TextView screen_title, LinearLayout linear_backcat, int progressBarFrameID, int progressBarTwoID,
			MenuTop menuTop, AdView adView) {
		this.mContext = mContext;
		this.activity = activity;
		this.listview_ContentVideos = listview_ContentVideos;
		this.listview_sort = listview_sort;
		this.screen_title = screen_title;
		this.linear_backcat = linear_backcat;
		this.progressBarFrameID = progressBarFrameID;
		this.progressBarTwoID = progressBarTwoID;

		this.listview_ContentVideos.setClickable(false);
		this.rpb = new RSSProgressBar(activity, progressBarFrameID, progressBarTwoID);

		this.method = new Method(activity, mContext);
		this.menuTop = menuTop;
		this.adView = adView;
		this.settingsTable = new SettingsTable(mContext);
	}

	/**
	 * Returns at once; the list is filled later in the docLoaded callback. On any failure the
	 * cached file for the feed URL is deleted, so the next call fetches it again.
	 */
	public void Display(final String url1) {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			Log.e("Display", url1);

			createCancelProgressDialog(activity, "Loading", "Loading. Please wait....", "Cancel");
			listview_ContentVideos.setVisibility(ListView.VISIBLE);
			// Clears the old rows so the previous feed is not shown while the new one loads.
			listview_ContentVideos.setAdapter(null);

			final AsyncDocLoader asyncDocLoader = new AsyncDocLoader(mContext, Cache.Enable);
			asyncDocLoader.loadDocument(url1, 20, new CallbackDoc() {

				@Override
				public void docLoaded(Document document, String url) {
					if (document != null) {
						try {
							screen_title.setTag(url);
							method.BackCategory(linear_backcat, url,
									RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getDefaultVideos)));
							listview_ContentVideos.setAdapter(null);

							// A null map, or a map without an item list, counts as a bad feed: the
							// cached file is removed and the dialog closed with no toast.
							HashMap<Object, Object> hashtable = RSS5.data(document, url);
							if (hashtable == null) {
								Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
								DismissDialog();
								return;
							}
							globalList = new ArrayList<HashMap<Object, Object>>();
							globalList = Misc.arrayList(hashtable.get(RSSNode.Item));
							if (globalList == null) {
								Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
								DismissDialog();
								return;
							}
							ArrayList<HashMap<Object, Object>> orderlist = Misc
									.arrayList(hashtable.get(RSSNode.Order));

							ArrayList<HashMap<Object, Object>> languageslist = Misc
									.arrayList(hashtable.get(RSSNode.Languages));
							SoftRef.languageslist_videos = languageslist;

							// Each of these toString calls throws NullPointerException if its node
							// is missing; the catch below then deletes the cache file and shows a
							// toast.
							String type = hashtable.get(RSSNode.Type).toString();

							Cols = Convert.parseInt(hashtable.get(RSSNode.Cols).toString());

							imgWidth = Convert.ToInt(hashtable.get(RSSNode.WidthItem).toString(), 370);
							imgHeight = Convert.ToInt(hashtable.get(RSSNode.HeightItem).toString(), 232);

							// Copies the feed's thumbnail size and column count into shared static
							// fields for code outside this class.
							Static.Thumbs.WidthMobile = imgWidth;
							Static.Thumbs.HeightMobile = imgHeight;
							Static.Thumbs.ColsMobile = Cols;
							Next = hashtable.get(RSSNode.Nextpage).toString();
							Back = hashtable.get(RSSNode.Prevpage).toString();
							Name = hashtable.get(RSSNode.Name).toString();

							// Records this feed as the start screen: tab value "3" and url1 as
							// requested rather than the callback's url. Each row is inserted when
							// absent and updated otherwise.
							settingsTable.open();
							if (!settingsTable.HasRow_("set_start_tab")) {
								settingsTable.createSetting_("set_start_tab", "3");
							} else {
								settingsTable.updateSetting_("set_start_tab", "3");
							}
							if (!settingsTable.HasRow_("set_start_url")) {
								settingsTable.createSetting_("set_start_url", url1);
							} else {
								settingsTable.updateSetting_("set_start_url", url1);
							}
							settingsTable.close();

							maxlengeth = 30;
							maxsize = globalList.size();
							// maxcount ends up as the size of the first page, for example 12 for a
							// 12-item feed; later pages raise adapter.count instead.
							maxcount = 0;
							maxcount += globalList.size();

							// Set top menu links.
							menuTop.SetUrl(RSSNode.Videos, Name, languageslist);
							Screen.Density(activity);

							screen_title.setText(Name);
							screen_title.setTag(Name);
							listview_ContentVideos.setTag(hashtable);
							HashMap<Object, Object> extras = new HashMap<Object, Object>();
							extras.put(RSSNode.WidthItem, imgWidth);
							extras.put(RSSNode.HeightItem, imgHeight);
							adapter = new LazyAdapter(mContext, activity, globalList, listview_ContentVideos,
									listview_sort, screen_title, linear_backcat,
									hashtable.get(RSSNode.Type).toString(), progressBarFrameID, progressBarTwoID,
									maxcount, menuTop, adView, extras);

							// The sort list is built from the feed's Order nodes, together with
							// its URL and content type.
							adapter_sort = new CategoryListViewAdapter(activity, orderlist, url, type);
							listview_sort.setAdapter(adapter_sort);
							// Keep a reference to the sort adapter of the
							// matching content type.
							if (type.toLowerCase().equals(RSSNode.SMS.toLowerCase()))
								SoftRef.adapter_sms = adapter_sort;
							if (type.toLowerCase().equals(RSSNode.Jokes.toLowerCase()))
								SoftRef.adapter_jokes = adapter_sort;
							if (type.toLowerCase().equals(RSSNode.Visuals.toLowerCase()))
								SoftRef.adapter_visuals = adapter_sort;
							if (Is.True(type, RSSNode.Videos))
								SoftRef.adapter_videos = adapter_sort;

							// Starts fetching the next page ahead of time when the feed names one.
							if (!Next.equals("null"))
								Downloader.PreDownloadFile(RSSPaths.url(RSSPaths.urlSettings(Next)));
							listview_ContentVideos.setAdapter(adapter);

							// Attached only now, because onScroll may call resetData, which needs
							// globalList and adapter.
							listview_ContentVideos.setOnScrollListener(ContentVideos.this);

							// Applies the orientation the device has at load time.
							CheckOrientation(activity.getResources().getConfiguration().orientation);
						} catch (Exception e) {
							Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
							Toast.makeText(mContext, "Problem in Internet Connection" + e, Toast.LENGTH_LONG).show();
						}

					} else {
						Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
						Toast.makeText(mContext, "Problem in Internet Connection", Toast.LENGTH_LONG).show();
					}
					// The dialog is closed on every path through the callback; the two early returns
					// above close it themselves.
					DismissDialog();
				}

			});

		} catch (Exception e) {
			// Catches errors raised while starting the request, such as from loading the ad or
			// building the loader.
			Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url1));
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Example for the next-page test: with 20 rows and 8 visible, scrolling so row 12 is first
	 * gives 12 + 8 == 20 and requests the next page; if all 5 rows fit on screen, 5 == 5 also
	 * triggers it.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Scrolling to the top row loads the previous page once, until the list leaves the top
		// again. The resetDataRSS flag is false while a page load is running, so repeated scroll
		// events cannot start a second load before the callback finishes.
		if (firstVisibleItem == 0 && checkBack) {
			if (!Back.equals("null") && resetDataRSS) {
				checkBack = false;
				resetData(Back, 0);
			}
		}

		// Leaving the top row lets the previous page be requested again later.
		if (firstVisibleItem > 0)
			checkBack = true;

		if (((firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount)
				|| (visibleItemCount == totalItemCount && visibleItemCount > 0)) && checkNext) {
			if (!Next.equals("null") && resetDataRSS)
				resetData(Next, 1);
		}

		if ((firstVisibleItem + visibleItemCount < totalItemCount)
				|| (visibleItemCount == totalItemCount && visibleItemCount > 0)) {
			if (!Next.equals("null"))
				checkNext = true;
		}

		// Logs heap use on every scroll event.
		getUsedMemorySize();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Adds one page of items from RssUrl to globalList. A page value of 0 puts them at the start
	 * and updates Back, and any other value appends them and updates Next. The new rows show only
	 * after adapter.count grows by the number of items, so adapter has to be set by Display before
	 * this runs.
	 */
	public void resetData(final String RssUrl, final int page) {

		@SuppressWarnings("deprecation")
		/* Download Sequence */
		final Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {
			}
		};

		/* Downloading by Thread */
		final Thread downloadThread = new Thread() {
			public void run() {

				try {

					String cacheDir = Directory.CacheDirectory();

					Downloader.DownloadFile(RSSPaths.url(RSSPaths.urlSettings(Next)), cacheDir,
							Cache.Encode(RSSPaths.url(RSSPaths.urlSettings(Next))) + ".xml");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Turns the page link into a full request URL in the same way Display's callback does for
		// the prefetch.
		String url = RSSPaths.url(RSSPaths.urlSettings(RssUrl));
		// The flag is cleared before the request and set again when its result arrives, whatever
		// it is, so onScroll starts no second load meanwhile.
		resetDataRSS = false;
		rpb.downloadFeed(url, "Downloading RSS", Cache.Enable, new CallbackHashMap() {

			@Override
			public void hashLoaded(HashMap<Object, Object> table, String url) {

				resetDataRSS = true;
				// The flag was reset first, so after an empty or failed result a later scroll can
				// retry the same page.
				if (table == null || table.size() == 0)
					return;

				try {

					// For example, a page of 10 items makes adapter.count grow by 10 below.
					maxsize = Misc.arrayList(table.get(RSSNode.Item)).size();

					ArrayList<HashMap<Object, Object>> list = Misc.arrayList(table.get(RSSNode.Item));

					if (list == null || list.size() == 0)
						return;

					// A previous page goes before the rows shown, a next page after them.
					globalList.addAll(page == 0 ? 0 : globalList.size(), list);

					// Only the link in the direction just loaded moves: prepending moves Back
					// further back, appending moves Next forward.
					if (page == 0)
						Back = table.get(RSSNode.Prevpage).toString();
					else
						Next = table.get(RSSNode.Nextpage).toString();

					Next.equals("null");
					resetDataRSS = true;
					// The adapter shows rows up to its count, so the new items appear only after
					// this increase and the notify call.
					adapter.count += maxsize;
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The host activity must forward configuration changes here for the orientation handling to
	 * run.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		CheckOrientation(newConfig.orientation);
	}

	private void CheckOrientation(int orientation) {
		// Any value other than landscape is treated as portrait.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			landscape();
		else
			portrait();
	}

	private void landscape() {
	}

	private void portrait() {

	}

	/**
	 * Only the message is set. Any exception while showing is ignored, which can leave progDailog
	 * unshown or null.
	 */
	private void createCancelProgressDialog(final Context context, String title, String message, String buttonText) {
		try {
			progDailog = new ProgressDialog(context);
			progDailog.setMessage(message);
			progDailog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * The null or unshown case is caught and ignored, so calling this twice is harmless, as
	 * happens on Display's early returns.
	 */
	private void DismissDialog() {
		try {
			if (progDailog.isShowing()) {
				progDailog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void Void(View v) {

	}

	/**
	 * Returns heap bytes in use, totalMemory minus freeMemory, or -1 if reading fails; for
	 * example, 64 MB total and 16 MB free gives 48 MB.
	 */
	public static long getUsedMemorySize() {
		long freeSize = 0L;
		long totalSize = 0L;
		long usedSize = -1L;
		try {
			Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory();
			totalSize = info.totalMemory();
			usedSize = totalSize - freeSize;
			Logs.Show("getUsedMemorySize", "freeSize=" + freeSize + " : totalSize=" + totalSize + " : usedSize="
					+ usedSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usedSize;
	}

	/**
	 * The host activity must call onPause and onResume so the progress bar helper follows its
	 * lifecycle.
	 */
	public void onPause() {
		rpb.onPause();
	}

	public void onResume() {
		rpb.onResume();
	}
}
