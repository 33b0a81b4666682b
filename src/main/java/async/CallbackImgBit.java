/*
 * Receives a bitmap, which may be null, with its image URL.
 */
package async;

import android.graphics.Bitmap;

public interface CallbackImgBit
{
	abstract void imgLoaded(Bitmap bitmap, String imageUrl );
}
