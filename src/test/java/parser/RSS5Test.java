/*
 * Checks under Robolectric how RSS5.data turns a parsed DOM into a HashMap keyed by RSSNode
 * constants. The Order and Languages lists are read outside the items element, and feed-wide
 * values come from the items element's attributes. Each item is a HashMap in an ArrayList. Missing
 * or empty elements give fixed strings rather than Java null.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cinema.santabanta.com.RSSNode;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class RSS5Test {

	private static final String URL = "http://www.feedsite.example/rss/m/a/cinema3.asp?catname=news";

	private static Document doc(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Coalescing turns each CDATA section into text and joins it to the text beside it, so an
		// element's text reaches RSS5 as a single node.
		factory.setCoalescing(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	private static HashMap<Object, Object> feed(String xml) throws Exception {
		// Every feed is read with URL as the page address; the second test shows that an item
		// without a link gets URL as its ItemUrl.
		return RSS5.data(doc(xml), URL);
	}

	@SuppressWarnings("unchecked")
	private static List<String> titles(Object list) {
		List<String> titles = new ArrayList<String>();
		for (HashMap<Object, Object> item : (ArrayList<HashMap<Object, Object>>) list)
			titles.add(item.get(RSSNode.Title).toString());
		return titles;
	}

	@Test
	public void sortAndLanguageListsComeFromOutsideTheItemsAndTheFeedFromTheItemsAttributes() throws Exception {
		HashMap<Object, Object> feed = feed("<rss>"
				+ "<order><item><title>Latest</title><link>http://x.example/latest</link></item>"
				+ "<item><title>Most Viewed</title><link>http://x.example/views</link></item></order>"
				+ "<languages><item parent=\"3\"><title>Hindi</title><url>http://x.example/hindi</url></item></languages>"
				+ "<nextpage>http://x.example/news?page=2</nextpage><prevpage>http://x.example/news?page=0</prevpage>"
				+ "<items type=\"cinema\" name=\"Bollywood News\" cols=\"1\" version=\"4.0\""
				+ " ad_img_url=\"http://x.example/ad.png\" ad_link_url=\"http://x.example/ad\">"
				+ "<item><title>One</title></item><item><title>Two</title></item></items></rss>");
		assertEquals(List.of("Latest", "Most Viewed"), titles(feed.get(RSSNode.Order)));
		assertEquals(List.of("Hindi"), titles(feed.get(RSSNode.Languages)));
		assertEquals(List.of("One", "Two"), titles(feed.get(RSSNode.Item)));
		assertEquals("http://x.example/news?page=2", feed.get(RSSNode.Nextpage));
		assertEquals("http://x.example/news?page=0", feed.get(RSSNode.Prevpage));
		assertEquals("cinema", feed.get(RSSNode.Type));
		assertEquals("Bollywood News", feed.get(RSSNode.Name));
		// The items element's version attribute is stored under packageVersion.
		assertEquals("4.0", feed.get(RSSNode.packageVersion));
		assertEquals("http://x.example/ad.png", feed.get(RSSNode.AdImgUrl));
		assertEquals("http://x.example/ad", feed.get(RSSNode.AdLinkUrl));
		// The feed has no maxlength attribute, and it reads as an empty string.
		assertEquals("", feed.get(RSSNode.Maxlength));
	}

	@Test
	public void aMissingElementReadsNullAndAnEmptyOneAQuestionMark() throws Exception {
		HashMap<Object, Object> feed = feed("<rss><prevpage></prevpage><items>"
				+ "<item><title></title><description><b>bold</b></description>"
				+ "<image>http://x.example/a b.png</image></item></items></rss>");
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> item = ((ArrayList<HashMap<Object, Object>>) feed.get(RSSNode.Item)).get(0);
		// An empty title gives "?". A description whose only child is an element also gives "?".
		assertEquals("?", item.get(RSSNode.Title));
		assertEquals("?", item.get(RSSNode.Description));
		// Absent author and picsms elements give the string "null", not Java null.
		assertEquals("null", item.get(RSSNode.Author));
		assertEquals("null", item.get(RSSNode.Picsms));
		// The space in the image URL comes back encoded as %20.
		assertEquals("http://x.example/a%20b.png", item.get(RSSNode.Image));
		assertEquals(URL, item.get(RSSNode.ItemUrl));
		// A missing nextpage and an empty prevpage both read "null", yet the missing order list is
		// not in the map at all.
		assertEquals("null", feed.get(RSSNode.Nextpage));
		assertEquals("null", feed.get(RSSNode.Prevpage));
		assertNull(feed.get(RSSNode.Order));
	}

	@Test
	public void aCountPastTheItemsReadsOnlyTheItemsThereAre() throws Exception {
		Document doc = doc("<rss><items><item><title>One</title></item><item><title>Two</title></item></items></rss>");
		// A count of 5 over two items reads just the two there are.
		assertEquals(List.of("One", "Two"), titles(RSS5.data(doc, 5).get(RSSNode.Item)));
	}
}
