/*
 * Checks, under Robolectric, what RSS3.data returns for a parsed DOM. A feed without items has no
 * Item entry but still reads its next-page link. With the count "all" there is no Item entry
 * either. A count of 5 over two items gives a two-row String array.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cinema.santabanta.com.RSSNode;
import java.io.StringReader;
import java.util.Hashtable;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class RSS3Test {

	private static Document doc(String xml) throws Exception {
		// The default factory does not coalesce, so CDATA sections stay separate from the text
		// beside them, unlike the helper in RSS5Test.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void aFeedWithoutItemsOrAnUnreadableCountHasNoItemArrayAndACountPastTheItemsReadsOnlyThem() throws Exception {
		Hashtable<Object, Object> feed = RSS3.data(doc("<rss><nextpage>http://x.example/2</nextpage></rss>"));
		assertNull(feed.get(RSSNode.Item));
		assertEquals("http://x.example/2", feed.get(RSSNode.Nextpage));

		Document two = doc("<rss><items><item><title>One</title></item><item><title>Two</title></item></items></rss>");
		assertNull(RSS3.data(two, "all").get(RSSNode.Item));
		assertEquals(2, ((String[][]) RSS3.data(two, 5).get(RSSNode.Item)).length);
	}
}
