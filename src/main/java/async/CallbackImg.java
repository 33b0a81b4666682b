/*
 * Two image callbacks: name and URL, or cache name, position, column and bitmap.
 */
package async;

import android.graphics.Bitmap;

public interface CallbackImg
{
	abstract void imgLoaded(String name, String url);

	abstract void imgLoaded(String imageUrl, String cacheName, int mPosition,
			int mCol, Bitmap bitmap);
}
