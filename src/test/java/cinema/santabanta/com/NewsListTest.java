/*
 * Checks paging in the main screen's lists. It covers the news tab's first ten titles and the page
 * appended on scrolling, and what the RSS wheel hands its callback for failed, non-feed and
 * length-less answers. It also checks previous-page and next-page loading on each of the four tabs
 * against a local server that serves a three-page list. TYPES, LISTS and WHEELS are parallel
 * arrays indexed by tab number, 0 to 3.
 */
package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import async.RSSProgressBar;
import com.sun.net.httpserver.HttpServer;
import feedsite.FeedSite;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class NewsListTest extends AppCase {

	@Test
	public void newsTabShowsTheFirstTenTitlesAndScrollingToTheEndAppendsPageTwo() throws Exception {
		ActivityMain main = startMain();
		ListView news = (ListView) main.findViewById(R.id.listview_content_sms);
		waitUntil("the news rows", () -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		List<String> expected = new ArrayList<String>();
		// Keeps all matching rows, not just the first ten, so the check after scrolling expects
		// the two pages to hold every one of them.
		for (String[] c : items(c -> c[0].equals("cinema") && c[3].equals("english") && c[4].equals("0")))
			expected.add(c[10]);
		assertEquals(expected.subList(0, 10), texts(news, R.id.title));

		// Selecting row 9, the last of page one, brings the list's end into view and starts the
		// load of page two.
		news.setSelection(9);
		waitUntil("page 2", () -> news.getAdapter().getCount() > 10);
		assertEquals(expected, texts(news, R.id.title));
	}

	/** The map and url that a page's wheel on the news tab hands the pager for this url, once it has gone. */
	private static List<Object> wheelPage(ActivityMain main, String url) {
		List<Object> got = new ArrayList<Object>();
		// The two ids are the news tab's wheel frame and its bar, so the wheel appears on the news
		// tab.
		new RSSProgressBar(main, R.id.progressBarFrameSMS, R.id.progressBarTwoSMS).downloadFeed(url, "Downloading RSS",
				false, (map, from) -> {
					got.add(map);
					got.add(from);
				});
		View wheel = main.findViewById(R.id.progressBarFrameSMS);
		// Waits until both the map and the url have arrived and the wheel has gone.
		waitUntil(url, () -> got.size() == 2 && wheel.getVisibility() == View.GONE);
		return got;
	}

	@Test
	public void aPageThatFailsReachesThePagerAsNullAndOneSentWithoutALengthAsItsItems() throws Exception {
		HttpServer server = serve(exchange -> {
			// A length of 0 makes HttpServer send the body chunked, with no content length.
			exchange.sendResponseHeaders(200, 0); // no content length
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("<rss><items><item><title>One</title></item></items></rss>".getBytes("UTF-8"));
			}
		});
		try {
			ActivityMain main = startMain();
			ListView news = (ListView) main.findViewById(R.id.listview_content_sms);
			waitUntil("the news rows", () -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
			String missing = FeedSite.SITE + "missing.asp", picture = FeedSite.MEDIA + "img/48x48/p.png";
			// A page that fails to load still reaches the callback, as a null map together with
			// its url.
			assertEquals(Arrays.asList(null, missing), wheelPage(main, missing));
			// A picture is no feed, so it also arrives as a null map.
			assertEquals(Arrays.asList(null, picture), wheelPage(main, picture));
			List<Object> page = wheelPage(main, address(server) + "/page.asp");
			@SuppressWarnings("unchecked")
			List<HashMap<Object, Object>> items = (List<HashMap<Object, Object>>) ((HashMap<Object, Object>) page.get(0))
					.get(RSSNode.Item);
			assertEquals("One", items.get(0).get(RSSNode.Title));
		} finally {
			server.stop(0);
		}
	}

	private static final String[] TYPES = { "cinema", "slideshow", "gallery", "video" };
	private static final int[] LISTS = { R.id.listview_content_sms, R.id.listview_content_jokes,
			R.id.gridview_content_visuals, R.id.listview_content_visuals_1 };
	private static final int[] WHEELS = { R.id.progressBarFrameSMS, R.id.progressBarFrameJokes,
			R.id.progressBarFrameVisuals, R.id.progressBarFrameVisuals_1 };

	/**
	 * A second feed site, on another port: list.asp?t=TYPE&from=F&p=N is page N of a three-page list
	 * of that type, ten rows titled "N.1" to "N.10"; a page below F answers a feed without items.
	 */
	private static HttpServer pages() throws IOException {
		return serve(ex -> {
			Map<String, String> q = new HashMap<String, String>();
			for (String pair : ex.getRequestURI().getRawQuery().split("&"))
				q.putIfAbsent(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
			int p = Integer.parseInt(q.get("p"));
			String t = q.get("t"), list = address(ex.getHttpContext().getServer()) + "/list.asp?t=" + t
					+ "&amp;from=" + q.get("from") + "&amp;p=";
			StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss>");
			// A page below from gets an rss element with no items, for example page 1 when from is
			// 2.
			if (p >= Integer.parseInt(q.get("from"))) {
				x.append("<order><item><title>Latest</title><link>").append(list + p).append("</link></item></order>");
				// Page 3's nextpage and page 1's prevpage are "null". For t=video, from=1 and p=3,
				// prevpage links to page 2 and the titles run from 3.1 to 3.10.
				x.append("<nextpage>").append(p < 3 ? list + (p + 1) : "null").append("</nextpage><prevpage>")
						.append(p > 1 ? list + (p - 1) : "null").append("</prevpage><items type=\"").append(t)
						.append("\" name=\"Pages\" cols=\"").append(t.equals("gallery") ? 2 : 1)
						.append("\" imgwidth=\"370\" imgheight=\"232\" maxlength=\"300\">");
				for (int i = 1; i <= 10; i++)
					x.append("<item><guid>").append(t + p + "-" + i).append("</guid><title>").append(p + "." + i)
							.append("</title></item>");
				x.append("</items>");
			}
			byte[] body = x.append("</rss>\n").toString().getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
	}

	/** The main screen opened on the tab's page p of the second site's list, once its rows are there. */
	private static ActivityMain open(HttpServer pages, int tab, int from, int p) {
		ActivityMain main = start(ActivityMain.class, new Intent().putExtra(RSSNode.Tab, tab).putExtra(RSSNode.Url,
				address(pages) + "/list.asp?t=" + TYPES[tab] + "&from=" + from + "&p=" + p));
		AbsListView list = (AbsListView) main.findViewById(LISTS[tab]);
		// Returns once the chosen tab's list has its first rows.
		waitUntil("the rows of tab " + tab, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return main;
	}

	/** The titles of pages 2 and 3. */
	private static List<String> pagesTwoAndThree() {
		List<String> titles = new ArrayList<String>();
		// Twenty titles, 2.1 to 2.10 and then 3.1 to 3.10, page 2 first.
		for (int p = 2; p <= 3; p++)
			for (int i = 1; i <= 10; i++)
				titles.add(p + "." + i);
		return titles;
	}

	@Test
	public void aListOpenedAtItsLastPageGetsThePreviousPageOnTopAndNoMore() throws Exception {
		HttpServer pages = pages();
		try {
			for (int tab = 0; tab < 4; tab++) {
				// Opened at page 3 with from=1, every page has items, and page 2 is its previous
				// page.
				AbsListView list = (AbsListView) open(pages, tab, 1, 3).findViewById(LISTS[tab]);
				waitUntil("page 2 of tab " + tab, () -> list.getAdapter().getCount() >= 20);
				long second = System.currentTimeMillis() + 1000;
				// The extra second gives any further previous-page load time to show up. The list
				// must still hold exactly pages 2 and 3.
				waitUntil("a second", () -> System.currentTimeMillis() > second);
				assertEquals(pagesTwoAndThree(), texts(list, R.id.title));
			}
		} finally {
			pages.stop(0);
		}
	}

	@Test
	public void aPreviousPageWithoutItemsLeavesTheNextPageToLoad() throws Exception {
		HttpServer pages = pages();
		try {
			for (int tab = 0; tab < 4; tab++) {
				// With from=2 and p=2, the previous page, page 1, answers with a feed that has no
				// items.
				ActivityMain main = open(pages, tab, 2, 2);
				AbsListView list = (AbsListView) main.findViewById(LISTS[tab]);
				View wheel = main.findViewById(WHEELS[tab]);
				// The wheel going means page 1's empty answer has been handled.
				waitUntil("the answer for page 1 of tab " + tab, () -> wheel.getVisibility() == View.GONE);
				list.setSelection(9);
				// The next page must still load after that empty answer, leaving exactly twenty
				// rows.
				waitUntil("page 3 of tab " + tab, () -> list.getAdapter().getCount() == 20);
				assertEquals(pagesTwoAndThree(), texts(list, R.id.title));
			}
		} finally {
			pages.stop(0);
		}
	}
}
