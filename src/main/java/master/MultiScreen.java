/*
 * Drives a paged image grid from a feed. Display loads the first page in the background, parses it
 * with RSS5 into a table, and binds a LazyAdapterMultiScreen over the shared static globalList.
 * onScroll, registered as the grid's scroll listener, then asks resetData for the previous or next
 * page when the grid reaches its top or bottom. Each result is merged into globalList, and the
 * adapter's count is raised before notifyDataSetChanged. The static Next and Back URLs and the
 * resetDataRSS, checkBack and checkNext flags keep paging in order and hold off a second load
 * while one is running. resetData is public but relies on the list and adapter that Display
 * creates.
 */
package master;

import adapter.LazyAdapterMultiScreen;
import adapter.ListViewAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import asist.Misc;
import asist.RSSPaths;
import asist.Screen;
import asist.Static;

import async.AsyncDocLoader;
import async.CallbackDoc;
import async.CallbackHashMap;
import async.RSSProgressBar;

import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import drawer.MultiDirectionSlidingDrawer;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

import parser.RSS5;
import parser.XML;

import sqllite.SettingsTable;

public class MultiScreen implements AbsListView.OnScrollListener {
	private Context mContext;
	private Activity activity;
	private ListViewAdapter dialog_adapter;
	private GridView gridview;
	private ListView dialog_listview;
	private TextView screen_title;
	private SettingsTable settingsTable;
	private ProgressDialog progDailog;

	private LazyAdapterMultiScreen adapter;
	/**
	 * Static, so the item list is shared by every instance and reachable from other classes. Each
	 * element is one feed item map from Misc.arrayList. Display hands it to the adapter, and
	 * resetData merges later pages into it.
	 */
	public static ArrayList<HashMap<Object, Object>> globalList;
	/**
	 * URLs of the next and previous pages as read from the feed. onScroll stops asking for a page
	 * once its URL is the string "null".
	 */
	public static String Next = "", Back = "", Class = "";
	private static String Name = "";

	public static int imgWidth = 0, imgHeight = 0, maxlengeth = 12,
			maxcount = 0;
	/**
	 * Cols is the portrait column count, and landscape uses one more. maxsize is how far the
	 * adapter's count grows per merged page.
	 */
	private static int Cols = 0, maxsize = 0;
	private LinearLayout linear_navigation_multi, linear_backcat;

	private boolean slide = false;

	public static boolean Reload = false;
	private MultiDirectionSlidingDrawer mDrawer;
	private RSSProgressBar rpb;
	private int progressBarFrameID = 0, progressBarTwoID = 0;

	/**
	 * checkBack blocks a second previous-page request until the grid scrolls off the top row.
	 * checkNext is cleared only by resetData1 and set again by onScroll. resetDataRSS is false
	 * while a resetData download is in flight.
	 */
	private boolean checkBack = true, checkNext = true, resetDataRSS = true;

	public MultiScreen(Context mContext, Activity activity, GridView gridview,
			ListView dialog_listview) {
		this.mContext = mContext;
		this.activity = activity;
		this.gridview = gridview;
		this.dialog_listview = dialog_listview;
		this.screen_title = (TextView) activity
				.findViewById(R.id.screen_title_visuals_1);
		this.rpb = new RSSProgressBar(activity, R.id.progressBarFrameVisuals_1,
				R.id.progressBarTwoVisuals_1);
		this.settingsTable = new SettingsTable(mContext);
	}

