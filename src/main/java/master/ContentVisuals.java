/*
 * Loads a feed of visual items into a paged list view, with a sort list beside it and an ad banner
 * above. Display fetches the first document asynchronously, parses it with RSS5 and stores the
 * paging links (Next, Back) and item sizes in static fields. It then installs a LazyAdapter over
 * globalList and registers this object as the list's scroll listener. onScroll reads that paging
 * state and calls resetData, which downloads the previous or next page and inserts its rows into
 * the same globalList the adapter shows. Display must therefore run before any scrolling, and the
 * host activity forwards pause, resume and configuration changes.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import asist.Convert;
import asist.Directory;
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
 * Holds the views it was given and the paging state for one list; static fields are shared with
 * other code that reads them, for example the item size and the page links.
 */
public class ContentVisuals implements OnScrollListener {

	private ProgressDialog progDailog;

	private Context mContext;
	private Activity activity;

	private ListView listview_ContentVisuals, listview_sort;
	public static LazyAdapter adapter;
	private CategoryListViewAdapter adapter_sort;

	private RSSProgressBar rpb;

	private TextView screen_title;
	private LinearLayout linear_backcat;

	private ArrayList<HashMap<Object, Object>> globalList;
	/**
	 * Page links of the current feed; the literal string "null" marks that no such page exists,
	 * and every check below compares against it.
	 */
	public static String Next = "", Back = "", Class = "";
	private static String Name = "";

	private int progressBarFrameID = 0, progressBarTwoID = 0;

	public static int imgWidth = 0;
	public static int imgHeight = 0;
	private static int Cols = 0;
	private Method method;

	/**
	 * checkBack is cleared when a previous-page load starts and set again once the list scrolls
	 * away from the top, so staying at the top triggers one load only.
	 */
	private boolean checkBack = true;
	private boolean checkNext = true;

	public static int maxlengeth = 12;
	/**
	 * Guard against overlapping page loads; resetData clears it and its callback sets it again.
	 */
	private boolean resetDataRSS = true;
	private ArrayList<HashMap<Object, Object>> order;

	private AdView adView;
	private SettingsTable settingsTable;

	/**
	 * maxcount starts as the first page's row count and is passed to the adapter as its starting
	 * count; later pages raise adapter.count instead.
	 */
	public static int maxcount = 0;
	private static int maxsize = 0;

	/**
	 * Only stores references and builds helpers; nothing is loaded until Display is called.
	 */
	public ContentVisuals(Context context, Activity activity,
			ListView listview_content, ListView listview_sort, TextView title,
			LinearLayout linear_backcat, int progressBarFrameID,
			int progressBarTwoID, MenuTop menuTop, AdView adView) {

		this.mContext = context;
		this.activity = activity;
		this.listview_ContentVisuals = listview_content;
		this.listview_sort = listview_sort;
		this.screen_title = title;

		this.linear_backcat = linear_backcat;

		this.progressBarFrameID = progressBarFrameID;
		this.progressBarTwoID = progressBarTwoID;

		this.listview_ContentVisuals.setClickable(false);
		rpb = new RSSProgressBar(activity, progressBarFrameID, progressBarTwoID);

		method = new Method(activity, context);

		this.menuTop = menuTop;

		this.adView = adView;
		settingsTable = new SettingsTable(context);

	}

