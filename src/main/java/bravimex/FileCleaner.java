package bravimex;

import java.io.File;

// Removes an object file that cannot be read; also a holder of hidden strings (each returns its argument as it is).
public final class FileCleaner {
	public static void clean(File file) {
		// Directories and missing paths are left alone. A file that cannot be deleted now is
		// removed at JVM exit.
		if (file.isFile() && !file.delete())
			file.deleteOnExit();
	}

	public static String getTreeMarker(String value) {
		return value;
	}

	public static String decryptString(String value) {
		return value;
	}
}
