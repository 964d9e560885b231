// Stand-in for the 1.14 server's block entity: the data it saves and loads.
package net.minecraft.server.v1_14_R1;

public class TileEntity {
    private NBTTagCompound data = new NBTTagCompound();

    // Saves the entity's data.
    public NBTTagCompound b() {
        return data.copy();
    }

    public void load(NBTTagCompound tag) {
        this.data = tag.copy();
    }
}
