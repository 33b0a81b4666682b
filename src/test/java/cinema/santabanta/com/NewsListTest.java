package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class NewsListTest extends AppCase {

	/** The English, clean news titles of the stand-in's data file, newest first. */
	private static List<String> newsTitles() throws Exception {
		List<String> titles = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get("stubs/feedsite/content.txt"))) {
			String[] c = line.split("\t");
			if (c[0].equals("cinema") && c[3].equals("english") && c[4].equals("0"))
				titles.add(c[10]);
		}
		return titles;
	}

	static List<String> rowTitles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());
		return titles;
	}

	@Test
	public void newsTabShowsTheFirstTenTitlesAndScrollingToTheEndAppendsPageTwo() throws Exception {
		ActivityMain main = startMain();
		ListView news = (ListView) main.findViewById(R.id.listview_content_sms);
		waitUntil("the news rows", () -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		List<String> expected = newsTitles();
		assertEquals(expected.subList(0, 10), rowTitles(news));

		news.setSelection(9);
		waitUntil("page 2", () -> news.getAdapter().getCount() > 10);
		assertEquals(expected, rowTitles(news));
	}
}
