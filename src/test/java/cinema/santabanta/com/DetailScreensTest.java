/*
 * Opens the story, video, slideshow and photo album screens from the main screen's rows and checks
 * what they show against the data-file rows that items returns. The shared helpers from AppCase
 * start activities, wait on conditions and measure pictures. The helpers here add taps, swipes and
 * a one-task-at-a-time looper run, so a progress wheel that appears and then goes within queued
 * work can still be caught. Some tests write a feed's text into the app's feed cache for an
 * invented link, and others run a local HTTP server that sends bodies with a cut length or no
 * length. DeviceWallpaper stands in for WallpaperManager and keeps the bitmap it was given in a
 * static field that the album test reads.
 */
package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import asist.DateUtil;
import asist.Static;
import async.ImageProgressBar;
import com.sun.net.httpserver.HttpServer;
import feedsite.FeedSite;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import url.GetUrl;

public class DetailScreensTest extends AppCase {

	/** Columns of the stand-in's data file. */
	static final int TITLE = 10, DESCRIPTION = 12, DATE = 6, MEDIA = 7;

	/** The stand-in's data file row of the item with this guid. */
	static String[] item(String guid) throws Exception {
		// The length check skips rows too short to have a guid column, so c[1] cannot throw.
		// get(0) throws if no row matches, so a mistyped guid fails the test at once.
		return items(c -> c.length > 1 && c[1].equals(guid)).get(0);
	}

