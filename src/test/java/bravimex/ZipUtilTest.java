/*
 * Builds a zip on disk, unpacks it with ZipUtil into the nested folder target/inner, and checks
 * two things: the one ordinary file arrives with its content, and entries whose names climb out
 * through .. are not written beside the target folder.
 */
package bravimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// World pack archives: extracted into the target folder, and no entry may leave it.
class ZipUtilTest {
	@TempDir
	File root;

	@Test
	void extractsIntoTheFolderAndSkipsEntriesLeavingIt() throws Exception {
		File zip = new File(root, "pack.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The entries are a directory, a normal file whose content is its own name, one name
			// one level up, and one that resolves from target/inner/objects up two levels to
			// target/also-outside.ewg.
			for (String name : new String[] {"objects/", "objects/tree.ewg", "../outside.ewg", "objects/../../also-outside.ewg"}) {
				out.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/")) out.write(name.getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		File target = new File(root, "target/inner");
		new ZipUtil().unzip(zip.getPath(), target.getPath());
		assertEquals("objects/tree.ewg", new String(Files.readAllBytes(new File(target, "objects/tree.ewg").toPath()), StandardCharsets.UTF_8));
		assertFalse(new File(root, "target/outside.ewg").exists());
		assertFalse(new File(root, "target/also-outside.ewg").exists());
	}
}
