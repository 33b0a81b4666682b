package cache;

import android.util.Log;
import asist.Directory;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	/**
	 * Fetches the url and writes its body to dir/fileName, on the caller's thread. Only a complete
	 * 200 answer becomes that file, since any file there counts as a good cached feed; a failure is
	 * only logged.
	 */
	public static void DownloadFile(String url, String dir, String fileName) {
		File part = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return;
				new File(dir).mkdirs();
				// A unique temporary name in the same folder, so readers never see a half-written
				// file and two fetches of one url never share a file.
				part = File.createTempFile(fileName, ".part", new File(dir));
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
				out.close();
				in.close();
				long length = connection.getContentLength();
				// A length of -1 means the server sent none, and the body is kept unchecked. A
				// body of a different length is discarded.
				if (length < 0 || part.length() == length)
					part.renameTo(new File(dir, fileName));
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e("Downloader.DownloadFile", url + " : " + e);
		}
		// This runs on every path. After a successful rename the .part name is gone, and the
		// delete does nothing.
		if (part != null)
			part.delete();
	}

	/**
	 * Fetches the url in the background into its feed cache file, so that paging finds it there.
	 */
	public static void PreDownloadFile(final String url) {
		new Thread() {
			@Override
			public void run() {
				DownloadFile(url, Directory.CacheDirectory(), Cache.Encode(url) + ".xml");
			}
		}.start();
	}
}
