package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import async.RSSProgressBar;
import com.sun.net.httpserver.HttpServer;
import feedsite.FeedSite;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;

public class NewsListTest extends AppCase {

	@Test
	public void newsTabShowsTheFirstTenTitlesAndScrollingToTheEndAppendsPageTwo() throws Exception {
		ActivityMain main = startMain();
		ListView news = (ListView) main.findViewById(R.id.listview_content_sms);
		waitUntil("the news rows", () -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		List<String> expected = new ArrayList<String>();
		for (String[] c : items(c -> c[0].equals("cinema") && c[3].equals("english") && c[4].equals("0")))
			expected.add(c[10]);
		assertEquals(expected.subList(0, 10), texts(news, R.id.title));

		news.setSelection(9);
		waitUntil("page 2", () -> news.getAdapter().getCount() > 10);
		assertEquals(expected, texts(news, R.id.title));
	}

	/** The map and url that a page's wheel on the news tab hands the pager for this url, once it has gone. */
	private static List<Object> wheelPage(ActivityMain main, String url) {
		List<Object> got = new ArrayList<Object>();
		new RSSProgressBar(main, R.id.progressBarFrameSMS, R.id.progressBarTwoSMS).downloadBitmap1(url, "Downloading RSS",
				false, (map, from) -> {
					got.add(map);
					got.add(from);
				});
		View wheel = main.findViewById(R.id.progressBarFrameSMS);
		waitUntil(url, () -> got.size() == 2 && wheel.getVisibility() == View.GONE);
		return got;
	}

	@Test
	public void aPageThatFailsReachesThePagerAsNullAndOneSentWithoutALengthAsItsItems() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0); // no content length
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("<rss><items><item><title>One</title></item></items></rss>".getBytes("UTF-8"));
			}
		});
		server.start();
		try {
			ActivityMain main = startMain();
			ListView news = (ListView) main.findViewById(R.id.listview_content_sms);
			waitUntil("the news rows", () -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
			String missing = FeedSite.SITE + "missing.asp", picture = FeedSite.MEDIA + "img/48x48/p.png";
			assertEquals(Arrays.asList(null, missing), wheelPage(main, missing));
			assertEquals(Arrays.asList(null, picture), wheelPage(main, picture));
			List<Object> page = wheelPage(main, "http://127.0.0.1:" + server.getAddress().getPort() + "/page.asp");
			@SuppressWarnings("unchecked")
			List<HashMap<Object, Object>> items = (List<HashMap<Object, Object>>) ((HashMap<Object, Object>) page.get(0))
					.get(RSSNode.Item);
			assertEquals("One", items.get(0).get(RSSNode.Title));
		} finally {
			server.stop(0);
		}
	}
}
