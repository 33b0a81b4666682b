/*
 * Compares text case-insensitively using the default locale's lowercasing. The Object overloads
 * return false for a null value; the String overload needs both arguments non-null.
 */
package asist;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class Is {

	public static boolean True(String value, String compare) {
		return value.toLowerCase().equals(compare.toLowerCase());
	}
	
	public static boolean True(Object value, String compare) {
		return value != null
				&& value.toString().toLowerCase().equals(
						compare.toLowerCase());
	}

	public static boolean Contain(Object value, String compare) {
		return value != null
				&& value.toString().toLowerCase()
						.contains(compare.toLowerCase());
	}
}
