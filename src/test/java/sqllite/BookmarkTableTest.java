/*
 * Checks that BookmarkTable keeps a bookmark added with createSetting before open and one added
 * with createSetting_ after open. selectAll must return both URLs in the order they were added.
 */
package sqllite;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTableTest {

	@Test
	public void aBookmarkOfAUrlAndAContentIdIsStored() {
		BookmarkTable table = new BookmarkTable(RuntimeEnvironment.getApplication());
		table.createSetting("http://x.example/a", 1);
		table.open();
		table.createSetting_("http://x.example/b", 2);
		List<String> urls = new ArrayList<String>();
		for (HashMap<Object, Object> row : table.selectAll())
			urls.add(row.get(BookmarkTable.KEY_BOOKMARK_URL).toString());
		table.close();
		assertEquals(List.of("http://x.example/a", "http://x.example/b"), urls);
	}
}
