/*
 * Lists one world's folder under the server's world container and reads each file in it as
 * compressed NBT. For each file it prints the absolute path and then every top-level key, each
 * after a decoded prefix, to standard output.
 */
package com.bravimex.epicworldgenerator.nativeAPI.implementations.v1_14_R1;

import com.bravimex.epicworldgenerator.structures.BlockStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import bravimex.FileCleaner;
import bravimex.WorldFileScanner;
import bravimex.StringTable;

import net.minecraft.server.v1_14_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_14_R1.NBTTagCompound;

import org.bukkit.Bukkit;

public final class NbtWorldScanner extends WorldFileScanner {

	@Override
	public void scanWorld(String worldName,boolean saveChunks) {
		// listFiles returns null when the built path is not a readable directory, and the loop
		// then throws NullPointerException.
		for(File file : new File(Bukkit.getWorldContainer().getAbsoluteFile()
				+FileCleaner.decryptString("") + worldName + StringTable.decryptString("")).listFiles()) {
			// The anonymous object does all its work in its initializer, and the instance is
			// dropped at once.
			new Object() {
				private final List<ScannerRef> refs = new ArrayList<ScannerRef>();
				{
					System.out.print(file.getAbsolutePath());
					printKeys(NbtWorldScanner.this.readNbt(file));
				}
				
				public void printKeys(NBTTagCompound data) {
					for(Iterator<String> keys = data.getKeys().iterator(); keys.hasNext();) {
						System.out.print(new StringBuilder().insert(0, BlockStore.decryptString("")).append(keys.next()).toString());
					}
				}
			};
		}
	}
	
	public NBTTagCompound readNbt(File file) {
		try (FileInputStream fis = new FileInputStream(file)) {
			return NBTCompressedStreamTools.a(fis);
		}catch(Throwable throwable) {
			// Any failure, checked or not, leaves unwrapped through sneakyThrow, after
			// try-with-resources has closed the stream.
			throw sneakyThrow(throwable);
		}
	}
	
	/**
	 * The cast to T is erased, so a checked exception escapes without a throws clause. The
	 * RuntimeException return type only lets callers write throw; the method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T{
		throw (T) t;
	}
	
}
