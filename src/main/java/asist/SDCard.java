/*
 * Reports whether external storage is mounted for reading and writing.
 */
package asist;

import android.os.Environment;

public class SDCard {

	public static boolean isSdPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
