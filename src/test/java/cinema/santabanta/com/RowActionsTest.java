/*
 * Drives the row buttons of the news and video lists on the main and favourites screens through
 * Robolectric. Each tap is checked by what it leaves behind: the resource the button's image was
 * inflated from, the rows in LikeTable and FavouriteTable, the started intents, and the entries of
 * the share dialog. Each test starts a fresh main screen with startMain and finds rows by their
 * shown title through row, which polls with waitUntil because the lists fill in the background.
 * Local tables are read at once, but counts from site.ratings are polled. Started intents are
 * taken off the activity's queue one by one, so each check sees only the intent its own tap
 * queued.
 */
package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import sqllite.FavouriteTable;
import sqllite.LikeTable;

public class RowActionsTest extends AppCase {

	/**
	 * The news row with guid n01. Share intents must carry its title together with N01_URL, the
	 * page it links to.
	 */
	private static final String N01 = "Star couple spotted at a seaside cafe";
	private static final String N01_URL = "http://www.feedsite.example/cinema/n01.html";

	@Test
	public void likeAndDislikeSetTheIconStoreTheChoicePostTheRatingAndASecondTapUndoes() {
		ActivityMain main = startMain();
		View row = row(main, R.id.listview_content_sms, N01);

		row.findViewById(R.id.like).performClick();
		assertEquals(R.drawable.icon_like_done, icon(row, R.id.like_image));
		assertEquals(RSSNode.Like, rating(main, "n01"));
		// The post to the site happens in the background, so the count is polled rather than read
		// once.
		waitUntil("the like at the site", () -> site.ratings("n01", "like") == 1);

		// a second tap takes the like back, and posts a dislike to even the count
		row.findViewById(R.id.like).performClick();
		assertEquals(R.drawable.icon_like, icon(row, R.id.like_image));
		// After an undo the table gives an empty string, not null.
		assertEquals("", rating(main, "n01"));
		waitUntil("the undoing dislike", () -> site.ratings("n01", "dislike") == 1);

		row.findViewById(R.id.dislike).performClick();
		assertEquals(R.drawable.icon_dislike_done, icon(row, R.id.dislike_image));
		// A dislike leaves the like icon off, so only one of the two buttons shows as done.
		assertEquals(R.drawable.icon_like, icon(row, R.id.like_image));
		assertEquals(RSSNode.Dislike, rating(main, "n01"));
		// There are two dislikes in total: the one that undid the like, and this one.
		waitUntil("the dislike at the site", () -> site.ratings("n01", "dislike") == 2);

		row.findViewById(R.id.dislike).performClick();
		assertEquals(R.drawable.icon_dislike, icon(row, R.id.dislike_image));
		assertEquals("", rating(main, "n01"));
		// The like count reaches 2: the first like, plus the one posted to undo this dislike.
		waitUntil("the undoing like", () -> site.ratings("n01", "like") == 2);
	}

	@Test
	public void theFavouriteButtonSavesAndRemovesARowAndASavedVideoPlaysFromTheFavourites() {
		ActivityMain main = startMain();
		View row = row(main, R.id.listview_content_sms, N01);
		row.findViewById(R.id.favourite).performClick();
		// saved matches on guid and type together, so this row counts only under the SMS type.
		assertTrue(saved(main, "n01", RSSNode.SMS));
		assertEquals(R.drawable.icon_favourite_done_selected, icon(row, R.id.favourite_image));
		row.findViewById(R.id.favourite).performClick();
		assertFalse(saved(main, "n01", RSSNode.SMS));
		assertEquals(R.drawable.icon_favourite, icon(row, R.id.favourite_image));

		// ButtonFrame3 opens the video tab, whose list is listview_content_visuals_1.
		click(main, R.id.ButtonFrame3);
		String trailer = "The Last Train official trailer";
		row(main, R.id.listview_content_visuals_1, trailer).findViewById(R.id.favourite).performClick();
		assertTrue(saved(main, "v01", RSSNode.Videos));

		click(main, R.id.linear_favourite_visuals_1);
		// Robolectric only queues the intent, so the favourites screen is started by hand from it.
		ActivityFavourites favourites = start(ActivityFavourites.class, shadowOf(main).getNextStartedActivity());
		row(favourites, R.id.listview_content_visuals_1, trailer).findViewById(R.id.thumb).performClick();
		Intent play = shadowOf(favourites).getNextStartedActivity();
		assertEquals(ActivityVideo.class.getName(), play.getComponent().getClassName());
		// The player type and video id come from the saved favourite row, not from the main
		// screen's list.
		assertEquals("youtube", play.getStringExtra(RSSNode.VideoType));
		assertEquals("Xq7TrainA01", play.getStringExtra(RSSNode.VideoFile));
	}

