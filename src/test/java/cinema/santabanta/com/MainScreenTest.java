/*
 * Starts the main screen and checks its first-start setup of database tables, default settings and
 * folders. It also checks each tab's feed, flings between tabs, the sort and language menus, the
 * author list's back button, the closing of every open screen on back, and the age limits for
 * emptying the two caches. Expected titles come from data-file rows through items. feed picks a
 * type's english rows whose column 4 is "0", and titles keeps the first ten of them. A local
 * server that answers with an rss element holding no items checks that each tab's loading dialog
 * closes.
 */
package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import asist.Static;
import cache.Cache;
import com.sun.net.httpserver.HttpServer;
import drawer.MultiDirectionSlidingDrawer;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import sqllite.FavouriteTable;
import sqllite.LikeTable;
import sqllite.SettingsTable;

public class MainScreenTest extends AppCase {

	/** The rows of a type's English, clean feed: the one each tab starts with. */
	private static List<String[]> feed(String type) throws Exception {
		// Column 0 is compared with the type, column 3 with "english", and column 4 with "0".
		return items(c -> c[0].equals(type) && c[3].equals("english") && c[4].equals("0"));
	}

	/** The titles of the rows' first page. */
	private static List<String> titles(List<String[]> rows) {
		List<String> titles = new ArrayList<String>();
		// Math.min keeps subList from throwing when fewer than ten rows match. Ten is the size of
		// a list's first page.
		for (String[] c : rows.subList(0, Math.min(10, rows.size())))
			titles.add(c[10]);
		return titles;
	}

	/** Waits for the list's new rows, after a load that first emptied it. */
	private static List<String> loaded(AbsListView list) {
		waitUntil("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return texts(list, R.id.title);
	}

	private static ListView news(Activity main) {
		return (ListView) main.findViewById(R.id.listview_content_sms);
	}

	private static boolean selected(Activity main, int image) {
		// A tab counts as selected when its image's background color equals the tab_color_selected
		// resource.
		return background(main.findViewById(image)) == main.getResources().getColor(R.color.tab_color_selected);
	}

	/** A quick finger move across the screen, from fromX to toX, on the activity's own touch handling. */
	private static void fling(Activity activity, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		// The events go straight to the activity's onTouchEvent and not through its views. The two
		// moves are 20 ms apart, and the up repeats the last move's time and place.
		activity.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.onTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, toX, 300, 0));
		activity.onTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	private static void remove(File file) {
		// Deletes depth-first, because File.delete fails on a folder that still has files in it.
		File[] inside = file.listFiles();
		if (inside != null)
			for (File f : inside)
				remove(f);
		file.delete();
	}

