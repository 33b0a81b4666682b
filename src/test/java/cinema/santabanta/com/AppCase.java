package cinema.santabanta.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import feedsite.FeedSite;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		site = FeedSite.start();
	}

	@After
	public void stopSite() {
		site.stop();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static ActivityMain startMain() {
		return start(ActivityMain.class, new Intent(Intent.ACTION_MAIN));
	}

	/** Runs the main looper until the condition holds, failing after 20 seconds. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}
}
