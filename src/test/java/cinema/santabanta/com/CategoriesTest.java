/*
 * Drives ActivityMain and ActivityCategories against the test site. Each started activity's intent
 * is read from the shadow, checked, and then started by hand. The tests cover the buttons that
 * open category lists and the intent a row sends back, the clean and restricted filters with the
 * saved SetCategory value and the drawer's effect on the list's top, and an itemless feed closing
 * its loading dialog.
 */
package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import com.sun.net.httpserver.HttpServer;
import android.widget.ViewFlipper;
import drawer.MultiDirectionSlidingDrawer;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import sqllite.SettingsTable;

public class CategoriesTest extends AppCase {

	/**
	 * Prefix of the feed urls expected in the screens' intents.
	 */
	private static final String SITE = "http://www.feedsite.example/rss/m/a/";

	/**
	 * Waits until the rows' texts equal the titles in order, so a list still showing an earlier
	 * feed keeps waiting.
	 */
	private static void waitForRows(ListView list, List<String> titles) {
		waitUntil("the rows " + titles, () -> list.getAdapter() != null && list.getChildCount() > 0
				&& texts(list, R.id.content).equals(titles));
	}

	private static MultiDirectionSlidingDrawer drawer(ActivityCategories screen) {
		return (MultiDirectionSlidingDrawer) screen.findViewById(R.id.drawer_top_menu_category);
	}

	@Test
	public void categoryButtonsOpenTheListAndARowOpensItsFeedOnItsTab() {
		ActivityMain main = startMain();
		ListView news = (ListView) main.findViewById(R.id.listview_content_sms);
		waitUntil("the news rows", () -> news.getAdapter() != null && news.getAdapter().getCount() > 0);

		// the news tab's top-bar button opens the news feed's category list; back closes it
		click(main, R.id.linear_category_sms);
		// Robolectric does not start the next activity itself, so the intent is taken from the
		// shadow.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra(RSSNode.Tab, -1));
		assertEquals(SITE + "cinema3.asp?ctype=cat&parent=cinema&subcat=english", intent.getStringExtra(RSSNode.Url));
		ActivityCategories newsCategories = start(ActivityCategories.class, intent);
		ListView newsList = (ListView) newsCategories.findViewById(R.id.listview_content_categories);
		waitForRows(newsList, Arrays.asList("Gossip", "Box Office", "Reviews"));
		assertEquals(0, newsList.getTop()); // the first row is not under the top bar
		newsCategories.onBackPressed();
		assertTrue(newsCategories.isFinishing());

		// menu -> Categories on the videos tab; the forward arrow opens Trailers' sub-categories
		click(main, R.id.ButtonFrame3);
		click(main, R.id.linear_menu_visuals_1);
		click(main, R.id.frame_categories_button);
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityCategories.class.getName(), intent.getComponent().getClassName());
		ActivityCategories categories = start(ActivityCategories.class, intent);
		ListView list = (ListView) categories.findViewById(R.id.listview_content_categories);
		waitForRows(list, Arrays.asList("Trailers", "Interviews"));
		// The arrow swaps the same list's rows for the sub-categories; no activity is started.
		list.getChildAt(0).findViewById(R.id.forward).performClick();
		waitForRows(list, Arrays.asList("Action", "Drama"));
		assertEquals(0, list.getTop()); // a second list without the drawer is not pulled up further

		// a row opens the main screen on its tab with its feed
		list.performItemClick(list.getChildAt(0), 0, 0);
		intent = shadowOf(categories).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra(RSSNode.Tab, -1));
		assertEquals(SITE + "cinema3.asp?catname=trailers-action", intent.getStringExtra(RSSNode.Url));
		ActivityMain action = start(ActivityMain.class, intent);
		ListView videos = (ListView) action.findViewById(R.id.listview_content_visuals_1);
		waitUntil("the action videos", () -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("The Last Train official trailer"), texts(videos, R.id.title));
		assertEquals(3, ((ViewFlipper) action.findViewById(R.id.flipper)).getDisplayedChild());
	}

	@Test
	public void cleanAndRestrictedButtonsFilterTheRowsOfAWallparentList() {
		SettingsTable settings = new SettingsTable(RuntimeEnvironment.getApplication());
		// Starts from the clean choice, so the first list shows the clean rows.
		settings.createSetting("SetCategory", RSSNode.False);
		List<String> clean = Arrays.asList("Gossip", "Box Office", "Reviews", "Filmi Khabar", "Red Carpet",
				"Celebrities", "Sitare", "Events", "Photo Shoots", "Mahurat", "Trailers", "Interviews");
		List<String> restricted = Arrays.asList("Late Night", "Raat Ki Baat", "After Dark", "Raat Ke Sitare",
				"Beach Shoot");

		// with no feed given the screen opens the default list, which has wallparent="1"
		ActivityCategories categories = start(ActivityCategories.class, new Intent().putExtra(RSSNode.Tab, 0));
		ListView list = (ListView) categories.findViewById(R.id.listview_content_categories);
		waitForRows(list, clean);
		assertTrue(drawer(categories).isOpened());

		click(categories, R.id.TopButtonFrameRestricted);
		waitForRows(list, restricted);
		// Each button stores its choice as SetCategory: True for restricted, False for clean.
		assertEquals(RSSNode.True, settings.selectValue("SetCategory"));

		click(categories, R.id.TopButtonFrameClean);
		waitForRows(list, clean);
		assertEquals(RSSNode.False, settings.selectValue("SetCategory"));

		// a sub-category list has no drawer; back on the list with it, the list is below the drawer again
		int belowDrawer = list.getTop();
		// Position 5 is Celebrities; row scrolls it into view before its arrow is clicked.
		row(list, 5).findViewById(R.id.forward).performClick();
		waitForRows(list, Arrays.asList("Actors", "Actresses"));
		assertEquals(0, list.getTop());
		click(categories, R.id.linear_backcat_settings);
		waitForRows(list, clean);
		assertEquals(belowDrawer, list.getTop());

		// a list without wallparent shows every row, restricted ones too
		ActivityCategories plain = start(ActivityCategories.class, new Intent().putExtra(RSSNode.Tab, 0)
				.putExtra(RSSNode.Url, SITE + "j4.asp?ctype=cat&parent=Restricted"));
		waitForRows((ListView) plain.findViewById(R.id.listview_content_categories), Arrays.asList("Late Night"));
		assertFalse(drawer(plain).isOpened());
	}

	@Test
	public void aCategoryListWithoutItemsClosesItsLoadingDialog() throws Exception {
		HttpServer itemless = MainScreenTest.itemless();
		try {
			start(ActivityCategories.class, new Intent().putExtra(RSSNode.Tab, 0).putExtra(RSSNode.Url,
					address(itemless) + "/cat.asp?ctype=cat"));
			// Taken right after start; with no rows to wait for, the test waits for this dialog to
			// close.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading instanceof ProgressDialog);
			waitUntil("the loading dialog closed", () -> !loading.isShowing());
		} finally {
			// Stopped in finally, so a timeout does not leave the port bound.
			itemless.stop(0);
		}
	}
}
