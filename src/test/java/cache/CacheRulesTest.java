/*
 * Checks the cache rules on temporary folders. RSSExpired with a one-hour limit is false at 59
 * minutes, true at 60, and false for a path that does not exist. Cache.Delete empties a folder but
 * keeps it, and returns true for a missing path without creating it.
 */
package cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File aged(String name, long minutes) throws Exception {
		File file = temp.newFolder(name);
		// Backdates by whole minutes, so 60 gives 3,600,000 ms.
		file.setLastModified(System.currentTimeMillis() - minutes * 60000);
		return file;
	}

	@Test
	public void expiredOnlyOnceTheWholeHoursReachTheLimit() throws Exception {
		assertFalse(Files.RSSExpired(aged("young", 59).getPath(), 1L));
		assertTrue(Files.RSSExpired(aged("hour", 60).getPath(), 1L));
		// a missing folder has no age: it is never expired
		assertFalse(Files.RSSExpired(new File(temp.getRoot(), "missing").getPath(), 1L));
	}

	@Test
	public void deleteEmptiesTheFolderButKeepsIt() throws Exception {
		File folder = temp.newFolder("cache");
		File a = new File(folder, "1234.xml");
		File b = new File(folder, "5678");
		a.createNewFile();
		b.createNewFile();
		assertTrue(Cache.Delete(folder.getPath()));
		assertFalse(a.exists());
		assertFalse(b.exists());
		assertTrue(folder.isDirectory());

		File missing = new File(temp.getRoot(), "missing");
		assertTrue(Cache.Delete(missing.getPath()));
		assertFalse(missing.exists());
	}
}
