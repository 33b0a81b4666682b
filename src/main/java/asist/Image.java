/*
 * Shortens titles, turns a download file path into a readable title, and scales image heights to a
 * target width with rounding.
 */
package asist;

public class Image {

	public static String Title(String actual, int length) {
		String removed = "..";
		// Keeps length-2 characters plus "..", so the result is exactly length long. For example,
		// length 12 turns "Hello wonderful" into "Hello wond..".
		if (actual.length() > length) {
			return (actual.substring(0, (length - 2)) + removed);
		} else {
			return actual;
		}
	}

	public static String Title(String actual) {
		int length = 12;

		String removed = "..";
		if (actual.length() > length) {
			return (actual.substring(0, (length - 2)) + removed);
		} else {
			return actual;
		}
	}

	public static String TitleDownloads(String actual) {
		// Uses the last path segment, drops its final "-" piece and capitalises each word. For
		// example, "/x/sunny-beach-12.jpg" gives "Sunny Beach"; a name with no "-" gives "".
		String temp[] = actual.split("/");
		temp = temp[temp.length - 1].split("-");
		actual = "";
		for (int count = 0; count != temp.length - 1; count++) {
			actual += temp[count] + " ";
		}

		StringBuilder result = new StringBuilder(actual.length());
		String[] words = actual.split("\\s");
		for (int i = 0, l = words.length; i < l; ++i) {
			if (words[i].length() == 0)
				continue;
			if (i > 0)
				result.append(" ");
			result.append(Character.toUpperCase(words[i].charAt(0)))
					.append(words[i].substring(1));

		}

		return result.toString();
	}

	public static int ImageHeight(int imgHeight, int imgWidth, int screenWidth) {
		// Keeps the aspect ratio at the new width. For example, a 300 high by 400 wide image on a
		// 720 screen gives 540, and adding 0.5 before truncating rounds to nearest.
		float a = (float) imgHeight * screenWidth / imgWidth;
		int newH = (int) (a + 0.5f);
		return newH;
	}

	public static int ImageHeight(int w, int h, int s, boolean c) {
		// Argument order here is width, height, screen, and c is not read. With 400, 300, 720: w1
		// is 0.556 and h1 is 540.
		float w1 = (float) w / s;
		float h1 = h / w1;
		int out = (int) (h1 + 0.5f); // for number round off...
		return out;
	}
}
