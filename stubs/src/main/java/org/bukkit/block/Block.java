// Stand-in for the Bukkit API's Block: the block at whole coordinates of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public record Block(World world, int x, int y, int z) {

    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return world.getBlocks().getOrDefault(this, Material.AIR); }

    public void setType(Material type) {
        if (type == Material.AIR) world.getBlocks().remove(this);
        else world.getBlocks().put(this, type);
    }
}