	/**
	 * The callback builds the grid from the parsed feed. Any failure inside it, including a
	 * missing node, ends in the connection toast.
	 */
	public void Display(String rssUrl) {
		try {

			createCancelProgressDialog(activity, "Loading",
					"Loading. Please wait....", "Cancel");

			gridview.setVisibility(View.VISIBLE);
			// The old adapter is dropped so stale cells are not shown while the new page loads.
			gridview.setAdapter(null);
			AsyncDocLoader asyncDocLoader = new AsyncDocLoader(mContext, true);
			asyncDocLoader.loadDocument(rssUrl, 20, new CallbackDoc() {

				public void docLoaded(Document doc, String url) {
					if (doc != null) {
						try {
							gridview.setAdapter(null);
							HashMap<Object, Object> Table = RSS5.data(
									doc, url);
							globalList = new ArrayList<HashMap<Object, Object>>();
							// Replacing the shared list means a new Display discards pages that
							// scrolling merged in earlier.
							globalList = Misc.arrayList(Table.get(RSSNode.Item));

							// throws, and so reports a connection problem, when the node is missing
							Table.get(RSSNode.CatUrlItem).toString().equals("");

							// Cell size and column count are fixed here rather than taken from the
							// feed's Width, Height and Cols values.
							imgWidth = 370;
							imgHeight = 232;
							Cols = 2;

							settingsTable.open();

							settingsTable.close();
							Static.Thumbs.WidthWeb = imgWidth;
							Static.Thumbs.HeightWeb = imgHeight;
							Static.Thumbs.ColsWeb = Cols;

							maxlengeth = 30;
							// maxsize starts as the first page's item count and is handed to the
							// adapter. resetData later sets it to 30 and adds it to the adapter's
							// count for each page.
							maxsize = globalList.size();

							maxcount = 0;
							maxcount = maxcount + globalList.size();

							float density = Screen.Density(activity);

							adapter = new LazyAdapterMultiScreen(activity, globalList,
									imgWidth, imgHeight, density, maxsize);

							// A missing Nextpage, Prevpage or Name entry throws here and ends in
							// the connection toast, leaving the grid with no adapter.
							Next = Table.get(RSSNode.Nextpage).toString();

							Back = Table.get(RSSNode.Prevpage).toString();

							Class = "webpic";

							Name = Table.get(RSSNode.Name).toString();

							screen_title.setText(Name);

							gridview.setColumnWidth(imgWidth);
							gridview.setAdapter(adapter);

							// Registering the listener only after the adapter is set keeps
							// onScroll from requesting pages before globalList and the adapter
							// exist.
							gridview.setOnScrollListener(MultiScreen.this);
							// The column count has to match the current orientation at load time,
							// because onConfigurationChanged only reacts to later changes.
							CheckOrientation(activity.getResources()
									.getConfiguration().orientation);

						} catch (Exception e) {
							Toast.makeText(mContext,
									"Problem in Internet Connection",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mContext,
								"Problem in Internet Connection",
								Toast.LENGTH_LONG).show();
					}
					// Runs after success, a null document and a caught failure alike, so the
					// dialog opened at the start of Display is closed in all three callback
					// outcomes.
					DismissDialog();
				}
			});
		} catch (Exception e) {
			// An error while starting the load is shown as its text, and the progress dialog
			// opened above is not dismissed on this path.
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Nothing in this class calls it, so the hosting activity has to forward its configuration
	 * changes for the column count to follow rotation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		CheckOrientation(newConfig.orientation);
	}

	private void CheckOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape();
		} else {
			portrait();
		}
	}

	/**
	 * With Cols at 2, landscape shows 3 columns and portrait shows 2.
	 */
	private void landscape() {
		gridview.setNumColumns(Cols + 1);
	}

	private void portrait() {
		gridview.setNumColumns(Cols);
	}

	/**
	 * A load for the previous page starts when the top row is visible, once until the grid leaves
	 * the top row again. A load for the next page starts when the last item is visible, or when
	 * every item fits on screen. Both wait until resetDataRSS is true again.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Worked case: with 3 items all visible and both URLs set, this branch fires first and
		// resetData clears resetDataRSS. The next-page test below then fails in the same call and
		// waits for that result.
		if (firstVisibleItem == 0 && checkBack && !Back.equals("null")
				&& resetDataRSS) {
			checkBack = false;
			resetData(Back, 0);
		}
		// Leaving the top row re-arms the previous-page request.
		if (firstVisibleItem > 0) {
			checkBack = true;
		}

		// && binds tighter than ||, so this reads as (not at the top and the last item visible) or
		// (all items fit and at least one is visible), followed by the three gates. Example: with
		// 10 items, first visible 6 and 4 visible, 6 + 4 = 10, so the next page is requested.
		if (((firstVisibleItem > 0)
				&& ((firstVisibleItem + visibleItemCount) == totalItemCount) || (visibleItemCount == totalItemCount)
				&& visibleItemCount > 0)
				&& checkNext && !Next.equals("null") && resetDataRSS) {
			resetData(Next, 1);
		}
		// checkNext is set back to true whenever the last item is off screen or all items fit.
		if ((((firstVisibleItem + visibleItemCount) < totalItemCount)
				|| (visibleItemCount == totalItemCount) && visibleItemCount > 0)
				&& !Next.equals("null")) {
			checkNext = true;
		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * page is 0 to fetch the previous page and 1 for the next one. The previous page's items go
	 * before the cells shown and the next page's after them.
	 */
	public void resetData(String rssUrl, final int page) {

		String url1 = RSSPaths.url(RSSPaths.urlSettings(rssUrl));

		// Cleared before the request so scroll events do not start duplicate loads. It is set true
		// again when the result arrives, whatever it is.
		resetDataRSS = false;
		rpb.downloadFeed(url1, "Downloading RSS", true,
				new CallbackHashMap() {
					@Override
					public void hashLoaded(HashMap<Object, Object> map,
							String url) {
						// Set before the result is checked, so a null or empty result, or an
						// exception below, still lets onScroll start the next load.
						resetDataRSS = true;
						if (map != null && map.size() != 0) {
							try {

								imgWidth = 370;
								imgHeight = 232;
								Cols = 2;
								maxsize = 30;
								Class = "webpic";
								ArrayList<HashMap<Object, Object>> list = Misc
										.arrayList(map.get(RSSNode.Item));

								// Index 0 puts the previous page ahead of the current items, and
								// globalList.size() appends the next page. Example: with 20 items
								// and 10 new ones for page 0, the new items take indexes 0 to 9
								// and the old ones 10 to 29.
								globalList.addAll(page == 0 ? 0 : globalList.size(), list);
								if (page == 0) {
									// Only the URL in the direction just loaded is updated. The
									// other keeps its earlier value.
									Back = map.get(RSSNode.Prevpage).toString();
								} else {
									Next = map.get(RSSNode.Nextpage).toString();
								}
								resetDataRSS = true;
								// The count grows by maxsize, set to 30 above, not by the size of
								// list.
								MultiScreen.this.adapter.count += MultiScreen.maxsize;
								MultiScreen.this.adapter.notifyDataSetChanged();
							} catch (Exception e) {

							}
						}
					}
				});
	}

