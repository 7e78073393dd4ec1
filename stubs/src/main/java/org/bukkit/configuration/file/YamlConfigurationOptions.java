// Stand-in for the Bukkit API's YamlConfigurationOptions: the header written on save.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private String header;

    public String header() { return header; }
    public YamlConfigurationOptions header(String text) { header = text; return this; }
    /** YamlConfiguration.addDefault copies every default in, so this changes nothing. */
    public YamlConfigurationOptions copyDefaults(boolean copy) { return this; }
}
