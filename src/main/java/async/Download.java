/*
 * Saves bitmaps as full-quality JPEG files after creating the parent folder. SaveAsJpg logs and
 * swallows an IOException, while SaveImageToSDCard passes it on to the caller.
 */
package async;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Download {

	public Download() {
	}

	public Download(Activity activity) {
	}

	/**
	 * Writes the bitmap as JPEG to exactly that path, making its folder; a failure is only logged.
	 */
	public static void SaveAsJpg(Bitmap bitmap, String fullPath) {
		try {
			write(bitmap, new File(fullPath));
		} catch (IOException e) {
			Log.e("Download.SaveAsJpg", e.toString());
		}
	}

	public void SaveImageToSDCard(Bitmap bitmap, String dir, String fileName) throws IOException {
		write(bitmap, new File(dir, fileName));
	}

	private static void write(Bitmap bitmap, File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			// Closed in finally, so a failed compress does not leave the file handle open.
			out.close();
		}
	}
}
