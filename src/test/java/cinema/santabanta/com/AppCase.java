package cinema.santabanta.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import feedsite.FeedSite;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's part for the app's tests: the feed site's stand-in serving, external storage
 * mounted, activities started as the system starts them, and the main looper run while the app's
 * worker threads finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected FeedSite site;

	@Before
	public void startDevice() throws Exception {
		// Set before the site starts and before any activity is built, so storage checks find it
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A new site for each test, stopped in stopSite.
		site = FeedSite.start();
	}

	@After
	public void stopSite() {
		site.stop();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume, as the system would.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static ActivityMain startMain() {
		return start(ActivityMain.class, new Intent(Intent.ACTION_MAIN));
	}

	/** Runs the main looper until the condition holds, failing after 20 seconds. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs the tasks that worker threads posted to the main thread, so their results are
			// on screen before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// Checked after the condition, so a condition that holds right at the deadline still
			// passes.
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			try {
				// The pause lets worker threads progress without a busy loop.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs what the click posted to the main thread before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static int background(View view) {
		// Throws ClassCastException when the background is not a plain color.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/** The stand-in's data file rows (tab-separated columns) that pass the filter, in file order. */
	protected static List<String[]> items(Predicate<String[]> filter) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/feedsite/content.txt"))) {
			// Limit -1 keeps trailing empty columns, so "a\t\t" gives 3 entries and the column
			// indexes stay valid.
			String[] c = line.split("\t", -1);
			// Lines starting with # are skipped.
			if (!line.startsWith("#") && filter.test(c))
				rows.add(c);
		}
		return rows;
	}

	/** The text of the view with this id in each of the list's rows. */
	protected static List<String> texts(AbsListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	/** The row at this position, once the list is scrolled to it and has laid it out. */
	protected static View row(AbsListView list, int position) {
		// The adapter must reach the position before setSelection can scroll to it.
		waitUntil("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.setSelection(position);
		waitUntil("row " + position, () -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= position
				&& position <= list.getLastVisiblePosition());
		// Children are counted from the first visible row; position 5 with row 3 at the top is
		// child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The width of the picture a view shows; the placeholder's is 48. */
	protected static int pictureWidth(ImageView view) {
		Drawable picture = view.getDrawable();
		// 0 until a decoded bitmap is shown.
		if (!(picture instanceof BitmapDrawable) || ((BitmapDrawable) picture).getBitmap() == null)
			return 0;
		return ((BitmapDrawable) picture).getBitmap().getWidth();
	}

	/** A second site, on a free 127.0.0.1 port, that hands every request to the handler. */
	protected static HttpServer serve(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	/** The address of a second site that serve started. */
	protected static String address(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** An app on the device that receives ACTION_SEND of text, found by the share code under its label. */
	protected static void installShareApp(String label, String packageName) {
		ResolveInfo app = new ResolveInfo();
		app.nonLocalizedLabel = label;
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = packageName;
		// A ResolveInfo needs an activity name for the share intent to name a component.
		app.activityInfo.name = packageName + ".Send";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
	}
}
