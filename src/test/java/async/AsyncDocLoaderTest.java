/*
 * Drives AsyncDocLoader against the test site that AppCase starts. A load for a missing page,
 * given zero time, must end after the loader's default wait with a null document. Two later loads
 * must each deliver the document of their own url.
 */
package async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cinema.santabanta.com.AppCase;
import feedsite.FeedSite;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

public class AsyncDocLoaderTest extends AppCase {

	/** The story id in the document's first link. */
	private static String story(Document doc) {
		String link = doc.getElementsByTagName("link").item(0).getTextContent();
		// The text after the last '=', so a link ending in id=n01 gives n01.
		return link.substring(link.lastIndexOf('=') + 1);
	}

	@Test
	public void aLoadWithoutTimeEndsAfterTheDefaultWaitAndEachLaterLoadParsesItsOwnUrl() {
		AsyncDocLoader loader = new AsyncDocLoader(RuntimeEnvironment.getApplication());
		// Keeps the failing load well inside waitUntil's 20-second limit.
		loader.timer = 1; // a one-second default wait
		List<Document> got = new ArrayList<Document>();
		loader.loadDocument(FeedSite.SITE + "missing.asp", 0, (doc, url) -> got.add(doc));
		waitUntil("the end of the wait", () -> got.size() == 1);
		assertNull(got.get(0));

		loader.loadDocument(FeedSite.SITE + "cinema3.asp?ctype=story&id=n01", 20, (doc, url) -> got.add(doc));
		waitUntil("story n01", () -> got.size() == 2);
		loader.loadDocument(FeedSite.SITE + "cinema3.asp?ctype=story&id=n02", 20, (doc, url) -> got.add(doc));
		waitUntil("story n02", () -> got.size() == 3);
		assertEquals("n01", story(got.get(1)));
		assertEquals("n02", story(got.get(2)));
	}
}
