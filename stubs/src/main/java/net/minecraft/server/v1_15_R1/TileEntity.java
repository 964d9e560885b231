// Stand-in for the 1.15 server's block entity: its position and its saved data.
package net.minecraft.server.v1_15_R1;

public class TileEntity {
    private final String id;
    private BlockPosition position;
    private NBTTagCompound data = new NBTTagCompound();

    public TileEntity(String id, BlockPosition position) {
        this.id = id;
        this.position = position;
    }

    // Takes its position (x, y, z) and data from the tag.
    public void load(NBTTagCompound tag) {
        position = new BlockPosition(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
        data = new NBTTagCompound();
        for (String key : tag.getKeys()) {
            if (!key.equals("id") && !key.equals("x") && !key.equals("y") && !key.equals("z")) {
                data.values.put(key, tag.values.get(key));
            }
        }
    }

    // Writes its data, id and position into the tag and returns it.
    public NBTTagCompound save(NBTTagCompound tag) {
        tag.values.putAll(data.values);
        tag.setString("id", id);
        tag.setInt("x", position.getX());
        tag.setInt("y", position.getY());
        tag.setInt("z", position.getZ());
        return tag;
    }

    // The tag sent to clients: the saved data.
    public NBTTagCompound b() {
        return save(new NBTTagCompound());
    }
}
