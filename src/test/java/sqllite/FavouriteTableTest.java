/*
 * Checks FavouriteTable.selectAllAsRSS paging. With 23 SMS rows and 4 Videos rows mixed together,
 * each call takes a limit of 10 and an offset. It returns only rows of the asked type, newest
 * first for Desc and oldest first for Asc.
 */
package sqllite;

import static org.junit.Assert.assertEquals;

import cinema.santabanta.com.RSSNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTableTest {

	@Test
	public void selectAllAsRSSPagesTenOfOneTypeNewestOrOldestFirst() {
		FavouriteTable table = new FavouriteTable(RuntimeEnvironment.getApplication());
		// 23 news saved one after another, with a video saved after every fifth
		for (int i = 1; i <= 23; i++) {
			table.createSetting("n" + i, RSSNode.SMS, "", "", "", "", "", "", "", RSSNode.Null);
			if (i % 5 == 0)
				table.createSetting("v" + i, RSSNode.Videos, "", "", "", "", "", "", "", RSSNode.Null);
		}
		table.open();
		// Desc at offset 0 gives n23 down to n14. Offset 20 leaves only n3, n2 and n1, a short
		// last page.
		assertEquals(guids("n", 23, 14), guids(table.selectAllAsRSS(RSSNode.SMS, 10, 0, RSSNode.Desc)));
		assertEquals(guids("n", 13, 4), guids(table.selectAllAsRSS(RSSNode.SMS, 10, 10, RSSNode.Desc)));
		assertEquals(guids("n", 3, 1), guids(table.selectAllAsRSS(RSSNode.SMS, 10, 20, RSSNode.Desc)));
		assertEquals(guids("n", 1, 10), guids(table.selectAllAsRSS(RSSNode.SMS, 10, 0, RSSNode.Asc)));
		assertEquals(guids("n", 21, 23), guids(table.selectAllAsRSS(RSSNode.SMS, 10, 20, RSSNode.Asc)));
		List<String> videos = guids(table.selectAllAsRSS(RSSNode.Videos, 10, 0, RSSNode.Desc));
		// The videos were added at i = 5, 10, 15 and 20, so four rows come back newest first.
		assertEquals(List.of("v20", "v15", "v10", "v5"), videos);
		table.close();
	}

	private static List<String> guids(String prefix, int from, int to) {
		List<String> guids = new ArrayList<String>();
		// When from is greater than to the loop counts down, so ("n", 23, 14) gives n23 through
		// n14. Stopping at to + step includes to itself.
		int step = from <= to ? 1 : -1;
		for (int i = from; i != to + step; i += step)
			guids.add(prefix + i);
		return guids;
	}

	private static List<String> guids(List<HashMap<Object, Object>> rows) {
		List<String> guids = new ArrayList<String>();
		for (HashMap<Object, Object> row : rows)
			guids.add(row.get(RSSNode.Guid).toString());
		return guids;
	}
}