	@Test
	public void firstStartMakesTablesSettingsFoldersAndShowsTheNewsRows() throws Exception {
		// a first start finds no folders of the app
		remove(new File(Static.cacheDirectory));
		remove(new File(Static.downloadDirectory));
		// nor any image in memory
		Cache.clearCacheImageMapSmall();
		ActivityMain main = startMain();
		ListView news = news(main);
		waitUntil("the news rows", () -> news.getChildCount() > 0);

		LikeTable like = new LikeTable(main).open();
		assertTrue(like.isTableExists());
		like.close();
		FavouriteTable favourite = new FavouriteTable(main).open();
		assertTrue(favourite.isTableExists());
		favourite.close();
		SettingsTable settings = new SettingsTable(main).open();
		assertTrue(settings.isTableExists());
		settings.close();
		// A first start stores SetHindi as "false" and set_version as "4.0".
		assertEquals("false", settings.selectValue("SetHindi"));
		assertEquals("4.0", settings.selectValue("set_version"));
		assertTrue(new File(Static.cacheDirectory).isDirectory());
		assertTrue(new File(Static.downloadDirectory).isDirectory());

		String[] first = feed("cinema").get(0);
		View row = news.getChildAt(0);
		assertEquals(first[10], ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The row's content text is column 2, and its description is column 12 with the HTML
		// stripped.
		assertEquals(first[2], ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals(Html.fromHtml(first[12]).toString(),
				((TextView) row.findViewById(R.id.description)).getText().toString());
		ImageView thumb = (ImageView) row.findViewById(R.id.thumb);
		waitUntil("the thumbnail", () -> thumb.getDrawable() != null);
	}

	@Test
	public void eachTabShowsItsOwnFeedAndAFlingMovesOn() throws Exception {
		ActivityMain main = startMain();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.flipper);
		loaded(news(main));

		click(main, R.id.ButtonFrame1);
		assertEquals(titles(feed("slideshow")), loaded((ListView) main.findViewById(R.id.listview_content_jokes)));
		click(main, R.id.ButtonFrame2);
		GridView gallery = (GridView) main.findViewById(R.id.gridview_content_visuals);
		assertEquals(titles(feed("gallery")), loaded(gallery));
		waitUntil("the grid cells", () -> gallery.getChildCount() > 0);
		// The gallery tab lays its cells out in two columns.
		assertEquals(2, gallery.getNumColumns());
		click(main, R.id.ButtonFrame3);
		assertEquals(titles(feed("video")), loaded((ListView) main.findViewById(R.id.listview_content_visuals_1)));

		// a leftward fling on the last tab goes round to the news tab
		fling(main, 300, 20);
		assertEquals(0, flipper.getDisplayedChild());
		assertTrue(selected(main, R.id.ButtonImage0));
		assertFalse(selected(main, R.id.ButtonImage3));
		assertEquals(titles(feed("cinema")), loaded(news(main)));
	}

	/** A second site, on another port, that answers every request with a feed without an item list. */
	static HttpServer itemless() throws IOException {
		return serve(ex -> {
			// Every request gets the same body: an XML header and an rss element with no items
			// element.
			byte[] body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss></rss>\n".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
	}

	@Test
	public void aTabWhoseFeedHasNoItemListClosesItsLoadingDialog() throws Exception {
		HttpServer itemless = itemless();
		try {
			for (int tab = 0; tab < 4; tab++) {
				// The Tab and Url extras make the screen open that tab on the local server's
				// address instead of the default feed.
				start(ActivityMain.class, new Intent().putExtra(RSSNode.Tab, tab).putExtra(RSSNode.Url,
						address(itemless) + "/list.asp?tab=" + tab));
				Dialog loading = ShadowDialog.getLatestDialog();
				// The dialog shown for the load must be a ProgressDialog.
				assertTrue(loading instanceof ProgressDialog);
				waitUntil("the loading dialog of tab " + tab + " closed", () -> !loading.isShowing());
			}
		} finally {
			itemless.stop(0);
		}
	}

	@Test
	public void aFlingBeforeTheFirstTabIsShownIsIgnored() throws Exception {
		// the screen is made, but its folder work has not yet handed over to the first tab
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).create().get();
		fling(main, 300, 20);
		// The fling must change nothing, and the news tab still loads the default english feed.
		assertEquals(titles(feed("cinema")), loaded(news(main)));
	}

	@Test
	public void sortReloadsTheNewsInTheChosenOrder() throws Exception {
		ActivityMain main = startMain();
		loaded(news(main));
		// The menu opens first, and its sort button then shows a list of two orders.
		click(main, R.id.linear_menu_sms);
		click(main, R.id.frame_sort_button);
		ListView sort = (ListView) main.findViewById(R.id.listview_sort);
		waitUntil("the sort rows", () -> sort.getChildCount() == 2);
		assertEquals("Most Viewed", ((TextView) sort.getChildAt(1).findViewById(R.id.content)).getText().toString());

		// Row 1 is Most Viewed. Choosing it hides the settings panel and reloads the news.
		sort.performItemClick(sort.getChildAt(1), 1, 1);
		assertEquals(View.GONE, main.findViewById(R.id.linear_settings).getVisibility());
		List<String[]> mostViewed = feed("cinema");
		// Column 5 is parsed as an int, and the rows are sorted highest first. List.sort is
		// stable, so rows with equal counts keep their data-file order.
		mostViewed.sort(Comparator.comparingInt((String[] c) -> Integer.parseInt(c[5])).reversed());
		assertEquals(titles(mostViewed), loaded(news(main)));
	}

	@Test
	public void titleTogglesTheLanguageDrawerAndHindiReloadsTheNews() throws Exception {
		ActivityMain main = startMain();
		loaded(news(main));
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) main.findViewById(R.id.drawer_top_menu_sms);
		// the drawer opens by itself when a feed with languages loads
		assertTrue(drawer.isOpened());
		click(main, R.id.linear_category_menu_sms);
		assertFalse(drawer.isOpened());
		click(main, R.id.linear_category_menu_sms);
		assertTrue(drawer.isOpened());

		click(main, R.id.TopButtonFrameHindi_SMS);
		// After choosing Hindi, the rows match column 3 equal to "hindi" instead of "english".
		assertEquals(titles(items(c -> c[0].equals("cinema") && c[3].equals("hindi") && c[4].equals("0"))),
				loaded(news(main)));
		// Each language button's background must be built from the selected or plain drawer-button
		// drawable.
		assertEquals(R.xml.drawer_top_button_selected,
				shadowOf(main.findViewById(R.id.TopButtonFrameHindi_SMS).getBackground()).getCreatedFromResId());
		assertEquals(R.xml.drawer_top_button,
				shadowOf(main.findViewById(R.id.TopButtonFrameEnglish_SMS).getBackground()).getCreatedFromResId());
		assertTrue(drawer.isOpened());
		click(main, R.id.linear_category_menu_sms);
		assertFalse(drawer.isOpened());
	}

	@Test
	public void backButtonAfterAnAuthorListShowsTheDefaultNews() throws Exception {
		ActivityMain main = startMain();
		ListView news = news(main);
		waitUntil("the news rows", () -> news.getChildCount() > 0);
		View back = main.findViewById(R.id.linear_backcat_sms);
		assertEquals(View.GONE, back.getVisibility());

		// Column 8 holds the first row's author.
		String author = feed("cinema").get(0)[8];
		news.getChildAt(0).findViewById(R.id.author).performClick();
		// The expected rows are every row with that author, of any type and language.
		assertEquals(titles(items(c -> c[8].equals(author))), loaded(news));
		assertEquals(View.VISIBLE, back.getVisibility());

		click(main, R.id.linear_backcat_sms);
		assertEquals(titles(feed("cinema")), loaded(news));
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_category_sms).getVisibility());
	}

	@Test
	public void backOnTheMainScreenFinishesEveryOpenScreen() {
		ActivityMain main = startMain();
		click(main, R.id.linear_menu_sms);
		click(main, R.id.frame_settings_button);
		// Each screen is started from the intent the click recorded, so all three activities are
		// live when back is pressed.
		Activity settings = start(ActivitySettings.class, shadowOf(main).getNextStartedActivity());
		click(main, R.id.linear_favourite_sms);
		Activity favourites = start(ActivityFavourites.class, shadowOf(main).getNextStartedActivity());

		main.onBackPressed();
		assertTrue(settings.isFinishing());
		assertTrue(favourites.isFinishing());
		assertTrue(main.isFinishing());
	}

	/** A cache folder holding one file, the folder last changed the given minutes ago. */
	private static File cached(String folder, long minutes) throws Exception {
		File file = new File(folder, "cached.xml");
		file.getParentFile().mkdirs();
		file.createNewFile();
		// Sets the age of the folder, not of the file. setLastModified returns false on failure,
		// and the assertion catches that.
		assertTrue(file.getParentFile().setLastModified(System.currentTimeMillis() - minutes * 60000));
		return file;
	}

	@Test
	public void startEmptiesTheFeedCacheAfterAnHourAndTheImageCacheAfterAWeek() throws Exception {
		// 61 minutes is past the hour, so the feed cache must go. 167 hours is short of a week's
		// 168, so the image cache stays.
		File feed = cached(Static.cacheDirectoryRss, 61);
		File image = cached(Static.cacheDirectory, 167 * 60);
		loaded(news(startMain()));
		assertFalse(feed.exists());
		assertTrue(image.exists());

		// The second run flips both ages: 59 minutes keeps the feed cache, and 169 hours empties
		// the image cache.
		feed = cached(Static.cacheDirectoryRss, 59);
		image = cached(Static.cacheDirectory, 169 * 60);
		loaded(news(startMain()));
		assertTrue(feed.exists());
		assertFalse(image.exists());
	}

	@Test
	public void theSettingsTableIsThereWhenTheLikeTableOpenedTheFreshDatabaseFirst() {
		Context app = RuntimeEnvironment.getApplication();
		// Removing the database makes LikeTable the first table to open it, which is the case this
		// test checks.
		app.deleteDatabase("santabanta_bollywood_database");
		new LikeTable(app).open().close();
		SettingsTable settings = new SettingsTable(app);
		// createSetting must not return -1, the value the test treats as a failed insert.
		assertTrue(settings.createSetting("SetHindi", "true") != -1);
		assertEquals("true", settings.selectValue("SetHindi"));
	}
}