	/**
	 * Method Will Start Downloading XML and Assigning Data To ListView and
	 * Contents....
	 */
	public void Display(final String rssUrl) {
		// Any exception thrown while starting the load removes the cached file for rssUrl and
		// shows the error text in a short toast.
		try {
			AdRequest adRequest = new AdRequest.Builder().build();

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
			Log.e("Display", rssUrl);
			createCancelProgressDialog(activity, "Loading",
					"Loading. Please wait....", "Cancel");
			listview_ContentVisuals.setVisibility(View.VISIBLE);
			listview_ContentVisuals.setAdapter(null);
			AsyncDocLoader asyncDocLoader = new AsyncDocLoader(mContext,
					Cache.Enable);

			// The callback runs once the document is available; doc is null when loading failed.
			asyncDocLoader.loadDocument(rssUrl, 20, new CallbackDoc() {
				@Override
				public void docLoaded(Document doc, String docUrl) {

					if (doc != null) {
						try {
							screen_title.setTag(docUrl);

							method.BackCategory(linear_backcat, docUrl,
									RSSPaths.url(RSSPaths
											.urlSettings(RSSPaths.getVisualsDefault)));

							listview_ContentVisuals.setAdapter(null);

							// RSS5.data turns the document into a map keyed by RSSNode names; a
							// null map or a missing item list aborts the load and deletes the
							// cached file for this URL.
							HashMap<Object, Object> hashtable = RSS5.data(doc,
									docUrl);

							if (hashtable == null) {
								Delete.Files(Static.cacheDirectory + "/"
										+ Cache.Encode(docUrl));
								DismissDialog();
								return;
							}
							globalList = new ArrayList<HashMap<Object, Object>>();
							globalList = Misc.arrayList(hashtable
									.get(RSSNode.Item));

							if (globalList == null) {

								Delete.Files(Static.cacheDirectory + "/"
										+ Cache.Encode(docUrl));

								DismissDialog();
								return;
							}

							ArrayList<HashMap<Object, Object>> orderlist = Misc
									.arrayList(hashtable.get(RSSNode.Order));

							ArrayList<HashMap<Object, Object>> languageslist = Misc
									.arrayList(hashtable.get(RSSNode.Languages));
							SoftRef.languageslist_visuals = languageslist;

							String type = hashtable.get(RSSNode.Type)
									.toString();

							// Columns and item size come from the feed; the sizes are copied into
							// Static.Thumbs so other code sees the same values.
							Cols = Convert.parseInt(hashtable.get(RSSNode.Cols)
									.toString());

							/**
							 * Setting Image Size
							 */
							imgWidth = Convert.ToInt(
									hashtable.get(RSSNode.WidthItem).toString(),
									370);
							imgHeight = Convert
									.ToInt(hashtable.get(RSSNode.HeightItem)
											.toString(), 232);

							Static.Thumbs.WidthMobile = imgWidth;
							Static.Thumbs.HeightMobile = imgHeight;
							Static.Thumbs.ColsMobile = Cols;

							Next = hashtable.get(RSSNode.Nextpage).toString();
							Back = hashtable.get(RSSNode.Prevpage).toString();
							Name = hashtable.get(RSSNode.Name).toString();

							// Saves tab value "2" and this feed URL under the start keys, creating
							// each row the first time and updating it afterwards, then closes the
							// table.
							settingsTable.open();

							if (!settingsTable.HasRow_("set_start_tab")) {
								settingsTable.createSetting_("set_start_tab",
										"2");
							} else {
								settingsTable.updateSetting_("set_start_tab",
										"2");
							}

							if (!settingsTable.HasRow_("set_start_url")) {
								settingsTable.createSetting_("set_start_url",
										rssUrl);
							} else {
								settingsTable.updateSetting_("set_start_url",
										rssUrl);
							}

							settingsTable.close();

							maxlengeth = Convert.parseInt(hashtable.get(
									RSSNode.Maxlength).toString());

							// Both counters start from the first page, e.g. 12 parsed items give
							// maxsize 12 and maxcount 12.
							maxsize = globalList.size();
							maxcount = 0;
							maxcount += globalList.size();

							menuTop.SetUrl(RSSNode.Visuals, Name, languageslist);

							Screen.Density(activity);

							screen_title.setText(Name);
							screen_title.setTag(Name);

							// The whole parsed map is kept as the list's tag for code that later
							// reads it from the view.
							listview_ContentVisuals.setTag(hashtable);

							// Assign adapter to ListView
							HashMap<Object, Object> extras = new HashMap<Object, Object>();

							extras.put(RSSNode.WidthItem, imgWidth);
							extras.put(RSSNode.HeightItem, imgHeight);

							adapter = new LazyAdapter(mContext, activity,
									globalList, listview_ContentVisuals,
									listview_sort, screen_title,
									linear_backcat, hashtable
											.get(RSSNode.Type).toString(),
									progressBarFrameID, progressBarTwoID,
									maxcount, menuTop, adView, extras);

							adapter_sort = new CategoryListViewAdapter(activity,
									orderlist, docUrl, type);

							listview_sort.setAdapter(adapter_sort);

							// The type is compared case-insensitively, and the sort adapter is
							// stored in the SoftRef slot for SMS, Jokes or Visuals, whichever
							// matches.
							if (type.toLowerCase().equals(
									RSSNode.SMS.toLowerCase())) {
								SoftRef.adapter_sms = adapter_sort;
							}

							if (type.toLowerCase().equals(
									RSSNode.Jokes.toLowerCase())) {
								SoftRef.adapter_jokes = adapter_sort;
							}

							if (type.toLowerCase().equals(
									RSSNode.Visuals.toLowerCase())) {
								SoftRef.adapter_visuals = adapter_sort;
							}

							// When a next page exists, its file is fetched in advance.
							if (!Next.equals("null")) {
								Downloader
										.PreDownloadFile(RSSPaths
												.url(RSSPaths
														.urlSettings(Next)));
							}

							listview_ContentVisuals.setAdapter(adapter);

							// The scroll listener is attached only after the adapter is set, so
							// paging starts once the first page is shown.
							listview_ContentVisuals.setOnScrollListener(ContentVisuals.this);

							CheckOrientation(activity.getResources()
									.getConfiguration().orientation);

						} catch (Exception e) {

							Delete.Files(Static.cacheDirectory + "/"
									+ Cache.Encode(docUrl));

							Toast.makeText(
									mContext,
									"Problem in Internet Connection" + e,
									Toast.LENGTH_LONG).show();
						}
					} else {

						Delete.Files(Static.cacheDirectory + "/"
								+ Cache.Encode(docUrl));

						Toast.makeText(mContext,
								"Problem in Internet Connection",
								Toast.LENGTH_LONG).show();
					}
					// Runs on both the success and failure paths; the early returns for a feed that
					// does not parse close the dialog themselves.
					DismissDialog();
				}
			});

		} catch (Exception e) {
			Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(rssUrl));
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Loads the previous page only while the list is at the top, a previous-page link exists,
		// and no page load is in flight; the string "null" marks a missing link. It loads once,
		// until the list leaves the top again.
		if (firstVisibleItem == 0 && checkBack && !Back.equals("null")
				&& resetDataRSS) {
			checkBack = false;
			resetData(Back, 0);
		}

		if (firstVisibleItem > 0) {
			checkBack = true;
		}

		// Loads the next page when the last row is visible after scrolling (first 8, visible 4,
		// total 12 gives 8+4 == 12), or when every row fits on screen.
		if ((firstVisibleItem > 0
				&& firstVisibleItem + visibleItemCount == totalItemCount || (visibleItemCount == totalItemCount && visibleItemCount > 0))
				&& checkNext && !Next.equals("null") && resetDataRSS) {
			resetData(Next, 1);
		}

		if ((firstVisibleItem + visibleItemCount < totalItemCount || (visibleItemCount == totalItemCount && visibleItemCount > 0))
				&& !Next.equals("null")) {
			checkNext = true;
		}

		// Logs heap usage on every scroll callback.
		getUsedMemorySize();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Fetches the feed page named by Link and merges its items into globalList; page 0 means a
	 * previous page, any other value a next page.
	 */
	public void resetData(final String Link, final int page) {

		Handler updateHandler = new Handler() {

			public void handleMessage(Message msg) {

			}

		};

		// Created but never started
		Thread downloadThread = new Thread() {

			public void run() {
				try {

					// Downloading .. RSS
					String newPath = Directory.CacheDirectory();

					Downloader
							.DownloadFile(
									RSSPaths.url(RSSPaths.urlSettings(Next)),
									newPath,
									Cache.Encode(RSSPaths
											.url(RSSPaths.urlSettings(Next)))
											+ ".xml");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Link is a page path such as Back or Next, turned into a full URL.
		final String docUrl = RSSPaths.url(RSSPaths.urlSettings(Link));

		// Cleared before the request and set back to true when its result arrives, whatever it is,
		// so onScroll cannot start a second load while one is pending.
		resetDataRSS = false;

		rpb.downloadFeed(docUrl, "Downloading RSS", Cache.Enable,
				new CallbackHashMap() {

					@Override
					public void hashLoaded(HashMap<Object, Object> data,
							String url) {

						resetDataRSS = true;
						if (data != null && data.size() != 0) {
							try {

								// If the item node cannot be turned into a list, size() throws
								// here and the empty catch drops the page.
								maxsize = Misc.arrayList(data.get(RSSNode.Item))
										.size();

								ArrayList<HashMap<Object, Object>> itemlist = Misc
										.arrayList(data.get(RSSNode.Item));

								// An empty or missing item list leaves the shown rows and the page
								// links unchanged.
								if (itemlist == null || itemlist.size() == 0) {
									return;
								}

								// A previous page goes before the rows already shown and a next
								// page after them.
								globalList.addAll(page == 0 ? 0 : globalList.size(), itemlist);
								// Only the link in the direction just loaded moves on: after
								// prepending, Back becomes that page's own previous link, and
								// after appending, Next becomes its next link.
								if (page == 0) {
									Back = data.get(RSSNode.Prevpage)
											.toString();
								} else {
									Next = data.get(RSSNode.Nextpage)
											.toString();
								}

								if (Next.equals("null")) {

								}

								resetDataRSS = true;

								// The adapter's count grows by the new page's size, e.g. 12 shown
								// rows plus a 10-row page give 22.
								adapter.count = adapter.count + maxsize;

								adapter.notifyDataSetChanged();

							} catch (Exception e) {

							}
						} else {

						}
					}
				});
	}

	/**
	 * Must be forwarded by the host activity.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		CheckOrientation(newConfig.orientation);
	}

	/**
	 * Chooses the landscape or portrait layout step from the configuration orientation.
	 */
	private void CheckOrientation(int orientation) {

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
	 * Builds and shows a dialog with the message text only; a failure to show it is ignored.
	 */
	private void createCancelProgressDialog(Context context, String title,
			String message, String Cancel) {
		try {

			progDailog = new ProgressDialog(context);
			progDailog.setMessage(message);
			progDailog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Exceptions are swallowed, so calling it when no dialog exists, such as when progDailog is
	 * still null, has no effect.
	 */
	private void DismissDialog() {

		try {
			if (progDailog.isShowing()) {
				progDailog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	private MenuTop menuTop;

	public void Void(View view) {

	}

	/**
	 * Used heap is totalMemory minus freeMemory, e.g. 64 MB total and 20 MB free give 44 MB; -1 is
	 * returned if reading the values throws.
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

			Logs.Show("getUsedMemorySize", "freeSize=" + freeSize
					+ " : totalSize=" + totalSize + " : usedSize=" + usedSize);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return usedSize;

	}

	/**
	 * Passes the activity's pause and resume events to the progress bar that runs page downloads.
	 */
	public void onPause() {
		rpb.onPause();
	}

	public void onResume() {
		rpb.onResume();
	}

}
