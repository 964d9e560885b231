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
		File[] files;
		
		for(File file : files = new File(Bukkit.getWorldContainer().getAbsoluteFile()
				+FileCleaner.decryptString("") + worldName + StringTable.decryptString("")).listFiles()) {
			new Object() {
				private final List<ScannerRef> refs = new ArrayList<ScannerRef>();
				{
					System.out.print(file.getAbsolutePath());
					printKeys(NbtWorldScanner.this.readNbt(file));
				}
				
				public void printKeys(NBTTagCompound data) {
					Iterator<String> keys;
					for(Iterator<String> it = keys = data.getKeys().iterator(); it.hasNext();) {
						System.out.print(new StringBuilder().insert(0, BlockStore.decryptString("")).append(keys.next()).toString());
					}
				}
			};
		}
	}
	
	public NBTTagCompound readNbt(File file) {
		try (FileInputStream fis = new FileInputStream(file)) {
			NBTTagCompound toReturn = NBTCompressedStreamTools.a(fis);
			return toReturn;
		}catch(Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T{
		throw (T) t;
	}
	
}
