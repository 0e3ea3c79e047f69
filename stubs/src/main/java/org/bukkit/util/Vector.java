// Stand-in for Bukkit's org.bukkit.util.Vector.
package org.bukkit.util;

/**
 * Unlike Bukkit's, only x and z have accessors; no arithmetic.
 */
public class Vector implements Cloneable {
    private double x, y, z;

    public Vector() {}

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public Vector setX(double x) {
        this.x = x;
        return this;
    }

    public double getZ() { return z; }

    public Vector setZ(double z) {
        this.z = z;
        return this;
    }

    @Override
    public Vector clone() { return new Vector(x, y, z); }

    @Override
    public String toString() { return x + "," + y + "," + z; }
}
