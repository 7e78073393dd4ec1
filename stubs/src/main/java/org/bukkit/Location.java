// Stand-in for the Bukkit API's Location: a place in a world with its facing; equal when all parts are.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World world, double x, double y, double z, float yaw, float pitch) {

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public Location add(double dx, double dy, double dz) { return new Location(world, x + dx, y + dy, z + dz, yaw, pitch); }
    public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    @Override
    public String toString() { return String.format("%s %.1f %.1f %.1f", world.getName(), x, y, z); }
}
