/*
 * Returns the RSS cache path from Static.cacheDirectoryRss, creating that directory and any
 * missing parents first.
 */
package asist;

import java.io.File;

public class Directory {

	public static String CacheDirectory() {
		String path = Static.cacheDirectoryRss;

		File createDownload = new File(path);
		if (!createDownload.exists())
			createDownload.mkdirs();
		
		return path;
	}

}
