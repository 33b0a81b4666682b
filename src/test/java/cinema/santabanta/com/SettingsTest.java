/*
 * Covers the settings screen and the app's update prompt with Robolectric. Taps on the switches
 * are checked in two places: SettingsTable, read through a fresh table on each call, and the
 * static feed URLs in RSSPaths that the switches rewrite. The restart that the settings screen
 * asks for is replayed by starting ActivityMain from the last intent it queued. Other tests follow
 * the intents sent by the settings rows and fill and then clear the feed cache folder. The update
 * prompt is driven by set_version and set_upgrade rows written before startMain.
 */
package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.LazyAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import asist.Convert;
import asist.DateUtil;
import asist.RSSPaths;
import asist.Static;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import sqllite.SettingsTable;

public class SettingsTest extends AppCase {

	/**
	 * One day in milliseconds, computed as a long.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	private static SettingsTable settings() {
		return new SettingsTable(RuntimeEnvironment.getApplication());
	}

	/** Opens the main screen's menu and taps one of its buttons; gives the screen it starts. */
	private static Intent menu(ActivityMain main, int button) {
		click(main, R.id.linear_menu_sms);
		click(main, button);
		return shadowOf(main).getNextStartedActivity();
	}

	private static ActivityMain waitForNews(ActivityMain main) {
		ListView news = (ListView) main.findViewById(R.id.listview_content_sms);
		waitUntil("the news rows", () -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		return main;
	}

	/** The last screen the activity started, waiting for one if none yet. */
	private static Intent lastStarted(Activity activity) {
		waitUntil("a started screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent last = null;
		// Drains the queue of started intents and keeps the last, so intents queued earlier by the
		// same taps do not matter.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;)
			last = next;
		return last;
	}

	private static AlertDialog updatePrompt() {
		// ProgressDialog is a subclass of AlertDialog, so it is skipped; only a prompt still
		// showing counts.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing())
				return (AlertDialog) dialog;
		return null;
	}

	private static String title(Activity main) {
		return ((TextView) main.findViewById(R.id.screen_title_sms)).getText().toString();
	}

	@Test
	public void switchesAreStoredAndPickTheFeedsAlsoAfterARestart() {
		Intent intent = menu(waitForNews(startMain()), R.id.frame_settings_button);
		assertEquals(ActivitySettings.class.getName(), intent.getComponent().getClassName());
		ActivitySettings screen = start(ActivitySettings.class, intent);

		click(screen, R.id.SetHindi);
		click(screen, R.id.SetRandom);
		click(screen, R.id.SetRestricted);
		assertEquals(RSSNode.True, settings().selectValue("SetHindi"));
		assertEquals(RSSNode.True, settings().selectValue("SetRandom"));
		assertEquals(RSSNode.True, settings().selectValue("SetRestricted"));
		// restricted mode ticks the restricted categories too
		assertTrue(((CheckBox) screen.findViewById(R.id.SetCategory)).isChecked());
		assertEquals(RSSNode.True, settings().selectValue("SetCategory"));
		// With Hindi, random and restricted on, the news and jokes feeds become their Hindi
		// restricted start URLs with &order=random appended. The visuals feed gets no order
		// parameter.
		assertEquals(RSSPaths.getSMSDefaultStartHindiRestricted + "&order=random", RSSPaths.getSMSDefault);
		assertEquals(RSSPaths.getJokesDefaultStartHindiRestricted + "&order=random", RSSPaths.getJokesDefault);
		assertEquals(RSSPaths.getVisualsDefaultStartHindiRestricted, RSSPaths.getVisualsDefault);
		assertEquals(RSSPaths.getDefaultCategoriesSMSHindiRestricted, RSSPaths.getSMSDefaultCategories);

		click(screen, R.id.SetCategory);
		assertEquals(RSSNode.False, settings().selectValue("SetCategory"));
		// picture SMS starts on; the tap turns it off
		click(screen, R.id.SetPicSMS);
		assertEquals(RSSNode.False, settings().selectValue("SetPicSMS"));
		// The static flag read by the list adapter changes at once, without a restart.
		assertFalse(LazyAdapter.ShowPicSMS);

		// the app restarts at the main screen; a new process starts with the built-in English feed
		Intent restart = lastStarted(screen);
		assertEquals(ActivityMain.class.getName(), restart.getComponent().getClassName());
		// Resetting the static URL plays the part of a new process, so the news tab has to take
		// the Hindi choice back from SettingsTable.
		RSSPaths.getSMSDefault = RSSPaths.getSMSDefaultStart;
		// it first resumes the feed it showed last (set_start_url); the news tab button loads the stored choice
		ActivityMain main = waitForNews(start(ActivityMain.class, restart));
		click(main, R.id.ButtonFrame0);
		// The title is polled because the feed loads in the background.
		waitUntil("the Hindi restricted news", () -> title(main).equals("Hindi Restricted News"));
	}

	@Test
	public void settingsRowsSendTheirIntentsAndClearCacheEmptiesTheCacheFolder() throws Exception {
		// the feed cache starts empty; the news tab then caches page 1 and prefetches page 2
		File cache = new File(Static.cacheDirectoryRss);
		if (cache.exists())
			for (File file : cache.listFiles())
				file.delete();
		ActivityMain main = waitForNews(startMain());
		waitUntil("the prefetched page 2", () -> cache.list().length == 2
				&& cache.list((dir, name) -> name.endsWith(".xml")).length == 2);
		ActivitySettings screen = start(ActivitySettings.class, menu(main, R.id.frame_settings_button));

		click(screen, R.id.ratethis);
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		// The rate row opens the store page for this app's own package.
		assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(), sent.getDataString());
		click(screen, R.id.moreapplications);
		sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=JokesPortal.example", sent.getDataString());
		click(screen, R.id.contactus);
		// Contact us starts a chooser, so the send intent is found inside its EXTRA_INTENT.
		sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("android@jokes-portal.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(screen, R.id.visitus);
		sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("http://m.jokes-portal.example", sent.getDataString());
		click(screen, R.id.viewdownloads);
		sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, sent.getAction());
		assertEquals(Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)),
				sent.getData());