	/**
	 * Loads a page on a plain thread instead of through rpb. The Handler belongs to the calling
	 * thread, so handleMessage runs there to dismiss the dialog and refresh the adapter after the
	 * worker has merged the page. Unlike resetData, it takes cell size, column count and Class
	 * from the feed and appends whatever page is.
	 */
	private void resetData1(final String rssUrl, final int page) {

		createCancelProgressDialog(activity, "Loading",
				"Loading. Please wait....", "Cancel");

		// Clearing checkNext holds off further next-page requests from onScroll until it sees the
		// last item off screen again.
		checkNext = false;
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				DismissDialog();
				MultiScreen.this.adapter.count += MultiScreen.maxsize;
				MultiScreen.this.adapter.notifyDataSetChanged();
			}
		};

		Thread thread = new Thread() {
			public void run() {
				try {

					String url1 = RSSPaths.url(RSSPaths.urlSettings(rssUrl));
					Document doc = XML.Parser(url1);

					HashMap<Object, Object> Table = RSS5.data(doc, url1);

					// Width, Height and Cols must parse as integers. Otherwise the exception is
					// swallowed, no message is sent, and the dialog opened above stays up.
					imgWidth = Integer.parseInt(Table.get(RSSNode.Width).toString());
					imgHeight = Integer.parseInt(Table.get(RSSNode.Height).toString());
					Cols = Integer.parseInt(Table.get(RSSNode.Cols).toString());
					maxsize = Misc.arrayList(Table.get(RSSNode.Item)).size();

					Class = Table.get(RSSNode.Class).toString();
					ArrayList<HashMap<Object, Object>> list = Misc
							.arrayList(Table.get(RSSNode.Item));

					// Appended at the end for both page values, unlike resetData.
					globalList.addAll(list);
					if (page == 0) {
						Back = Table.get(RSSNode.Prevpage).toString();
					} else {
						Next = Table.get(RSSNode.Nextpage).toString();
					}
					// The message carries nothing. Its arrival alone signals that globalList holds
					// the new rows.
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		};
		thread.start();
	}

	/** show progress dialog **/
	private void createCancelProgressDialog(Context context, String title,
			String message, String buttonTitle) {
		try {
			// Each call makes a new dialog and overwrites progDailog, so DismissDialog reaches
			// only the newest one. Only the message argument is applied, and a failure to show is
			// ignored.
			progDailog = new ProgressDialog(context);

			progDailog.setMessage(message);

			progDailog.show();
		} catch (Exception e) {

		}
	}

	/** Dismiss the progress dialog **/
	private void DismissDialog() {
		try {
			// If no dialog was ever created, progDailog is null and the resulting exception is
			// caught and ignored.
			if (progDailog.isShowing()) {
				progDailog.dismiss();
			}
		} catch (Exception e) {
		}
	}

}
