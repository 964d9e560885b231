// Stand-in for the host's CraftServer of server version v1_13_R2: the stand-in server, living in this version's package.
package org.bukkit.craftbukkit.v1_13_R2;

import java.io.File;

import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_13_R2.block.data.CraftBlockData;
import org.bukkit.host.HostServer;

public class CraftServer extends HostServer {
	public CraftServer(File worldContainer) {
		super("CraftBukkit", "v1_13_R2", worldContainer);
	}

	// Block data of this version carries its server block state.
	@Override
	public BlockData createBlockData(String data) {
		return CraftBlockData.newData(data);
	}
}
