// Stand-in for the 1.13 server's tile entity: the data a block keeps (a chest's loot table, a spawner's mob), and its position.
package net.minecraft.server.v1_13_R2;

public class TileEntity {
    private final BlockPosition position;
    private NBTTagCompound data = new NBTTagCompound();

    public TileEntity(BlockPosition position) {
        this.position = position;
    }

    // Whether blocks of this kind keep a tile entity.
    static boolean holdsData(Block block) {
        // This stub goes by the block's name; the server checks whether the block creates tile
        // entities.
        String name = block.getName();
        return name.endsWith("chest") || name.equals("spawner") || name.endsWith("sign") || name.endsWith("furnace");
    }

    // The tile entity's data, as sent to clients.
    public NBTTagCompound aa_() {
        return save(new NBTTagCompound());
    }

    // Writes the tile entity's data and position into the compound.
    public NBTTagCompound save(NBTTagCompound compound) {
        NBTTagCompound saved = data.clone();
        for (String key : saved.getKeys()) {
            compound.entries.put(key, saved.entries.get(key));
        }
        compound.setInt("x", position.getX());
        compound.setInt("y", position.getY());
        compound.setInt("z", position.getZ());
        return compound;
    }

    // Reads the tile entity's data from the compound (its position stays).
    public void load(NBTTagCompound compound) {
        data = compound.clone();
        data.entries.remove("x");
        data.entries.remove("y");
        data.entries.remove("z");
    }
}
