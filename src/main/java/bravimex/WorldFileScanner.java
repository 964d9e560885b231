package bravimex;

// Reads the NBT files of a world's folder and prints what they hold (one implementation per server version)
public abstract class WorldFileScanner {
    /**
     * Implementations get the world by name; the flag's use is theirs.
     */
    public abstract void scanWorld(String worldName, boolean flag);
}