	@Test
	public void theFavouritesScreenShowsEachTypePagesPastTenSortsAndRemoves() {
		ActivityMain main = startMain();
		FavouriteTable table = new FavouriteTable(main);
		// Eleven news favourites are one more than a page of ten. One favourite of each other type
		// gives every other tab a single row.
		for (int i = 1; i <= 11; i++)
			save(table, "f" + i, RSSNode.SMS, "News " + i);
		save(table, "fs", RSSNode.Jokes, "A slideshow");
		save(table, "fg", RSSNode.Visuals, "A gallery");
		save(table, "fv", RSSNode.Videos, "A video");

		click(main, R.id.linear_favourite_sms);
		ActivityFavourites favourites = start(ActivityFavourites.class, shadowOf(main).getNextStartedActivity());
		ListView news = (ListView) favourites.findViewById(R.id.listview_content_sms);
		row(favourites, R.id.listview_content_sms, "News 11");
		// Newest first, ten to a page: News 11 down to News 2.
		assertEquals(news(11, 2), texts(news, R.id.title));
		news.setSelection(9);
		// Selecting row 9 reaches the end of the first page, which loads the next page; a count of
		// 11 shows that it came in.
		waitUntil("the 11th favourite", () -> news.getAdapter().getCount() == 11);
		// The list then holds all eleven, News 11 down to News 1.
		assertEquals(news(11, 1), texts(news, R.id.title));

		// menu, Sort, "First Added"
		click(favourites, R.id.linear_menu_sms);
		click(favourites, R.id.frame_sort_button);
		ListView sort = (ListView) favourites.findViewById(R.id.listview_sort);
		// Labels in the sort list sit in R.id.content, not R.id.title, hence the four-argument
		// row.
		View oldest = row(favourites, R.id.listview_sort, R.id.content, "First Added");
		sort.performItemClick(oldest, sort.getPositionForView(oldest), 0);
		View first = row(favourites, R.id.listview_content_sms, "News 1");
		// Oldest first, and again only one page of ten: News 1 to News 10.
		assertEquals(news(1, 10), texts(news, R.id.title));

		first.findViewById(R.id.favourite).performClick();
		assertFalse(saved(main, "f1", RSSNode.SMS));
		// Removing News 1 leaves nine rows, News 2 to News 10. News 11 is not pulled up to fill
		// the gap.
		assertEquals(news(2, 10), texts(news, R.id.title));

		int[] buttons = { R.id.ButtonFrame1, R.id.ButtonFrame2, R.id.ButtonFrame3 };
		int[] lists = { R.id.listview_content_jokes, R.id.listview_content_visuals, R.id.listview_content_visuals_1 };
		String[] titles = { "A slideshow", "A gallery", "A video" };
		// Each page index picks the tab button, its list and the one title saved under that type.
		for (int page = 0; page < 3; page++) {
			click(favourites, buttons[page]);
			row(favourites, lists[page], titles[page]);
			ListView list = (ListView) favourites.findViewById(lists[page]);
			assertEquals(Arrays.asList(titles[page]), texts(list, R.id.title));
		}
	}

