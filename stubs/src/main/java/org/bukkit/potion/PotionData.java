// Stand-in for the Bukkit API's PotionData: a potion's type.
package org.bukkit.potion;

public class PotionData {

    private final PotionType type;

    public PotionData(PotionType type) { this.type = type; }

    public PotionType getType() { return type; }
}
