// Stand-in for the Bukkit API's PersistentDataType: the type of a kept value.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {
    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>();
}
