/*
 * A serializable ground entry: a block material, a data byte and a weight. Only the weight has a
 * getter; the material field is public and can be reassigned.
 */
package bravimex;

import java.io.Serializable;

import org.bukkit.Material;

public class GroundMaterial implements Serializable {
    public Material material;
    private final byte data;
    private final double weight;

    public GroundMaterial(Material material, byte data, double weight) {
        this.material = material;
        this.data = data;
        this.weight = weight;
    }

    public double getWeight() {
        return this.weight;
    }
}
