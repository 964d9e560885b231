/*
 * Reads the archive sequentially with ZipInputStream, creating directories and writing file
 * entries. A file already at a target path is overwritten.
 */
package bravimex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// Extracts a zip archive into a folder; an entry whose path would leave the folder is skipped.
public final class ZipUtil {
	public void unzip(String zipPath, String destDir) throws IOException {
		File base = new File(destDir);
		base.mkdirs();
		// The trailing separator makes the prefix test reject sibling folders whose names only
		// start with the destination's name, such as out2 beside out.
		String basePath = base.getCanonicalPath() + File.separator;
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(base, entry.getName());
				if (!target.getCanonicalPath().startsWith(basePath)) continue;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are created because a file entry may come before, or without, its
				// directory entry.
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					zip.transferTo(out);
				}
			}
		}
	}
}
