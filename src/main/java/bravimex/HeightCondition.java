package bravimex;

import java.io.Serializable;

// A height band (inclusive) a block entry may be placed in
public class HeightCondition implements Serializable {
    private final int minY;
    private final int maxY;

    public HeightCondition(int minY, int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * Both ends are inclusive: minY 10 and maxY 20 cover both 10 and 20.
     */
    public boolean covers(int y) {
        return y >= this.minY && y <= this.maxY;
    }
}
