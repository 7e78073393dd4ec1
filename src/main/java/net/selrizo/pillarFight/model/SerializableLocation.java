package net.selrizo.pillarFight.model;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

/**
 * A location stored by world name, so it can be saved to and loaded from a config section.
 */
public class SerializableLocation {

    private final String world;
    private final double x, y, z;
    private final float yaw, pitch;

    public SerializableLocation(Location loc) {
        this(loc.getWorld().getName(), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
    }

    private SerializableLocation(String world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public Location toLocation() {
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }

    public void save(ConfigurationSection section) {
        section.set("world", world);
        section.set("x", x);
        section.set("y", y);
        section.set("z", z);
        section.set("yaw", yaw);
        section.set("pitch", pitch);
    }

    /**
     * Returns null for a null section, so a missing spawn or lobby stays unset.
     */
    public static SerializableLocation load(ConfigurationSection section) {
        if (section == null) return null;
        return new SerializableLocation(section.getString("world", "world"),
                section.getDouble("x", 0), section.getDouble("y", 0), section.getDouble("z", 0),
                (float) section.getDouble("yaw", 0), (float) section.getDouble("pitch", 0));
    }
}
