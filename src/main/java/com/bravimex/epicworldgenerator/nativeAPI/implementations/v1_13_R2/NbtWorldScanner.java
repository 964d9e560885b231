/*
 * Lists the files of a folder under the server's world container, built from the world name and
 * two decoded path pieces. It reads each file as compressed NBT and prints its path followed by
 * every top-level key of the root compound. Each file is handled in the initializer of a throwaway
 * anonymous object, so reading and printing happen as that object is built. A read failure is
 * rethrown unchecked and stops the scan at that file.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_13_R2;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import bravimex.GenerationScheduler;
import bravimex.PathStrings3;
import bravimex.WorldFileScanner;
import bravimex.WorldPathStrings;

import net.minecraft.server.v1_13_R2.NBTCompressedStreamTools;
import net.minecraft.server.v1_13_R2.NBTTagCompound;

import org.bukkit.Bukkit;

public final class NbtWorldScanner extends WorldFileScanner {

   @Override
   public void scanWorld(String worldName, boolean flag) {
      File[] files;
      // When the folder is missing or is not a directory, listFiles returns null and reading its
      // length throws a NullPointerException.
      int length = (files = new File(Bukkit.getWorldContainer().getAbsoluteFile() + WorldPathStrings.decodeString("") + worldName + PathStrings3.decodeString("")).listFiles()).length;
      int index = 0;

      for(int next = index; next < length; next = index) {
         File file = files[index];
         ++index;
         new Object() {
            private final List<ScannerRef> refs = new ArrayList<>();

            {
               System.out.print(file.getAbsolutePath());
               this.printKeys(NbtWorldScanner.this.readNbtFile(file));
            }

            public void printKeys(NBTTagCompound compound) {
               Iterator iterator = compound.getKeys().iterator();

               while(iterator.hasNext()) {
                  String key = (String)iterator.next();
                  System.out.print(GenerationScheduler.decodeString("") + key);
               }
            }
         };
      }

   }

   public NBTTagCompound readNbtFile(File file) {
      try (FileInputStream stream = new FileInputStream(file)) {
         return NBTCompressedStreamTools.a(stream);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The cast to the erased type variable lets a checked exception escape undeclared, and the
    * method never returns normally.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

}
