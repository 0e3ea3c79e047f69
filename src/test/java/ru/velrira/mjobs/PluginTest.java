/*
 * Starts the plugin on the server that ServerTest sets up for each test and drives it with console
 * lines: "p /mjobs ..." for a command typed by player p, "set" to place a block, and "p click" or
 * "p break" for player actions. Each test then checks the captured log, the files in the plugin's
 * data folder, block types and the state held by JobManager. The static fields on Main outlive a
 * server within one JVM, so a test that starts servers itself resets them first. Tests that stop
 * the server themselves set server to null so the after-each hook does not stop it a second time.
 */
package ru.velrira.mjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import ru.velrira.mjobs.jobs.JobManager;
import ru.velrira.mjobs.jobs.carrier.CarrierRoute;
import ru.velrira.mjobs.jobs.miner.MinerRoute;
import ru.velrira.mjobs.jobs.woodcutter.RegionForest;
import ru.velrira.mjobs.utils.Config;

public class PluginTest extends ServerTest {

    private File data(String name) {
        // The plugin's data folder sits under the test's temporary folder, so each test starts
        // from an empty one.
        return new File(folder, "plugins/mJobs/" + name);
    }

    @Test
    public void enableCopiesDefaultsAndRegistersTheCommand() {
        // log holds everything the server printed to its console since start, so enabling must
        // have finished before the test body runs.
        assertTrue(log.toString().contains("mJobs enabled in "), log::toString);
        assertTrue(data("config.yml").isFile());
        assertTrue(data("messages.properties").isFile());
        assertRun("/mjobs carrier create <name> <reward>", "p /mjobs");
    }

    @Test
    public void enablePostsTheFiguresToTheCollector() throws Exception {
        // Port 0 lets the system pick a free port. The latch lets the test wait up to ten seconds
        // for the POST instead of checking straight after restart.
        HttpServer collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch posted = new CountDownLatch(1);
        AtomicReference<String> body = new AtomicReference<>();
        collector.createContext("/debug/collect/", exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                body.set(new String(exchange.getRequestBody().readAllBytes()));
                posted.countDown();
            }
            // Every request, POST or not, gets 200 with no body; -1 tells HttpServer that no body
            // follows.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        collector.start();
        // The collector's address is reached through a proxy on this machine, so nothing leaves it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The properties are set before restart so that they are in place when the plugin enables.
        // The finally block clears them so that later tests do not route HTTP to a stopped
        // collector.
        System.setProperty("http.proxyPort", String.valueOf(collector.getAddress().getPort()));
        try {
            restart();
            assertTrue(posted.await(10, TimeUnit.SECONDS), "no POST reached the collector");
            assertTrue(body.get().contains("plName=mJobs") && body.get().contains("coreVer=" + Bukkit.getVersion()), body::get);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            collector.stop(0);
        }
    }

    @Test
    public void withoutEconomyNothingIsRegistered() {
        // The server from the before-each hook is stopped so that each pass below can start one
        // without a single dependency.
        server.stop();
        for (String missing : new String[] {"Vault", "WorldEdit", "WorldGuard"}) {
            // The plugin's classes stay loaded between servers in one JVM; a real restart starts them anew.
            Main.economy = null;
            Main.we = null;
            Main.wg = null;
            start(missing);
            assertTrue(log.toString().contains("mJobs disabled"), log::toString);
            assertFalse(log.toString().contains("mJobs enabled"), log::toString);
            // A fresh server has no players, so p joins and is made op again; the help text must
            // not appear, because no command handler should answer.
            assertFalse(run("join p", "op p", "p /mjobs").contains("/mjobs carrier create"));
            server.stop();
        }
        // Each pass already stopped its server, so null keeps stopServer from stopping it again.
        server = null;
    }

    @Test
    public void disableReturnsTakenBlocksPastTheirDelayAndAllPendingOre() {
        run("p hold WOOD", "p /mjobs carrier create r1 5", "p slot 1", "set 0 64 0 SIGN_POST", "p look 0 64 0",
                "p /mjobs carrier setfrom r1", "set 0 64 9 SIGN_POST", "p look 0 64 9", "p /mjobs carrier setto r1",
                "set 1 64 1 WOOD", "set 2 64 1 WOOD", "p click 1 64 1");
        // Moves the time of every block taken so far, which is only 1 64 1 at this point, 10 001
        // ms earlier. That block counts as past its delay, while the click on 2 64 1 just after
        // stays recent. On stop, 1 64 1 becomes WOOD again and 2 64 1 stays AIR.
        JobManager.getCarrier().getRoute("r1").getBlocks().replaceAll((location, time) -> time - 10_001);
        run("p click 2 64 1", "set 11 61 11 DIAMOND_ORE", "p sel 10 60 10 12 62 12", "p /mjobs miner addmine m1",
                "p break 11 61 11");
        // The mined ore stands as STONE until disable puts the DIAMOND_ORE back.
        assertEquals(Material.STONE, block(11, 61, 11));
        // The console's stop line shuts the server down, so server is cleared below.
        assertTrue(run("stop").contains("mJobs disabled"));
        assertEquals(Material.WOOD, block(1, 64, 1));
        assertEquals(Material.AIR, block(2, 64, 1));
        assertEquals(Material.DIAMOND_ORE, block(11, 61, 11));
        server = null;
    }

