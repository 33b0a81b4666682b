/*
 * Smoke checks that the app's screens come up. The first test taps the three tab buttons and
 * checks that the ViewFlipper shows the matching page. It also checks that the tab's image takes
 * the selected color while tab 0's image does not. The second test starts each other activity with
 * the extras its callers pass, then checks that one view from its layout is present.
 */
package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ViewFlipper;
import org.junit.Test;

public class ScreensTest extends AppCase {

	@Test
	public void mainScreenStartsAndTheTabButtonsSwitchPages() {
		ActivityMain main = startMain();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.flipper);
		// Four pages: the start page at index 0 and one page for each of the three tab buttons.
		assertEquals(4, flipper.getChildCount());
		// each MenuTop renamed its own copy of the language drawer
		assertNotNull(main.findViewById(R.id.drawer_top_menu_sms));
		assertNotNull(main.findViewById(R.id.drawer_top_menu_visuals_1));
		int selected = main.getResources().getColor(R.color.tab_color_selected);
		int[] buttons = { R.id.ButtonFrame1, R.id.ButtonFrame2, R.id.ButtonFrame3 };
		int[] images = { R.id.ButtonImage1, R.id.ButtonImage2, R.id.ButtonImage3 };
		// tab counts from 1 so that it matches getDisplayedChild; the arrays are indexed with tab
		// - 1.
		for (int tab = 1; tab <= 3; tab++) {
			click(main, buttons[tab - 1]);
			assertEquals(tab, flipper.getDisplayedChild());
			assertEquals(selected, background(main.findViewById(images[tab - 1])));
			assertTrue(background(main.findViewById(R.id.ButtonImage0)) != selected);
		}
	}

	@Test
	public void everyOtherScreenOpensWithItsCallersExtras() {
		// One story link serves the story, slideshow and big image screens.
		String link = "http://www.feedsite.example/rss/m/a/cinema3.asp?ctype=story&id=n01";
		assertShown(start(ActivityFavourites.class, tab(0)), R.id.flipper);
		assertShown(start(ActivityCategories.class,
				tab(0).putExtra(RSSNode.Url, asist.RSSPaths.getSMSDefaultCategories)),
				R.id.listview_content_categories);
		assertShown(start(ActivitySettings.class, tab(0)), R.id.SetHindi);
		assertShown(start(ActivityHelp.class, tab(0)), R.id.webView1);
		assertShown(start(ActivityStory.class, new Intent().putExtra(RSSNode.Link, link)), R.id.thumb);
		assertShown(start(ActivitySlideshow.class, new Intent().putExtra(RSSNode.Link, link)), R.id.thumb_1);
		assertShown(start(ActivityVideo.class, new Intent().putExtra(RSSNode.VideoType, "youtube")
				.putExtra(RSSNode.VideoFile, "D1tmrtrrQsA")), R.id.youtube_view);
		assertShown(start(BigImage.class, new Intent().putExtra(RSSNode.Link, link)), R.id.icon_image1);
	}

	private static Intent tab(int tab) {
		return new Intent().putExtra(RSSNode.Tab, tab);
	}

	private static void assertShown(Activity screen, int id) {
		// The activity's class name is the failure message, so a missing view names its screen.
		assertNotNull(screen.getClass().getSimpleName(), screen.findViewById(id));
	}
}
