/*
 * Tests the woodcutter job's forest regions. One test creates a forest from a WorldEdit cuboid
 * selection, rejects a second one with no selection or a taken name, and removes it, checking that
 * it stays gone after restart. The other breaks logs inside and outside a forest to check the hits
 * needed, the payment and the regrowth on a later job tick.
 */
package ru.velrira.mjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import ru.velrira.mjobs.jobs.JobManager;
import ru.velrira.mjobs.jobs.woodcutter.RegionForest;

public class WoodcutterTest extends ServerTest {

    @Test
    public void addAndRemoveForest() {
        assertRun("Forest created.", "p sel 30 60 30 34 70 34", "p /mjobs woodcutter addrg f1 7 3 0");
        // The forest made as "f1" is found as "F1", so region names are matched ignoring case.
        RegionForest forest = JobManager.getWoodcutter().getRegion("F1");
        assertEquals(7, forest.getReward());
        assertEquals(3, forest.getHealth());
        assertEquals(0, forest.getTime());
        // Creating a forest clears the player's WorldEdit selection, which is why the next addrg
        // is refused.
        assertNull(Main.we.getSelection(player()));
        assertRun("Select the forest with WorldEdit first.", "p /mjobs woodcutter addrg f2 7 3 0");
        assertRun("A forest with that name already exists.", "p /mjobs woodcutter addrg F1 7 3 0");
        assertRun("Forest removed.", "p /mjobs woodcutter remrg f1");
        assertNull(JobManager.getWoodcutter().getRegion("f1"));
        // Removal also deletes the entry under data.woodcutter.forests, so the restart below does
        // not bring the forest back.
        assertNull(Main.config.get("data.woodcutter.forests.f1"));
        restart();
        assertNull(JobManager.getWoodcutter().getRegion("f1"));
    }

    @Test
    public void logTakesHealthHitsPaysAndGrowsBack() throws InterruptedException {
        // Health 3 means the first two breaks leave the LOG standing and only the third pays the
        // reward of 7.
        run("p sel 30 60 30 34 70 34", "p /mjobs woodcutter addrg f1 7 3 0", "set 31 64 31 LOG:2", "set 40 64 40 LOG");
        run("p break 31 64 31", "p break 31 64 31");
        assertEquals(Material.LOG, block(31, 64, 31));
        assertEquals(0, balance());
        assertRun("Log chopped. You earned 7.", "p break 31 64 31");
        assertEquals(7, balance());
        assertEquals(Material.AIR, block(31, 64, 31));
        // Logs outside a forest break at once and pay nothing.
        run("p break 40 64 40");
        assertEquals(Material.AIR, block(40, 64, 40));
        assertEquals(7, balance());
        // TIME 0: back on the next job tick, as the same block.
        Thread.sleep(5);
        server.tick(20);
        // "LOG:2" shows that the data value 2 came back as well as the type.
        assertTrue(run("block 31 64 31").contains("LOG:2"));
        // The count starts again for the grown log.
        run("p break 31 64 31");
        // The regrown log needs three breaks again, so one break leaves it standing.
        assertEquals(Material.LOG, block(31, 64, 31));
    }
}
