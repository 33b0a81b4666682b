/*
 * Checks that TitleDownloads makes a title from a hyphenated file name, and returns empty when
 * there is no hyphen.
 */
package asist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImageTest {

	@Test
	public void downloadTitleIsTheNameBeforeTheLastHyphenOrEmptyWithoutOne() {
		assertEquals("John Doe", Image.TitleDownloads("a/b/john-doe-123.jpg"));
		assertEquals("", Image.TitleDownloads("a/b/photo.jpg"));
	}
}
