package cinema.santabanta.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user starts it, on the feed site's stand-in: launches ActivityMain, waits
 * for the news tab's rows, prints the title of each row on screen and saves a screenshot to
 * target/start.png. README's start command runs it; the test run does not.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppCase {

	@Test
	public void start() throws Exception {
		ActivityMain main = startMain();
		ListView news = (ListView) main.findViewById(R.id.listview_content_sms);
		// getChildCount counts only rows laid out on screen, so only visible titles are printed.
		waitUntil("the news rows", () -> news.getChildCount() > 0);
		for (int i = 0; i < news.getChildCount(); i++)
			System.out.println(((TextView) news.getChildAt(i).findViewById(R.id.title)).getText());
		// Waits for the first row's thumbnail, so the screenshot shows pictures and not empty
		// boxes.
		waitUntil("the thumbnails", () -> ((android.widget.ImageView) news.getChildAt(0)
				.findViewById(R.id.thumb)).getDrawable() != null);
		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The class's NATIVE graphics mode is what makes this draw real pixels into the bitmap.
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
