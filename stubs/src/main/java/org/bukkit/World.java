// Stand-in for the Bukkit API's World: a name, the blocks set in it by block coordinates, particles.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

    private final String name;
    private final Map<Block, Material> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    /** The blocks that are not air, by position. */
    public Map<Block, Material> getBlocks() { return blocks; }

    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double speed) {
        Bukkit.getServer().print("[" + name + "] particle " + particle + " x" + count + " at " + at);
    }
}
