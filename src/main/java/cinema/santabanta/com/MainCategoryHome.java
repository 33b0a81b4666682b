/*
 * A full-screen activity that shows a feed of items in a list and pages through it as the user
 * scrolls. Display fetches the first document asynchronously, parses it with RSS5 into a map, and
 * keeps the items and the next and previous page links in static fields. It then attaches the
 * adapter and itself as scroll listener. Reaching the top or bottom of the list calls resetData,
 * which downloads the neighbouring page, appends its items to globalList and widens the adapter's
 * count. Display relies on onCreate having already set the list view, activity and context.
 */
package cinema.santabanta.com;

import adapter.LazyAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import asist.Convert;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

import parser.RSS5;

public class MainCategoryHome extends Activity implements AbsListView.OnScrollListener {

	private Activity activity;
	private Context mContext;
	private ProgressDialog progDailog;
	private RSSProgressBar rpb;
	/**
	 * Shared item list: Display replaces it with the first page, and each later page is appended
	 * to it.
	 */
	public static ArrayList<HashMap<Object, Object>> globalList;
	/**
	 * Page links taken from the feed; the text value of RSSNode.Null means there is no further
	 * page, and onScroll checks for it before fetching.
	 */
	private static String Next = RSSNode.Null;
	private static String Back = RSSNode.Null;
	private static String Name = RSSNode.Empty;
	private static String Class = RSSNode.Empty;
	private static String Type = RSSNode.Empty;
	private static String Language = RSSNode.Empty;

	/**
	 * imgWidth and imgHeight are copied into Static.Thumbs on each load, and maxcount is reset
	 * there to the first page's item count.
	 */
	public static int imgWidth = 0, imgHeight = 0, maxlengeth = 12,
			maxcount = 0;
	private static int Cols = 0, maxsize = 0;
	private ListView listview_content;
	/**
	 * checkBack and checkNext latch so that arriving at an edge fires a single fetch; each is
	 * rearmed only after the list moves away from that edge.
	 */
	private boolean checkBack = true;
	private boolean checkNext = true;
	/**
	 * False while a page download is in flight, which blocks any second fetch from either edge
	 * until hashLoaded runs.
	 */
	private boolean resetDataRSS = true;
	private LazyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
		SetupControls();

		mContext = getApplicationContext();

