package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import java.util.ArrayList;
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
}
