package ru.velrira.mjobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the stand-in server in a new folder with the plugin loaded from target/classes through its
 * plugin.yml, and an op player "p" online.
 */
public abstract class ServerTest {
    @TempDir
    protected File folder;
    protected StandInServer server;
    protected ByteArrayOutputStream log;

    @BeforeEach
    public void startServer() {
        start();
        run("join p", "op p");
    }

    @AfterEach
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    protected void start(String... without) {
        log = new ByteArrayOutputStream();
        server = new StandInServer(folder, new PrintStream(log, true), without);
        server.start(new File("target/classes"));
    }

    /** Stops the server and starts a new one on the same folder, as a restart does. */
    protected void restart() {
        server.stop();
        start();
        run("join p", "op p");
    }

    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines)
            out.append(server.run(line));
        return out.toString();
    }

    protected void assertRun(String expected, String... lines) {
        String out = run(lines);
        assertTrue(out.contains(expected), () -> "expected \"" + expected + "\" in:\n" + out);
    }

    protected Player player() {
        return Bukkit.getPlayerExact("p");
    }

    protected Material block(int x, int y, int z) {
        return Bukkit.getWorld("world").getBlockAt(x, y, z).getType();
    }

    protected double balance() {
        return Main.economy.getBalance(player());
    }
}
