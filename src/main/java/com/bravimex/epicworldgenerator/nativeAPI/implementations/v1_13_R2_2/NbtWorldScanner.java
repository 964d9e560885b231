/*
 * Walks the files of a folder built from the server's world container, worldName and two decoded
 * path pieces. For each file it prints the absolute path, then every top-level NBT key, each key
 * preceded by decoded separator text. Each file is parsed by readNbtFile, and a file that fails to
 * parse throws unchecked and ends the scan.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import bravimex.WorldFileScanner;
import bravimex.FolderText;
import bravimex.PathText;
import bravimex.PrintText;

import net.minecraft.server.v1_13_R2.NBTCompressedStreamTools;
import net.minecraft.server.v1_13_R2.NBTTagCompound;

import org.bukkit.Bukkit;

public final class NbtWorldScanner extends WorldFileScanner {

  /*
   * Prints the path and top-level NBT keys of every file in the world's folder
   */
  @Override
  public void scanWorld(String worldName, final boolean debugInfo) {
    for (final File metaFile :
        new File(Bukkit.getWorldContainer().getAbsoluteFile() + PathText.decode("") + worldName
            + FolderText.decode("")).listFiles()) {
      // The anonymous object's instance initializer does the printing as soon as the object is
      // constructed.
      new Object() {

        private final List<ScannerRef> refs = new ArrayList<>();

        {
          System.out.print(metaFile.getAbsolutePath());
          printKeys(readNbtFile(metaFile));
        }

        public void printKeys(NBTTagCompound tagCompound) {
          for (String key : tagCompound.getKeys())
            System.out.print(PrintText.decode("") + key);

        }
      };
    }

  }

  public NBTTagCompound readNbtFile(final File file) {
    try (final FileInputStream input = new FileInputStream(file)) {
      // The file is read as gzip-compressed NBT, and try-with-resources closes the stream whether
      // or not the read succeeds.
      return NBTCompressedStreamTools.a(input);
    } catch (final Throwable ex) {
      NbtWorldScanner.rethrow(ex);
      return null;
    }
  }

  /**
   * Lets readNbtFile pass checked I/O errors upward without declaring them.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
    throw (T) ex;
  }

}
