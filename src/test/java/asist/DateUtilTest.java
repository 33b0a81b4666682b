/*
 * Checks that a date moved back ten days and stored as its toString text is read back by
 * Convert.ToDate to the same instant, also under a German default locale. Also checks that
 * DateFormat reformats a pubDate and returns other text unchanged.
 */
package asist;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	@Test
	public void upgradeDateStoredAsTextIsReadBackMovedByTheDays() {
		Date now = new Date(1700000000000L);
		String stored = "" + DateUtil.addDays(now, -10);
		assertEquals(now.getTime() - 10L * 24 * 3600 * 1000, Convert.ToDate(stored).getTime());
		// also on a device whose language names the days and months otherwise
		Locale device = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(now.getTime() - 10L * 24 * 3600 * 1000, Convert.ToDate(stored).getTime());
		} finally {
			// Restored in finally, so a failed assertion does not leave later tests on the German
			// locale.
			Locale.setDefault(device);
		}
	}

	@Test
	public void pubDateIsShownAsTextAndOtherTextIsKept() {
		assertEquals("21 Aug 2013, 4:26 PM", DateUtil.DateFormat("8/21/2013 4:26:55 PM"));
		assertEquals("yesterday", DateUtil.DateFormat("yesterday"));
	}
}
