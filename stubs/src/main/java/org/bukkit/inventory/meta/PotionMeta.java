// Stand-in for the Bukkit API's PotionMeta: the meta of a potion, with its base potion.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionData;

public class PotionMeta extends ItemMeta {

    private PotionData base;

    public void setBasePotionData(PotionData data) { base = data; }

    @Override
    public String toString() { return super.toString() + " potion " + (base == null ? null : base.getType()); }
}
