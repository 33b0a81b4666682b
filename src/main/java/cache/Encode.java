package cache;

import java.io.File;
import java.nio.file.Files;

public class Encode {

	/**
	 * The bytes of a cache file; an empty array when it can't be read.
	 */
	public static byte[] ReadByte(String path) {
		try {
			// The whole file is read into memory. A missing file gives length 0, the same as an
			// empty file.
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
