/*
 * Checks that urlSettings appends the size, thumb and fixed app parameters exactly once, wherever
 * old copies sat, and leaves a url with no query alone. Also checks that url turns %26 back into &
 * and encodes spaces.
 */
package asist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSSPathsTest {

	private static final String NEWS = "http://www.feedsite.example/rss/m/a/cinema3.asp?catname=news&page=2";

	@Test
	public void urlSettingsPutsTheAppsParametersOnceAtTheEnd() {
		// Static and shared, so these values set the w, h and thumb parts expected below.
		Static.W = 720;
		Static.H = 1280;
		Static.Thumb = 1;
		String params = "&w=720&h=1280&thumb=1&f=1&v=3&app=quotes";
		assertEquals(NEWS + params, RSSPaths.urlSettings(NEWS));
		// old values, at the end or between the feed's own parameters, are dropped
		assertEquals(NEWS + params, RSSPaths.urlSettings(NEWS + "&w=1&h=2&thumb=0&f=0&v=2&app=other"));
		assertEquals(NEWS + params, RSSPaths.urlSettings(NEWS.replace("&page", "&w=1&thumb=0&page")));
		// Applying it twice must give the same url as applying it once.
		assertEquals(NEWS + params, RSSPaths.urlSettings(RSSPaths.urlSettings(NEWS)));
		String noQuery = "http://www.feedsite.example/rss/m/a/jokescat_restricted1.asp";
		assertEquals(noQuery, RSSPaths.urlSettings(noQuery));
	}

	@Test
	public void urlTurnsEncodedAmpersandsBackAndEncodesSpaces() {
		assertEquals("http://www.feedsite.example/rss/m/a/j4.asp?ctype=sms&parent=Hindi%20Restricted&page=2",
				RSSPaths.url("http://www.feedsite.example/rss/m/a/j4.asp?ctype=sms&parent=Hindi Restricted%26page=2"));
	}
}
