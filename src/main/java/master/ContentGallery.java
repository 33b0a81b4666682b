/*
 * Loads a paged RSS gallery feed into a grid and grows it as the user scrolls. Display fetches the
 * first document, parses it with RSS5, stores start settings and layout values, builds the grid
 * adapter around globalList and registers this object as the scroll listener. onScroll then calls
 * resetData with the Back or Next link when the grid reaches its first or last row, and resetData
 * inserts the fetched items into that same globalList and notifies the adapter. Next, Back, the
 * image sizes and the column count are static, so every instance shares them and each Display
 * overwrites them.
 */
package master;

import adapter.CategoryListViewAdapter;
import adapter.LazyAdapterGrid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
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

public class ContentGallery implements AbsListView.OnScrollListener {

	private TextView screen_title;
	private LinearLayout linear_backcat;
	private GridView listview_content;
	private ListView listview_sort;
	private Context mContext;
	private Activity activity;
	/**
	 * Shared grid adapter; resetData raises its count field by the size of each page it merges.
	 */
	public static LazyAdapterGrid adapter;
	private CategoryListViewAdapter adapter_sort;
	/**
	 * Page links read from the feed; the literal string "null" means there is no such page. Each
	 * is passed through RSSPaths.urlSettings and RSSPaths.url before download.
	 */
	public static String Next = "";
	public static String Back = "";
	public static String Class = "";
	private static String Name = "";
	public static int imgWidth = 0;
	public static int imgHeight = 0;
	/**
	 * Column count for portrait; landscape uses one more.
	 */
	private static int Cols = 0;
	public static int maxlengeth = 12;
	private Method method;
	private AdView adView;
	private SettingsTable settingsTable;
	private int progressBarFrameID = 0;
	private int progressBarTwoID = 0;
	private ProgressDialog progDailog;
	/**
	 * Per-direction flags that stop onScroll from requesting the same page again until the grid
	 * has moved away from that edge.
	 */
	private boolean checkBack = true;
	private boolean checkNext = true;
	/**
	 * Item count of the first page, handed to the adapter when it is built.
	 */
	public static int maxcount = 0;
	private static int maxsize = 0;
	private ArrayList<HashMap<Object, Object>> order;
	/**
	 * True while no page request from resetData is in flight.
	 */
	private boolean resetDataRSS = true;
	private RSSProgressBar rpb;
	private MenuTop menuTop;
	/**
	 * The list the grid adapter reads; resetData inserts new pages into this same list.
	 */
	private ArrayList<HashMap<Object, Object>> globalList;

	/**
	 * Only stores the views and creates helpers; nothing loads until Display is called.
	 */
	public ContentGallery(Context context, Activity activity,
			GridView listview_content, ListView listview_sort,
			TextView screen_title, LinearLayout linear_backcat,
			int progressBarFrameID, int progressBarTwoID, MenuTop menuTop,
			AdView adView) {

		this.mContext = context;
		this.activity = activity;

		this.listview_content = listview_content;
		this.listview_sort = listview_sort;
		this.screen_title = screen_title;
		this.linear_backcat = linear_backcat;
		this.progressBarFrameID = progressBarFrameID;
		this.progressBarTwoID = progressBarTwoID;
		// The grid itself is set non-clickable.
		listview_content.setClickable(false);
		rpb = new RSSProgressBar(activity, progressBarFrameID, progressBarTwoID);
		method = new Method(activity, context);
		this.menuTop = menuTop;
		this.adView = adView;
		settingsTable = new SettingsTable(mContext);
	}

