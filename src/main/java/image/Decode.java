package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;

public class Decode {

	/**
	 * Null when the file is missing or is not an image.
	 */
	public static Bitmap decodeFile(File file) {
		// A missing path returns null without a decode attempt.
		if (!file.exists())
			return null;
		return BitmapFactory.decodeFile(file.getPath());
	}
}
