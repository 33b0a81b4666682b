/*
 * Converts loosely typed values without throwing. Each method catches any exception, including the
 * one from calling toString on null, and returns a fallback instead: 0, a caller default, false,
 * RSSNode.Empty or the current time.
 */
package asist;

import cinema.santabanta.com.RSSNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Convert {

	public static double ToDouble(Object obj) {
		try {
			return Double.parseDouble(obj.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInt(Object obj) {
		try {
			return Integer.parseInt(obj.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int ToInt(Object obj) {
		try {
			return Integer.parseInt(obj.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int ToInt(Object obj, int defaultvalue) {
		try {
			return Integer.parseInt(obj.toString());
		} catch (Exception e) {
			return defaultvalue;
		}
	}

	public static String toString(Object obj) {
		try {
			// Returns the object's own text. The catch below supplies RSSNode.Empty only when obj
			// is null or its toString throws.
			return obj.toString().equals(RSSNode.Empty) ? RSSNode.Empty : obj
					.toString();
		} catch (Exception e) {
			return RSSNode.Empty;
		}
	}

	public static boolean toBoolean(Object obj) {
		try {
			return Boolean.parseBoolean(obj.toString());
		} catch (Exception e) {
			return false;
		}
	}

	public static Date ToDate(String dateString) {
		SimpleDateFormat formatter;
		// Parses text shaped like "Mon Jan 05 14:30:00 GMT 2015"; Locale.ENGLISH keeps day and
		// month names parseable whatever the device locale.
		formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH);

		// Starts as now, so a failed parse returns the current time rather than null.
		Date expiry = new Date();

		try {
			expiry = formatter.parse(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expiry;
	}

}