	/**
	 * Requests a new ad, shows a progress dialog, clears the grid, then loads RSSurl
	 * asynchronously; all parsing and setup happen in the callback.
	 */
	public void Display(String RSSurl) {
		try {

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			Log.e("Display", RSSurl);

			createCancelProgressDialog(activity, "Loading",
					"Loading. Please wait....", "Cancel");

			listview_content.setVisibility(View.VISIBLE);
			// Cleared here and again in the callback so the previous gallery's cells are not shown
			// during loading.
			listview_content.setAdapter(null);

			AsyncDocLoader downloadDoc = new AsyncDocLoader(mContext,
					Cache.Enable);

			downloadDoc.loadDocument(RSSurl, 20, new CallbackDoc() {

				@Override
				public void docLoaded(Document document, String docUrl) {

					if (document != null) {
						try {

							// Temporary tag; it is replaced by the gallery name further down.
							screen_title.setTag(docUrl);

							method.BackCategory(linear_backcat, docUrl,
									RSSPaths.url(RSSPaths
											.urlSettings(RSSPaths.getVisualsDefault)));

							listview_content.setAdapter(null);

							HashMap<Object, Object> hashtable = RSS5
									.data(document, docUrl);

							// A document that does not parse has its cached copy under
							// Static.cacheDirectory deleted, so a later load does not reuse it,
							// and the dialog is closed before returning.
							if (hashtable == null) {

								Delete.Files(Static.cacheDirectory + "/"
										+ Cache.Encode(docUrl));

								DismissDialog();
								return;
							}

							globalList = new ArrayList<HashMap<Object, Object>>();
							globalList = Misc.arrayList(hashtable
									.get(RSSNode.Item));
							// A feed without an Item list gets the same cleanup.
							if (globalList == null) {

								Delete.Files(Static.cacheDirectory + "/"
										+ Cache.Encode(docUrl));

								DismissDialog();
								return;
							}

							ArrayList<HashMap<Object, Object>> orderlist = Misc
									.arrayList(hashtable.get(RSSNode.Order));

							ArrayList<HashMap<Object, Object>> languages = Misc
									.arrayList(hashtable.get(RSSNode.Languages));

							// The language list is also given to menuTop further down.
							SoftRef.languageslist_visuals = languages;

							// These toString calls throw if a node is missing from the map; the
							// catch below then deletes the cached file and shows a toast.
							String type = hashtable.get(RSSNode.Type)
									.toString();

							Cols = Convert.parseInt(hashtable.get(RSSNode.Cols)
									.toString());

							imgWidth = Convert.ToInt(hashtable
									.get(RSSNode.WidthItem).toString(), 370);

							imgHeight = Convert.ToInt(hashtable
									.get(RSSNode.HeightItem).toString(), 232);

							// Mirrored into Static.Thumbs for code that reads the mobile thumbnail
							// layout there.
							Static.Thumbs.WidthMobile = imgWidth;
							Static.Thumbs.HeightMobile = imgHeight;
							Static.Thumbs.ColsMobile = Cols;

							Next = hashtable.get(RSSNode.Nextpage).toString();

							Back = hashtable.get(RSSNode.Prevpage).toString();

							Name = hashtable.get(RSSNode.Name).toString();

							// Each setting is checked with HasRow_ and then created or updated.
							// Tab "2" and RSSurl are recorded as the start tab and start URL; the
							// database is closed once all writes are done.
							settingsTable.open();

							if (!settingsTable
									.HasRow_("set_start_tab")) {
								settingsTable.createSetting_(
										"set_start_tab", "2");
							} else {
								settingsTable.updateSetting_(
										"set_start_tab", "2");
							}

							if (!settingsTable
									.HasRow_("set_start_url")) {
								settingsTable.createSetting_(
										"set_start_url", RSSurl);
							} else {
								settingsTable.updateSetting_(
										"set_start_url", RSSurl);
							}

							// An empty category url in the feed stores the default gallery
							// categories instead.
							if (!Is.True(hashtable.get(RSSNode.CatUrl)
									.toString(), RSSNode.Empty)) {

								settingsTable.updateSetting_(
										"set_linear_category_visuals",
										hashtable.get(RSSNode.CatUrl)
												.toString());
							} else {
								settingsTable
										.updateSetting_(
												"set_linear_category_visuals",
												RSSPaths.getVisualsDefaultCategories);
							}

							if (!settingsTable
									.HasRow_("set_version")) {
								settingsTable.createSetting_(
										"set_version", hashtable
												.get(RSSNode.packageVersion)
												.toString());
							} else {
								settingsTable.updateSetting_(
										"set_version", hashtable
												.get(RSSNode.packageVersion)
												.toString());
							}

							settingsTable.close();

							maxlengeth = Convert.parseInt(hashtable
									.get(RSSNode.Maxlength).toString());
							// Both counters start at the first page's size; for example, a 24-item
							// page gives maxcount 24 for the adapter.
							maxsize = globalList.size();
							maxcount = 0;
							maxcount += globalList.size();

							menuTop.SetUrl(RSSNode.Visuals, Name, languages);

							Screen.Density(activity);

							screen_title.setText(Name);
							screen_title.setTag(Name);

							listview_content.setTag(hashtable);

							HashMap<Object, Object> extras = new HashMap<Object, Object>();
							extras.put(RSSNode.WidthItem, imgWidth);
							extras.put(RSSNode.HeightItem, imgHeight);

							// The adapter gets globalList itself, so items that resetData adds
							// later appear in it without building a new adapter.
							adapter = new LazyAdapterGrid(mContext, activity,
									globalList, listview_content,
									listview_sort, screen_title,
									linear_backcat, hashtable.get(RSSNode.Type)
											.toString(), progressBarFrameID,
									progressBarTwoID, maxcount, menuTop, adView,
									extras);

							// The sort list is only filled when the feed has an Order section.
							if (orderlist != null) {

								adapter_sort = new CategoryListViewAdapter(
										activity, orderlist, docUrl, type);

								listview_sort.setAdapter(adapter_sort);
							}

							// The SoftRef slot matching the feed type receives adapter_sort, which
							// keeps its earlier value when this feed had no Order section.
							if (Is.True(type, RSSNode.SMS))
								SoftRef.adapter_sms = adapter_sort;

							if (Is.True(type, RSSNode.Jokes))
								SoftRef.adapter_jokes = adapter_sort;

							if (Is.True(type, RSSNode.Visuals))
								SoftRef.adapter_visuals = adapter_sort;

							// The next page is fetched ahead of time when a Next link exists.
							if (!Next.equals("null")) {

								Downloader.PreDownloadFile(RSSPaths
										.url(RSSPaths.urlSettings(Next)));
							}

							listview_content.setAdapter(adapter);

							// Registered only after the adapter is set, so scroll callbacks always
							// see a built adapter and a filled globalList.
							listview_content
									.setOnScrollListener(ContentGallery.this);

							Configuration config = activity.getResources()
									.getConfiguration();
							// Applies the column count for the current orientation.
							CheckOrientation(config.orientation);

						} catch (Exception ex) {

							// Any failure while applying the feed discards its cached copy and
							// shows the exception text.
							Delete.Files(Static.cacheDirectory + "/"
									+ Cache.Encode(docUrl));

							Toast.makeText(mContext,
									"Problem in Internet Connection" + "\n"
											+ ex, Toast.LENGTH_LONG).show();
						}

					} else {

						Delete.Files(Static.cacheDirectory + "/"
								+ Cache.Encode(docUrl));

						Toast.makeText(mContext,
								"Problem in Internet Connection",
								Toast.LENGTH_LONG).show();
					}

					// Runs after both the success and failure branches; the two early returns
					// above close the dialog themselves.
					DismissDialog();
				}
			});

		} catch (Exception ex) {

			// Only catches exceptions thrown before the asynchronous load starts.
			Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(RSSurl));

			Toast.makeText(mContext, ex.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Reaching the top row requests the previous page once, until the grid leaves the top row,
		// and only while a Back link exists ("null" means none) and no other page load is running.
		if (firstVisibleItem == 0) {

			if (checkBack) {

				if (!Back.equals("null") && resetDataRSS) {
					checkBack = false;
					resetData(Back, 0);
				}
			}
		}

		if (firstVisibleItem > 0) {

			checkBack = true;
		}

		// The next page is due when the last row is visible after scrolling, or when every item
		// already fits on screen. Example: first 10, visible 14, total 24 gives 24 == 24.
		// checkNext is never cleared here, so resetDataRSS alone stops repeat requests while one
		// is in flight.
		if ((firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount)
				|| (visibleItemCount == totalItemCount && visibleItemCount > 0)) {

			if (checkNext) {

				if (!Next.equals("null") && resetDataRSS) {

					resetData(Next, 1);

				}
			}
		}

		// Re-arms the Next request once the end is out of view or the whole list fits, as long as
		// a next page exists.
		if ((firstVisibleItem + visibleItemCount < totalItemCount)
				|| (visibleItemCount == totalItemCount && visibleItemCount > 0)) {

			if (!Next.equals("null")) {
				checkNext = true;
			}
		}

		// Logs heap usage on every scroll callback.
		getUsedMemorySize();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Downloads the page at RSSurl through the progress bar helper and merges it into the grid;
	 * page 0 means the previous page and any other value means the next one.
	 */
	@SuppressWarnings("unused")
	public void resetData(String RSSurl, final int page) {

		new Handler() {
			@Override
			public void handleMessage(Message msg) {

			}
		};

		Thread downloadThread = null;
		Runnable download = new Runnable() {

			@Override
			public void run() {
				try {
					String path = Directory.CacheDirectory();

					Downloader.DownloadFile(RSSPaths.url(RSSPaths
							.urlSettings(Next)), path,

					Cache.Encode(RSSPaths.url(RSSPaths.urlSettings(Next)))
							+ ".xml");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// created but never started
		downloadThread = new Thread(download);
		// RSSurl goes through the same URL building as the links in Display.
		String rss = RSSPaths.url(RSSPaths.urlSettings(RSSurl));

		// Cleared before the request and set back to true when its result arrives, whatever it is,
		// so repeated scroll callbacks start at most one page load at a time.
		resetDataRSS = false;

		rpb.downloadFeed(rss, "Downloading RSS", Cache.Enable,
				new CallbackHashMap() {

					@Override
					public void hashLoaded(HashMap<Object, Object> hashmap,
							String url) {
						// Reset first, so an empty or missing result still allows another request
						// on a later scroll.
						resetDataRSS = true;
						if (hashmap == null || hashmap.size() == 0)
							return;
						try {

							// Size of the new page; it is added to adapter.count below, for
							// example 24 + 12 = 36.
							maxsize = Misc.arrayList(
									hashmap.get(RSSNode.Item)).size();

							ArrayList<HashMap<Object, Object>> list = Misc
									.arrayList(hashmap.get(RSSNode.Item));

							if (list != null && list.size() != 0) {

								// New items are added to the same list the adapter was built
								// with, so the grid shows them after notifyDataSetChanged; a
								// previous page goes before the cells shown, a next page after.
								globalList.addAll(page == 0 ? 0 : globalList.size(), list);

								// Only the link in the direction just loaded is updated from the
								// new page; the other keeps its value.
								if (page == 0) {
									Back = hashmap.get(RSSNode.Prevpage)
											.toString();
								} else {
									Next = hashmap.get(RSSNode.Nextpage)
											.toString();
								}

								Next.equals("null");

								resetDataRSS = true;
								adapter.count += maxsize;
								adapter.notifyDataSetChanged();
							}

						} catch (Exception ex) {

						}
					}
				});
	}

	/**
	 * The owning screen must forward configuration changes here for the column count to follow
	 * rotation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		CheckOrientation(newConfig.orientation);
	}

	private void CheckOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Land();
		} else {
			Port();
		}
	}

	/**
	 * For example, Cols 3 gives 4 columns in landscape.
	 */
	private void Land() {
		listview_content.setNumColumns(Cols + 1);
	}

	private void Port() {
		listview_content.setNumColumns(Cols);
	}

	/**
	 * Stores the dialog in progDailog for DismissDialog; any error while showing it is ignored.
	 */
	private void createCancelProgressDialog(Context context, String title,
			String message, String canceltext) {
		try {
			progDailog = new ProgressDialog(context);
			progDailog.setMessage(message);
			progDailog.show();
		} catch (Exception ex) {

		}
	}

	/**
	 * If the dialog was never created, the resulting exception is swallowed.
	 */
	private void DismissDialog() {
		try {
			if (progDailog.isShowing())
				progDailog.dismiss();
		} catch (Exception ex) {

		}
	}

	public void Void(View v) {

	}

	/**
	 * Used heap is the runtime's allocated total minus its free memory; -1 is returned if reading
	 * them fails.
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

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return usedSize;
	}

	/**
	 * Lifecycle calls are passed on to the progress bar helper that resetData uses.
	 */
	public void onPause() {
		rpb.onPause();
	}

	public void onResume() {
		rpb.onResume();
	}
}
