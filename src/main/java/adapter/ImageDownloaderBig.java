package adapter;

import android.graphics.Bitmap;

/**
 * A blocking counterpart of ImageDownloader, with no cache and no view.
 */
public class ImageDownloaderBig {

	/**
	 * Blocks the calling thread; null when the fetch or the decode fails.
	 */
	public Bitmap downloadBitmap(String url) {
		return DrawImage.bitmap(url);
	}
}
