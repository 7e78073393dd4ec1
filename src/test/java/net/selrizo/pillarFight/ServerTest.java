package net.selrizo.pillarFight;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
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
}
