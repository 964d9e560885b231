package bravimex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// Extracts a zip archive into a folder; an entry whose path would leave the folder is skipped.
public final class ZipUtil {
	public void unzip(String zipPath, String destDir) throws IOException {
		File base = new File(destDir);
		base.mkdirs();
		String basePath = base.getCanonicalPath() + File.separator;
		byte[] buffer = new byte[8192];
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(base, entry.getName());
				if (!target.getCanonicalPath().startsWith(basePath)) continue;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					copy(zip, out, buffer);
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		int count;
		while ((count = in.read(buffer)) > 0) out.write(buffer, 0, count);
	}
}
