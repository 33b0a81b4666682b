package asist;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static Date addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	/**
	 * The feed's pubDate (M/d/yyyy h:mm:ss a) as display text; text that does not parse comes
	 * back unchanged.
	 */
	public static String DateFormat(String pubDate) {
		try {
			// For example "3/7/2014 5:04:09 PM" becomes "7 Mar 2014, 5:04 PM". Locale.US keeps
			// month names and AM/PM in English on any device.
			Date date = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).parse(pubDate);
			return new SimpleDateFormat("d MMM yyyy, h:mm a", Locale.US).format(date);
		} catch (Exception e) {
			return pubDate;
		}
	}
}