	static String text(Activity screen, int id) {
		// A wrong id surfaces as a NullPointerException or ClassCastException, not as an empty
		// string.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Like waitUntil, but runs the main looper's tasks one at a time, so that a state that one task
	 * makes and a later one undoes is seen.
	 */
	static void stepUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// The limit uses wall-clock time, because the looper's clock only moves when the tests
		// move it.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			// Runs only the next queued task when there is one, so the condition is checked
			// between tasks. With an empty queue it sleeps 20 ms so background threads can post
			// more work. For example, if one task shows the wheel and the next one hides it,
			// idling the whole queue would only ever show GONE.
			if (!shadowOf(Looper.getMainLooper()).isIdle())
				shadowOf(Looper.getMainLooper()).runOneTask();
			else
				Thread.sleep(20);
		}
	}

	/** A finger's tap at x on the view, and the second the user then waits (animations end). */
	static void tap(View view, float x) {
		long now = SystemClock.uptimeMillis();
		// The down and up events share one point and have no move between them, so the pair is a
		// press and release without drag. The up comes 50 ms after the down.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100, 0));
		// idleFor advances the paused main looper's clock by a second and runs every task due in
		// that time, so flips and delayed posts have ended before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A quick horizontal swipe on the view from x to toX, and the second the user then waits. */
	static void swipe(View view, float x, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
		// One midpoint move at 10 ms and the up at 20 ms make a fast stroke. From W/10 to 9W/10
		// this covers 0.8 of the screen width in 20 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the row's thumbnail and starts the screen it asked for. */
	static <T extends Activity> T open(Activity from, View row, Class<T> screen) {
		// The row must already be laid out, and it must contain a view with the thumb id.
		row.findViewById(R.id.thumb).performClick();
		// The click only records the intent. start then builds the requested screen with that same
		// intent, so its extras reach it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If the click started nothing, intent is null and this line throws instead of failing an
		// assertion.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	@Test
	public void newsThumbnailOpensTheStoryAndItsForwardButtonSendsIt() throws Exception {
		// Registers an app that accepts shared text, so the forward button has a target. The
		// package check on the sent intent below relies on this name.
		installShareApp("Messages", "com.example.messages");
		ActivityMain main = startMain();
		View row = row((ListView) main.findViewById(R.id.listview_content_sms), 0);
		ActivityStory story = open(main, row, ActivityStory.class);
		assertEquals(FeedSite.SITE + "cinema3.asp?ctype=story&id=n01", story.getIntent().getStringExtra(RSSNode.Link));

		ImageView picture = (ImageView) story.findViewById(R.id.thumb);
		// The test waits for the picture's width rather than for any drawable, so a placeholder
		// shown before the load does not count.
		waitUntil("the story's picture", () -> pictureWidth(picture) == 640);
		String[] n01 = item("n01");
		assertEquals("Gossip", text(story, R.id.category));
		assertEquals(n01[TITLE], text(story, R.id.title));
		// Html.fromHtml strips the markup from the raw column. The check uses contains, so the
		// screen may show more text around it.
		assertTrue(text(story, R.id.description).contains(Html.fromHtml(n01[DESCRIPTION]).toString()));
		assertEquals(DateUtil.DateFormat(n01[DATE]), text(story, R.id.datetime));

		assertEquals(View.VISIBLE, story.findViewById(R.id.forward).getVisibility());
		click(story, R.id.forward);
		Intent sent = shadowOf(story).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.example.messages", sent.getComponent().getPackageName());
		String message = sent.getStringExtra(Intent.EXTRA_TEXT);
		// The message is passed as the assertion text, so a failure prints what was actually sent.
		assertTrue(message, message.contains(n01[TITLE]) && message.contains("http://www.feedsite.example/cinema/n01.html"));
	}

	/** Puts the feed's text in the app's feed cache for this link, as an earlier load would have. */
	static void cached(String link, String feed) throws Exception {
		// RssCacheUrl turns the link into the cache file's path, and Files.write replaces whatever
		// an earlier write left there.
		File file = new File(GetUrl.RssCacheUrl(link));
		Files.write(file.toPath(), feed.getBytes(StandardCharsets.UTF_8));
		// The file goes only when the JVM exits, so any later test in the same run that uses the
		// same link still finds it.
		file.deleteOnExit();
	}

	@Test
	public void aStoryLeftWhileItsLoadIsFailingClosesQuietly() throws Exception {
		String link = FeedSite.SITE + "cinema3.asp?ctype=story&id=left";
		// The cached feed has an items element with no item in it.
		cached(link, "<rss><items type=\"cinema\" name=\"Story\"></items></rss>");
		ActivityController<ActivityStory> story = Robolectric.buildActivity(ActivityStory.class,
				new Intent().putExtra(RSSNode.Link, link)).create();
		// The screen is destroyed straight after create, while its load may still be running.
		story.destroy();
		long end = System.currentTimeMillis() + 2000; // the load ends while the user is elsewhere
		// The test has no assertion. It fails only if the load's late end throws during this wait.
		waitUntil("two seconds", () -> System.currentTimeMillis() > end);
	}

	@Test
	public void videoThumbnailsPlayAYouTubeIdInThePlayerAndTheSitesOwnFileInTheVideoView() throws Exception {
		ActivityMain main = startMain();
		// ButtonFrame3 switches the main screen to the video tab, whose list is read next.
		click(main, R.id.ButtonFrame3);
		ListView videos = (ListView) main.findViewById(R.id.listview_content_visuals_1);

		ActivityVideo youtube = open(main, row(videos, 0), ActivityVideo.class);
		TextView player = (TextView) youtube.findViewById(R.id.youtube_view);
		assertEquals(View.VISIBLE, player.getVisibility());
		// For row 0, the player view is a TextView, and its text must equal the row's media
		// column.
		assertEquals(item("v01")[MEDIA], player.getText().toString());

		ActivityVideo own = open(main, row(videos, 1), ActivityVideo.class);
		VideoView video = (VideoView) own.findViewById(R.id.vidview);
		assertEquals(View.VISIBLE, video.getVisibility());
		// Row 1's file lies under FeedSite.MEDIA, so the VideoView gets that path instead of the
		// player.
		assertEquals(FeedSite.MEDIA + "video/v02.mp4", shadowOf(video).getVideoPath());
	}

	@Test
	public void slideshowThumbnailShowsSlideOneAndATapOrSwipeTurnsToTheNextOrPreviousSlide() throws Exception {
		ActivityMain main = startMain();
		// ButtonFrame1 switches the main screen to the slideshow tab, whose list is read next.
		click(main, R.id.ButtonFrame1);
		View row = row((ListView) main.findViewById(R.id.listview_content_jokes), 0);
		ActivitySlideshow slides = open(main, row, ActivitySlideshow.class);
		String title = item("s01")[TITLE];
		ImageView picture = (ImageView) slides.findViewById(R.id.thumb_1);
		waitUntil("slide 1's picture", () -> pictureWidth(picture) == 640);
		// The title carries the slide's place and the slide count, here slide 1 of 5.
		assertEquals(title + " (1/5)", text(slides, R.id.title_1));
		assertTrue(text(slides, R.id.description_1).startsWith("Slide 1 of 5: "));

		ViewFlipper flipper = (ViewFlipper) slides.findViewById(R.id.flipper);
		// A tap at three quarters of the screen width falls on the right-hand side and turns
		// forward to flipper child 1.
		tap(slides.findViewById(R.id.scrollview_slideshow_1), Static.W * 3 / 4);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(title + " (2/5)", text(slides, R.id.title_2));
		assertTrue(text(slides, R.id.description_2).startsWith("Slide 2 of 5: "));

		// A left-to-right swipe from W/10 to 9W/10 goes back, so flipper child 0 shows slide 1
		// again.
		swipe(slides.findViewById(R.id.scrollview_slideshow_2), Static.W / 10, Static.W * 9 / 10);
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(title + " (1/5)", text(slides, R.id.title_1));
	}

	@Test
	public void aSlideshowFeedWithoutSlidesClosesItsLoadingDialog() throws Exception {
		String link = FeedSite.SITE + "cinema3.asp?ctype=slides&id=none";
		// The feed has a nextpage element but no items element at all.
		cached(link, "<rss><nextpage>null</nextpage></rss>");
		start(ActivitySlideshow.class, new Intent().putExtra(RSSNode.Link, link));
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil("the loading dialog to close", () -> !loading.isShowing());
	}

	@Test
	public void aSlideWithoutPictureOrSubtitleShowsNoneOfAnEarlierSlides() throws Exception {
		String link = FeedSite.SITE + "cinema3.asp?ctype=slides&id=mixed";
		// Slide one has a subtitle and an image. Slide two has a subtitle but no image. Slide
		// three's subtitle repeats its title, and it has no image.
		cached(link, "<rss><items type=\"slideshow\" name=\"Mixed\">"
				+ "<item><title>One</title><title1>First subtitle</title1><image>" + FeedSite.MEDIA + "img/640x400/m-1.png</image></item>"
				+ "<item><title>Two</title><title1>Second subtitle</title1></item>"
				+ "<item><title>Three</title><title1>Three</title1></item></items></rss>");
		ActivitySlideshow slides = start(ActivitySlideshow.class, new Intent().putExtra(RSSNode.Link, link));
		waitUntil("slide 1", () -> text(slides, R.id.title_1).equals("One"));
		assertEquals(View.VISIBLE, slides.findViewById(R.id.title_1_1).getVisibility());
		tap(slides.findViewById(R.id.scrollview_slideshow_1), Static.W * 3 / 4);
		// The second tap lands on the second panel because the flipper alternates two panels.
		// Slide three therefore reuses panel one, which last showed slide one.
		tap(slides.findViewById(R.id.scrollview_slideshow_2), Static.W * 3 / 4);
		assertEquals("Three", text(slides, R.id.title_1));
		// Panel one must hide both the subtitle and the picture that slide one had set.
		assertEquals(View.GONE, slides.findViewById(R.id.title_1_1).getVisibility());
		assertEquals(View.GONE, slides.findViewById(R.id.thumb_1).getVisibility());
	}

	/** The photo caption of the album's shown panel, once its picture has arrived. */
	static String shownPhoto(BigImage album) {
		// Flipper child 0 means the first panel's ids are the ones to read.
		boolean first = ((ViewFlipper) album.findViewById(R.id.flipper)).getDisplayedChild() == 0;
		ImageView picture = (ImageView) album.findViewById(first ? R.id.icon_image1 : R.id.icon_image2);
		// Album photos are 480 wide. Until one arrives this returns an empty string, so waiting on
		// a caption also waits for its picture.
		return pictureWidth(picture) == 480 ? text(album, first ? R.id.icon_image_desc_1 : R.id.icon_image_desc_2) : "";
	}

	static ScrollView shownPanel(BigImage album) {
		boolean first = ((ViewFlipper) album.findViewById(R.id.flipper)).getDisplayedChild() == 0;
		return (ScrollView) album.findViewById(first ? R.id.scrollView1 : R.id.scrollView2);
	}

	/**
	 * The device's wallpaper service: keeps the bitmap set. Robolectric 4.18.1's own
	 * ShadowWallpaperManager cannot load on SDK 35, as it names an SDK 36 class
	 * (android.app.wallpaper.WallpaperDescription).
	 */
	@Implements(WallpaperManager.class)
	public static class DeviceWallpaper {
		/**
		 * volatile because setBitmap may run on a background thread while the test thread polls
		 * this field.
		 */
		static volatile Bitmap bitmap;

		@Implementation
		protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
			bitmap = fullImage;
			return 1;
		}
	}

	@Test
	@Config(shadows = DeviceWallpaper.class)
	public void galleryCellOpensTheAlbumWhosePhotosAreSavedSetAndSwipedAcrossPages() throws Exception {
		// listFiles returns null when the folder does not exist, and the loop checks for that.
		File[] cached = new File(Static.cacheDirectory).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++)
			cached[i].delete(); // the photos are fetched, not taken from an earlier test's cache
		File saved = new File(Static.imageDirectory, "g01-1.png");
		// Deleting the earlier file lets the decode below prove that this test saved it.
		saved.delete();
		DeviceWallpaper.bitmap = null;
		ActivityMain main = startMain();
		click(main, R.id.ButtonFrame2);
		BigImage album = open(main, row((GridView) main.findViewById(R.id.gridview_content_visuals), 0), BigImage.class);
		assertEquals(FeedSite.SITE + "cinema3.asp?ctype=album&id=g01", album.getIntent().getStringExtra(RSSNode.Link));
		View wheel = album.findViewById(R.id.progressBarFrame);
		// stepUntil rather than waitUntil, because the wheel may show and hide within work that a
		// full idle would run at once.
		stepUntil("the progress wheel", () -> wheel.getVisibility() == View.VISIBLE);
		waitUntil("photo 1", () -> shownPhoto(album).equals("Photo 1 of 12"));
		assertEquals(item("g01")[TITLE], text(album, R.id.wallpaper_title_1));
		waitUntil("the wheel to go", () -> wheel.getVisibility() == View.GONE);

		click(album, R.id.DrawerButtonFrame1_0);
		waitUntil("the saved toast", () -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
		// The saved file holds the full 480-pixel-wide photo.
		assertEquals(480, BitmapFactory.decodeFile(saved.getPath()).getWidth());
		click(album, R.id.DrawerButtonFrame1_1);
		waitUntil("the wallpaper", () -> DeviceWallpaper.bitmap != null);
		// The bitmap handed to the wallpaper service has the screen's height, Static.H.
		assertEquals(Static.H, DeviceWallpaper.bitmap.getHeight());

		SlidingDrawer drawer = (SlidingDrawer) album.findViewById(R.id.drawer_1);
		View drawerHeader = album.findViewById(R.id.drawer_header_1);
		// The first tap on the shown panel closes the drawer and hides its header, and the second
		// tap brings both back.
		tap(shownPanel(album), 100);
		assertFalse(drawer.isOpened());
		assertEquals(View.GONE, drawerHeader.getVisibility());
		tap(shownPanel(album), 100);
		assertTrue(drawer.isOpened());
		assertEquals(View.VISIBLE, drawerHeader.getVisibility());

		// Ten right-to-left swipes go from photo 1 to photo 11 of 12. Each swipe waits for the new
		// caption and its loaded picture.
		for (int photo = 2; photo <= 11; photo++) {
			swipe(shownPanel(album), Static.W * 9 / 10, Static.W / 10);
			String caption = "Photo " + photo + " of 12";
			waitUntil(caption, () -> shownPhoto(album).equals(caption));
		}
		// One left-to-right swipe from photo 11 goes back to photo 10.
		swipe(shownPanel(album), Static.W / 10, Static.W * 9 / 10);
		waitUntil("photo 10 again", () -> shownPhoto(album).equals("Photo 10 of 12"));
	}

	/** What a photo wheel on the album screen hands its caller for this url, once the wheel has gone. */
	static Bitmap wheelPhoto(BigImage album, String url) {
		List<Bitmap> got = new ArrayList<Bitmap>();
		// The callback adds the bitmap, possibly null, to got, so the list's size shows that the
		// callback ran.
		new ImageProgressBar(album).downloadBitmap(url, "Downloading Image", false, (bitmap, from) -> got.add(bitmap));
		View wheel = album.findViewById(R.id.progressBarFrame);
		// The test waits for both the callback and the wheel's GONE state, so it does not depend
		// on which of the two comes first.
		waitUntil(url, () -> got.size() == 1 && wheel.getVisibility() == View.GONE);
		return got.get(0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // bytes that are no image decode to null, as on a device
	public void thePhotoWheelGoesAndHandsOnAFailedPhotoAsNullAndOneSentWithoutALength() throws Exception {
		// Fetches real PNG bytes, 48 pixels wide, from the media site for the local server to
		// send.
		byte[] png = new URL(FeedSite.MEDIA + "img/48x48/p.png").openStream().readAllBytes();
		HttpServer server = serve(exchange -> {
			boolean cut = exchange.getRequestURI().getPath().equals("/cut.png");
			// In HttpServer a length of 0 means chunked sending with no length header. The cut
			// path instead declares the full length.
			exchange.sendResponseHeaders(200, cut ? png.length : 0); // 0: no content length
			try (OutputStream out = exchange.getResponseBody()) {
				// For the cut path only half the declared bytes are written, so the body ends
				// short of its length.
				out.write(png, 0, cut ? png.length / 2 : png.length); // cut: the connection drops part-way
			}
		});
		String own = address(server);
		try {
			BigImage album = start(BigImage.class,
					new Intent().putExtra(RSSNode.Link, FeedSite.SITE + "cinema3.asp?ctype=album&id=g01"));
			waitUntil("photo 1", () -> shownPhoto(album).equals("Photo 1 of 12"));
			assertNull(wheelPhoto(album, FeedSite.MEDIA + "missing.png"));
			// A story page is not an image, so the wheel hands on null.
			assertNull(wheelPhoto(album, FeedSite.SITE + "cinema3.asp?ctype=story&id=n01"));
			assertNull(wheelPhoto(album, own + "/cut.png"));
			// The body sent without a length still decodes, giving the 48-pixel-wide image.
			assertEquals(48, wheelPhoto(album, own + "/whole.png").getWidth());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aTouchOnAnAlbumScreenWithNothingLoadedIsIgnored() {
		// The intent has no link, so the album has nothing loaded.
		BigImage album = start(BigImage.class, new Intent());
		long now = SystemClock.uptimeMillis();
		// onTouchEvent must return false, meaning the event was not used.
		assertFalse(album.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
	}

	@Test
	public void anEmptyNextAlbumPageKeepsThePhotosToSwipeBackTo() throws Exception {
		BigImage album = start(BigImage.class,
				new Intent().putExtra(RSSNode.Link, FeedSite.SITE + "cinema3.asp?ctype=album&id=g02"));
		waitUntil("photo 1", () -> shownPhoto(album).equals("Photo 1 of 4"));
		// the site now names a next page, which comes back without photos
		Field next = BigImage.class.getDeclaredField("Next");
		next.setAccessible(true);
		next.set(null, FeedSite.SITE + "cinema3.asp?ctype=album&id=g02&page=2");
		for (int photo = 2; photo <= 4; photo++) {
			swipe(shownPanel(album), Static.W * 9 / 10, Static.W / 10);
			String caption = "Photo " + photo + " of 4";
			waitUntil(caption, () -> shownPhoto(album).equals(caption));
		}
		swipe(shownPanel(album), Static.W * 9 / 10, Static.W / 10);
		// Swiping past photo 4 loads the empty page, which ends in the connection toast.
		waitUntil("the empty page", () -> "Problem in Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
		swipe(shownPanel(album), Static.W / 10, Static.W * 9 / 10);
		// Swiping back must still show photo 4, so the empty page did not clear the photos already
		// loaded.
		waitUntil("photo 4 again", () -> shownPhoto(album).equals("Photo 4 of 4"));
	}
}