		// fill the cache folder up to 1.5 MB; Clear cache shows that size, then empties the folder
		long used = 0;
		for (File file : cache.listFiles())
			used += file.length();
		try (RandomAccessFile filler = new RandomAccessFile(new File(cache, "filler.xml"), "rw")) {
			// 1572864 bytes is 1.5 × 1024 × 1024. Subtracting what the cached pages already use
			// makes the folder total exactly 1.5 MB.
			filler.setLength(1572864 - used);
		}
		TextView size = (TextView) screen.findViewById(R.id.cachesize);
		List<String> shown = new ArrayList<String>();
		// Every text the size label receives is recorded, because it may change again before the
		// assertion runs.
		size.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		click(screen, R.id.clearcache);
		// Clearing the cache ends by restarting the main screen.
		assertEquals(ActivityMain.class.getName(), lastStarted(screen).getComponent().getClassName());
		assertTrue(shown.toString(), shown.contains("1.5 MB"));
		// The filler is removed along with the cached pages.
		assertEquals(0, cache.list().length);
	}

	@Test
	public void helpLoadsTheHelpPage() {
		Intent intent = menu(startMain(), R.id.frame_help_button);
		assertEquals(ActivityHelp.class.getName(), intent.getComponent().getClassName());
		WebView page = (WebView) start(ActivityHelp.class, intent).findViewById(R.id.webView1);
		// The help screen's WebView must have loaded the fixed help page.
		assertEquals("http://m.jokes-portal.example/android/help-2.htm", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void notYetOnTheUpdatePromptMovesTheNextPromptFourDaysOn() {
		// the app seeds an upgrade date ten days back; the site announced a newer version
		settings().createSetting("set_version", "5.0");
		startMain();
		AlertDialog prompt = updatePrompt();
		assertNotNull("the update prompt", prompt);
		assertEquals("Update", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Not Yet", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the button's handler and the dismiss before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		String stored = settings().selectValue("set_upgrade");
		long next = Convert.ToDate(stored).getTime();
		// The next prompt date must be four days from now, within a minute, to allow for the time
		// the run itself takes.
		assertTrue(stored, Math.abs(System.currentTimeMillis() + 4 * DAY - next) < 60000);
	}

	@Test
	public void noUpdatePromptBeforeTheDateOrWithoutANewerVersion() {
		settings().createSetting("set_version", "5.0");
		// The prompt date is two days ahead, so no prompt yet, even though a version is announced.
		settings().createSetting("set_upgrade", "" + DateUtil.addDays(new Date(), 2));
		startMain();
		assertNull(updatePrompt());

		// The date has now passed, so only the lower version is left to keep the prompt away.
		settings().updateSetting("set_upgrade", "" + DateUtil.addDays(new Date(), -10));
		settings().updateSetting("set_version", "4.0");
		startMain();
		assertNull(updatePrompt());
	}
}