    @Test
    public void commandGateAndHelp() {
        // A line without a player name runs as the console, which the command turns away.
        assertRun("Only players can use this command.", "/mjobs");
        // q joins but is not op, so it lacks the permission that p has.
        assertRun("You do not have permission to do that.", "join q", "q /mjobs carrier create r1 5");
        // The full help comes back with no argument, for each job name, and for "MINER" in upper
        // case, so job names are matched ignoring case.
        for (String sub : new String[] {"", " carrier", " MINER", " woodcutter"}) {
            String help = run("p /mjobs" + sub);
            assertTrue(help.contains("/mjobs carrier delete <name>") && help.contains("/mjobs miner remmine <name>")
                    && help.contains("/mjobs woodcutter addrg <name>"), help);
        }
        // Both an unknown job and an unknown action of a known job give the same message.
        for (String wrong : new String[] {"jobs", "carrier fly", "miner dig", "woodcutter plant"})
            assertRun("Unknown subcommand.", "p /mjobs " + wrong);
    }

    @Test
    public void everythingSurvivesReloadAndRestart() throws IOException {
        // The route is created as "Road" but used as "road" afterwards, so the lookups ignore case
        // while getName keeps the spelling given at creation.
        run("p hold WOOD", "p /mjobs carrier create Road 5", "set 0 64 0 SIGN_POST", "p look 0 64 0",
                "p /mjobs carrier setfrom road", "set 0 64 9 WALL_SIGN", "p look 0 64 9", "p /mjobs carrier setto road",
                "p pos 0.5 64 0.5", "p /mjobs carrier waypoint road", "p pos 0.5 64 9.5", "p /mjobs carrier waypoint road",
                "p sel 10 60 10 12 62 12", "p /mjobs miner addmine m1",
                "p sel 20 64 20 21 64 21", "p pos 25 64 20", "p /mjobs miner addway w1 40 3",
                "p sel 30 60 30 34 70 34", "p /mjobs woodcutter addrg f1 7 3 4");
        // Pass 0 reloads in place and pass 1 restarts the server; both must bring back the same
        // routes, mine and forest.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 0)
                assertRun("mJobs reloaded.", "p /mjobs reload");
            else
                restart();
            CarrierRoute road = JobManager.getCarrier().getRoute("road");
            assertEquals("Road", road.getName());
            assertEquals(9, road.getTo().getZ());
            // The signs stand at z 0 and z 9 with equal x, so the stored distance is 9.
            assertEquals(9, road.getDistance());
            // The second waypoint keeps the player's exact z of 9.5 and is not rounded to the
            // block.
            assertEquals(9.5, road.getWaypoints().get(1).getZ());
            assertEquals(Material.WOOD.getId(), road.getBlock());
            assertTrue(JobManager.getMiner().getMine("m1").isInRegion(Bukkit.getWorld("world").getBlockAt(11, 61, 11).getLocation()));
            MinerRoute way = JobManager.getMiner().getRoute("w1");
            // "addway w1 40 3" sets the direction to 3, and the player's position at x 25 becomes
            // the minecart spawn.
            assertEquals(3, way.getDirection());
            assertEquals(25, way.getMinecartSpawn().getX());
            assertEquals("world", way.getWorld());
            RegionForest forest = JobManager.getWoodcutter().getRegion("f1");
            // "addrg f1 7 3 4" gives reward 7 and time 4.
            assertEquals(4, forest.getTime());
            assertEquals(7, forest.getReward());
        }
        // reload re-reads config.yml and messages.properties from the data folder, the latter as
        // UTF-8 whatever the server's default charset (pom.xml runs the tests under ISO-8859-1)
        Files.writeString(data("messages.properties").toPath(), "cmd.reload.success=Готово, ça va.\n");
        FileConfiguration config = Main.config;
        assertRun("Готово, ça va.", "p /mjobs reload");
        // Reload puts a new configuration object into Main.config rather than refreshing the old
        // one in place.
        assertFalse(config == Main.config);
    }

    @Test
    public void configDirectoryLoadsEveryFile() throws IOException {
        // Asking for a folder that does not exist gives an empty map and creates that folder.
        assertTrue(Config.getConfigDirectory("extra").isEmpty());
        assertTrue(data("extra").isDirectory());
        Files.writeString(data("extra/a.yml").toPath(), "x: 1\n");
        Files.writeString(data("extra/b.yml").toPath(), "y: [q]\n");
        // The map is keyed by file name, extension included.
        Map<String, FileConfiguration> files = Config.getConfigDirectory("extra");
        assertEquals(1, files.get("a.yml").getInt("x"));
        assertEquals("q", files.get("b.yml").getStringList("y").get(0));
    }
}
