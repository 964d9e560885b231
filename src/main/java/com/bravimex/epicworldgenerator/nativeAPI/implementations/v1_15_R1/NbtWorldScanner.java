/*
 * Walks a world's folder and prints, for each file in it, the file path and the top-level keys of
 * the NBT compound read from that file. scanWorld builds the folder path under the server's world
 * container and passes each file to readCompound. Any read failure is rethrown unchecked and ends
 * the walk.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_15_R1;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import bravimex.StringCipher;
import bravimex.WorldFileScanner;
import bravimex.StringPool;
import bravimex.ChunkManager;

import net.minecraft.server.v1_15_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_15_R1.NBTTagCompound;

import org.bukkit.Bukkit;

public final class NbtWorldScanner extends WorldFileScanner {

    @Override
    public void scanWorld(String worldName, boolean players) {
        // listFiles returns null when the path is not an existing directory, so the folder must
        // exist before scanning.
        final File[] files = new File(Bukkit.getWorldContainer().getAbsoluteFile() + StringPool.decode("") + worldName + StringCipher.decode("")).listFiles();

        for (final File file : files) {
            // Each file gets a throwaway anonymous object whose instance initializer does all the
            // work as soon as it is created.
            new Object() {

                private final List<ScannerRef> refs = new ArrayList<>();

                {
                    System.out.print(file.getAbsolutePath());
                    this.scan(readCompound(file));
                }

                public void scan(NBTTagCompound compound) {
                    // Only the root compound's own keys are printed; nested compounds are not
                    // entered.
                    for (final String key : compound.getKeys()) {
                        System.out.print(ChunkManager.decode("") + key);
                    }
                }

            };

        }

    }

    public NBTTagCompound readCompound(File file) {
        try (final FileInputStream fileInputStream = new FileInputStream(file)) {
            // Any failure, such as an unreadable or non-NBT file, surfaces unchecked and stops
            // scanWorld at that file.
            return NBTCompressedStreamTools.a(fileInputStream);
        } catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
