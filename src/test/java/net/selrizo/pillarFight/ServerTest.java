package net.selrizo.pillarFight;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the stand-in server in a fresh folder with PillarFight loaded as the console loads it,
 * and runs console lines against it.
 */
abstract class ServerTest {

    @TempDir
    Path folder;
    Server server;
    private Console console;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder.toFile(), null);
        server.load(getClass().getClassLoader());
        console = new Console(server);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Stops the server and starts a new one in the same folder. */
    void restart() throws Exception {
        stop();
        start();
    }

    /** Runs the console lines and returns the lines they printed. */
    List<String> run(String... lines) {
        int from = server.getLog().size();
        for (String line : lines) console.run(line);
        List<String> log = server.getLog();
        return log.subList(from, log.size());
    }

    /** Has the op Admin set up an enabled arena: spawns at z 100 and 200, pillars at x 10, 20, ... */
    void arena(String name, int pillars, int minPlayers) {
        if (server.getPlayerExact("Admin") == null) run("join Admin", "op Admin");
        run("/pf createarena " + name, "tp Admin 0 64 100", "Admin /pf setwaitingspawn " + name,
                "tp Admin 0 64 200", "Admin /pf setspectatorspawn " + name, "/pf setminplayers " + name + " " + minPlayers);
        for (int i = 1; i <= pillars; i++) run("tp Admin " + 10 * i + " 80 0", "Admin /pf setpillar " + name);
        run("tp Admin 0 64 0", "/pf enable " + name);
    }

    /** Sets a value in config.yml on disk and has the console reload it. */
    void setConfig(String path, Object value) throws IOException {
        File file = folder.resolve("plugins/PillarFight/config.yml").toFile();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        run("/pf reload");
    }

    /** A data file of the plug-in as it stands on disk. */
    YamlConfiguration data(String file) {
        return YamlConfiguration.loadConfiguration(folder.resolve("plugins/PillarFight/" + file).toFile());
    }

    static void assertPrinted(List<String> out, String... lines) {
        for (String line : lines) {
            assertTrue(out.contains(line), () -> "missing \"" + line + "\" in\n" + String.join("\n", out));
        }
    }
}