		activity = MainCategoryHome.this;
	}

	private void SetupControls() {
		if (listview_content == null)
			listview_content = (ListView) findViewById(R.id.listview_content);
	}

	public void Display(String RSSPathHome) {
		try {

			Log.e("Display", RSSPathHome);

			createCancelProgressDialog(activity, "Loading",
					"Loading. Please wait....", "Cancel");

			int defaultSpin = 20;

			listview_content.setVisibility(View.VISIBLE);
			// Detaching the adapter keeps old rows from showing while the new document loads.
			listview_content.setAdapter(null);

			AsyncDocLoader loaderDoc = new AsyncDocLoader(mContext,
					Cache.Enable);

			loaderDoc.loadDocument(RSSPathHome, defaultSpin,
					new CallbackDoc() {

						@SuppressWarnings("static-access")
						@Override
						public void docLoaded(Document doc, String url) {

							if (doc != null) {

								try {

									listview_content.setAdapter(null);

									HashMap<Object, Object> hashtable = RSS5
											.data(doc, url);

									globalList = new ArrayList<HashMap<Object, Object>>();

									globalList = Misc.arrayList(hashtable
											.get(RSSNode.Item));

									Cols = Convert.parseInt(hashtable
											.get(RSSNode.Cols).toString());

									Static.Thumbs.WidthMobile = imgWidth;
									Static.Thumbs.HeightMobile = imgHeight;

									Static.Thumbs.ColsMobile = Cols;

									maxlengeth = Convert.parseInt(hashtable
											.get(RSSNode.Maxlength).toString());
									maxsize = globalList.size();

									// Reset then add, so maxcount ends equal to the size of this
									// first page.
									maxcount = 0;

									maxcount += globalList.size();

									Screen.Density(activity);

									// If the feed lacks nextpage or prevpage, get returns null and
									// toString throws; the catch below then shows the connection
									// toast.
									Next = hashtable.get(RSSNode.Nextpage)
											.toString();
									Back = hashtable.get(RSSNode.Prevpage)
											.toString();

									Name = hashtable.get(RSSNode.Name)
											.toString();

									listview_content.setAdapter(adapter);

									listview_content
											.setOnScrollListener(MainCategoryHome.this);

									CheckOrientation(activity.getResources()
											.getConfiguration().orientation);

								} catch (Exception e) {

									Toast.makeText(
											mContext,
											"Problem in Internet Connection"
													+ e, Toast.LENGTH_LONG)
											.show();

								}

							} else {
								// drop the cached copy of the failed document
								Delete.Files(Static.cacheDirectory
										+ "/"
										+ Cache.Encode(RSSPathHome));

								Toast.makeText(mContext,
										"Problem in Internet Connection",
										Toast.LENGTH_LONG).show();
							}

							// Runs after both the success and failure paths, so the loading dialog
							// is always closed once the callback arrives.
							DismissDialog();

						}
					});

		} catch (Exception ex) {
			// Catches failures while starting the load, such as Display being called before
			// onCreate set the list view.
			DismissDialog();
			Toast.makeText(mContext, ex.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scrolling to the very top loads the previous page, but only when a "prevpage" link
		// exists and no fetch is running; the list must leave the top before it loads another.
		if (firstVisibleItem == 0) {
			if (checkBack == true && !Back.equals(RSSNode.Null)
					&& resetDataRSS == true) {
				checkBack = false;
				resetData(Back, 0);
			}
		}
		if (firstVisibleItem > 0) {
			checkBack = true;
		}

		// Bottom is reached when the last visible row is the last item and the list has moved off
		// the top, or when every item fits on screen. Example: 10 items with first=4 and visible=6
		// gives 4+6=10, so the next page loads.
		if (((firstVisibleItem > 0)
				&& (firstVisibleItem + visibleItemCount == totalItemCount))
				|| ((visibleItemCount == totalItemCount) && (visibleItemCount > 0))) {
			if (checkNext == true && !Next.equals(RSSNode.Null)
					&& resetDataRSS == true) {
				checkNext = false;
				resetData(Next, 1);
			}
		}

		// Rearms the bottom trigger once the last row is off screen. Example: after an append
		// total becomes 20, and 4+6<20. When all rows fit on screen this rearms at once, leaving
		// resetDataRSS as the only gate.
		if (firstVisibleItem + visibleItemCount < totalItemCount
				|| visibleItemCount == totalItemCount && visibleItemCount > 0) {
			if (!Next.equals(RSSNode.Null)) {
				checkNext = true;

			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int s) {
	}

	/**
	 * page 0 follows the previous link and page 1 follows the next link; the link is resolved
	 * through RSSPaths before downloading.
	 */
	public void resetData(final String from, final int page) {
		String link = RSSPaths.urlSettings(from);
		String urlOriginal = RSSPaths.url(link);
		resetDataRSS = false;

		rpb.downloadFeed(urlOriginal, "Downloading RSS", Cache.Enable,
				new CallbackHashMap() {

					@Override
					public void hashLoaded(HashMap<Object, Object> hashtable,
							String url) {

						maxsize = Misc.arrayList(hashtable.get(RSSNode.Item))
								.size();

						ArrayList<HashMap<Object, Object>> data = Misc.arrayList(hashtable
								.get(RSSNode.Item));

						// Items from both previous and next pages go to the end of the list; none
						// are inserted at the front.
						globalList.addAll(data);

						if (page == 0) {
							Back = hashtable.get(RSSNode.Prevpage).toString();
						} else {
							Next = hashtable.get(RSSNode.Nextpage).toString();
						}

						// Reopens fetching only after the list and the links have been updated.
						resetDataRSS = true;

						// The adapter's count grows by this page's size so the new rows become
						// visible on notifyDataSetChanged.
						adapter.count += maxsize;

						adapter.notifyDataSetChanged();

					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CheckOrientation(newConfig.orientation);

	}

	/**
	 * Called after each load and on every configuration change; any orientation other than
	 * landscape takes the portrait branch.
	 */
	private void CheckOrientation(int orientation) {
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			landscape();
		} else {
			portrait();
		}
	}

	private void landscape() {

	}

	private void portrait() {

	}

	/**
	 * Any exception while building or showing the dialog is swallowed, so loading continues
	 * without it.
	 */
	private void createCancelProgressDialog(Context context, String title,
			String msg, String button) {

		try {

			progDailog = new ProgressDialog(context);

			progDailog.setMessage(msg);

			progDailog.show();

		} catch (Exception ex) {
		}
	}

	/**
	 * A dialog that was never created, or that is already gone, lands in the swallowed catch
	 * instead of stopping the caller.
	 */
	private void DismissDialog() {

		try {

			if (progDailog.isShowing())
				progDailog.dismiss();

		} catch (Exception ex) {
		}
	}

}