	@Test
	public void shareListsTheSendAppsAndMailForwardFacebookWhatsAppSendTheItem() {
		// The four send apps are registered before the main screen starts, so the share dialog can
		// list them.
		installShareApp("Mail", "test.mail");
		installShareApp("Messages", "test.messages");
		installShareApp("Facebook", "test.facebook");
		installShareApp("WhatsApp", "test.whatsapp");
		ActivityMain main = startMain();
		View row = row(main, R.id.listview_content_sms, N01);
		// the thumbnail shown is what mail attaches
		ImageView thumb = (ImageView) row.findViewById(R.id.thumb);
		// Mail attaches the shown thumbnail, so the test waits for a real bitmap before sharing.
		waitUntil("the thumbnail", () -> thumb.getDrawable() instanceof BitmapDrawable);

		row.findViewById(R.id.share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is expected in label order, not the order the apps were registered, so item 1
		// is Mail.
		assertEquals(Arrays.asList("Facebook", "Mail", "Messages", "WhatsApp"), texts(dialog.getListView(), R.id.content));
		shadowOf(dialog).clickOnItem(1);
		Intent mail = started(main);
		assertEquals("test.mail", mail.getComponent().getPackageName());
		// the mail's text is the story's title linked to its page
		Spanned body = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		// The link span's URL must be the story page.
		assertEquals(N01_URL, body.getSpans(0, body.length(), URLSpan.class)[0].getURL());
		Uri image = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(image.getPath()).isFile());
		// The attachment is an existing file named after the guid, n01.png.
		assertEquals("n01.png", image.getLastPathSegment());

		// Forward and the two direct share buttons each send straight to their own app, with no
		// dialog.
		row.findViewById(R.id.forward).performClick();
		assertSent(started(main), "test.messages", N01, N01_URL);
		row.findViewById(R.id.facebook).performClick();
		assertSent(started(main), "test.facebook", N01, N01_URL);
		row.findViewById(R.id.whatsapp).performClick();
		assertSent(started(main), "test.whatsapp", N01, N01_URL);

		// a saved story without a picture SMS goes to WhatsApp as text
		ListView list = (ListView) main.findViewById(R.id.listview_content_sms);
		// Selecting position 1 brings the second news row into the shown children, where row can
		// find it.
		list.setSelection(1);
		String n02 = "Monsoon Song crosses 100 crore in week one";
		row(main, R.id.listview_content_sms, n02).findViewById(R.id.favourite).performClick();
		click(main, R.id.linear_favourite_sms);
		ActivityFavourites favourites = start(ActivityFavourites.class, shadowOf(main).getNextStartedActivity());
		row(favourites, R.id.listview_content_sms, n02).findViewById(R.id.whatsapp).performClick();
		Intent text = started(favourites);
		assertEquals("test.whatsapp", text.getComponent().getPackageName());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("The musical drama keeps its strong run"));
		// This story has no picture, so the intent has text and no attached stream.
		assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** The shown row of the list whose title is this, once it is there. */
	private static View row(Activity screen, int list, String title) {
		return row(screen, list, R.id.title, title);
	}

	/**
	 * Only the list's current children are scanned, so a row scrolled out of view is never found;
	 * if several rows match, the last one wins. found is a one-slot array because the lambda
	 * cannot assign a local variable.
	 */
	private static View row(Activity screen, int list, int text, String title) {
		ListView rows = (ListView) screen.findViewById(list);
		View[] found = new View[1];
		waitUntil("the row " + title, () -> {
			for (int i = 0; i < rows.getChildCount(); i++)
				if (((TextView) rows.getChildAt(i).findViewById(text)).getText().toString().equals(title))
					found[0] = rows.getChildAt(i);
			return found[0] != null;
		});
		return found[0];
	}

	private static int icon(View row, int image) {
		// Robolectric's drawable shadow records the resource id the drawable was created from. The
		// tests therefore compare resource ids, not pixels.
		return shadowOf(((ImageView) row.findViewById(image)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Ratings are read under the SMS type; the table is opened and closed again on every call.
	 */
	private static String rating(Context context, String guid) {
		LikeTable table = new LikeTable(context).open();
		String rating = table.selectValue_(guid, RSSNode.SMS);
		table.close();
		return rating;
	}

	private static boolean saved(Context context, String guid, String type) {
		return new FavouriteTable(context).HasRow(guid, type);
	}

	/**
	 * Writes a favourite row directly, without going through the UI. The page and image paths are
	 * built from the guid, so guid f3 gets a page ending in f3.html and an image ending in f3.png.
	 */
	private static void save(FavouriteTable table, String guid, String type, String title) {
		table.createSetting(guid, type, "http://www.feedsite.example/" + guid + ".html", title, "About " + title,
				"Saved", "", "http://media.feedsite.example/img/370x232/" + guid + ".png", "", RSSNode.Null);
	}

	/**
	 * Both ends are inclusive, and the direction follows the arguments. For news(11, 2), step is
	 * -1 and the loop stops once i reaches 2 + -1 = 1, giving News 11 down to News 2. For news(1,
	 * 10) it counts up to News 10.
	 */
	private static List<String> news(int from, int to) {
		List<String> titles = new ArrayList<String>();
		int step = from <= to ? 1 : -1;
		for (int i = from; i != to + step; i += step)
			titles.add("News " + i);
		return titles;
	}

	/**
	 * Polls with peek, then takes the intent off the queue, so the next call sees only later
	 * starts.
	 */
	private static Intent started(Activity screen) {
		waitUntil("an app started", () -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void assertSent(Intent sent, String pkg, String title, String url) {
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(pkg, sent.getComponent().getPackageName());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		// The title may sit in the subject or in the text, so the two are joined before the check.
		// The URL must be in the text itself. text serves as the failure message.
		assertTrue(text, (sent.getStringExtra(Intent.EXTRA_SUBJECT) + text).contains(title));
		assertTrue(text, text.contains(url));
	}
}
