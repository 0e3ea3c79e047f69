/*
 * Runs the carrier job through command scripts: route() builds route r1 with its two signs,
 * waypoints and planks, and the tests then pick planks up as boxes, deliver them, tick the server
 * and try ways to move boxes out of the job. run returns the text the commands produced, and
 * assertRun expects a given text in it. The last test calls CarrierRoute and Carrier directly.
 */
package ru.velrira.mjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import ru.velrira.mjobs.jobs.JobManager;
import ru.velrira.mjobs.jobs.carrier.Carrier;
import ru.velrira.mjobs.jobs.carrier.CarrierRoute;

public class CarrierTest extends ServerTest {

    /**
     * Route r1 of planks paying 5 a box: start sign at 0 64 0, end sign at 0 64 20, waypoints 10
     * blocks apart, two planks beside the start, and p holding an empty slot.
     */
    private void route() {
        // Slot 1 is empty when the planks are clicked, so the first box lands there; the player
        // ends at 0 64 1, beside the start sign and the planks at 1 64 1 and 2 64 1.
        run("p hold WOOD", "p /mjobs carrier create r1 5", "p slot 1",
                "set 0 64 0 SIGN_POST", "p look 0 64 0", "p /mjobs carrier setfrom r1",
                "set 0 64 20 SIGN_POST", "p look 0 64 20", "p /mjobs carrier setto r1",
                "p pos 0 64 0", "p /mjobs carrier waypoint r1", "p pos 0 64 10", "p /mjobs carrier waypoint r1",
                "p pos 0 64 20", "p /mjobs carrier waypoint r1", "p pos 0 64 1",
                "set 1 64 1 WOOD", "set 2 64 1 WOOD");
    }

    private CarrierRoute r1() {
        return JobManager.getCarrier().getRoute("r1");
    }

    private Location at(double x, double y, double z) {
        return new Location(Bukkit.getWorld("world"), x, y, z);
    }

    /**
     * -1 means no slowness; amplifier 1 is level II.
     */
    private int slowness(Player player) {
        return player.getActivePotionEffects().stream().filter(e -> e.getType().equals(PotionEffectType.SLOW))
                .mapToInt(PotionEffect::getAmplifier).findFirst().orElse(-1);
    }

    /**
     * A box is recognised by its display name alone.
     */
    private boolean holdsBox(Player player) {
        return Arrays.stream(player.getInventory().getContents()).anyMatch(i -> i != null && i.hasItemMeta() && "Box".equals(i.getItemMeta().getDisplayName()));
    }

    @Test
    public void createAndDelete() {
        assertRun("Route r1 created", "p hold WOOD", "p /mjobs carrier create r1 5");
        // Looking up R1 finds r1, so route names ignore case.
        assertEquals(5, JobManager.getCarrier().getRoute("R1").getReward());
        // The route stores the held material as its numeric id.
        assertEquals(Material.WOOD.getId(), r1().getBlock());
        assertRun("Route R1 deleted.", "p /mjobs carrier delete R1");
        assertNull(r1());
        assertNull(Main.config.get("data.carrier.routes.r1"));
    }

    @Test
    public void signsEndTheRoute() {
        route();
        assertTrue(r1().isReady());
        // isEqual floors the location, so 0.5 64.2 20.9 matches the end sign at 0 64 20, while 0
        // 65 20 differs in y.
        assertTrue(r1().getFrom().isEqual(at(0, 64, 0)));
        assertTrue(r1().getTo().isEqual(at(0.5, 64.2, 20.9)));
        assertFalse(r1().getTo().isEqual(at(0, 65, 20)));
        // The signs stand 20 blocks apart on z.
        assertEquals(20, r1().getDistance());

        // Slot 0 still holds planks, so r2 can be created before switching back to the empty slot.
        run("p slot 0", "p /mjobs carrier create r2 1", "p slot 1");
        assertRun("Look at a sign.", "p look 1 64 1", "p /mjobs carrier setfrom r2");
        assertRun("Look at a sign.", "p /mjobs carrier setto r2");
        // A sign of r1 is refused for r2 at either end.
        assertRun("That sign already belongs to route r1.", "p look 0 64 20", "p /mjobs carrier setfrom r2");
        assertRun("That sign already belongs to route r1.", "p look 0 64 0", "p /mjobs carrier setto r2");
        assertRun("There is no such route.", "p /mjobs carrier setfrom r3");
        assertRun("There is no such route.", "p /mjobs carrier setto r3");
    }

    @Test
    public void waypointIsThePlayersPosition() {
        run("p hold WOOD", "p /mjobs carrier create r1 5");
        assertRun("Waypoint added.", "p pos 3.5 64 7.25", "p /mjobs carrier waypoint r1");
        assertEquals(3.5, r1().getWaypoints().get(0).getX());
        assertEquals(7.25, r1().getWaypoints().get(0).getZ());
    }

    @Test
    public void pickUpTakesTheBlockAndSlowsDown() {
        route();
        assertRun("You picked up a box.", "p click 1 64 1");
        assertEquals(Material.AIR, block(1, 64, 1));
        ItemStack box = player().getInventory().getItem(1);
        assertEquals(Material.WOOD, box.getType());
        assertEquals("Box", box.getItemMeta().getDisplayName());
        // One box gives amplifier 1, as effectAmplifier(1) expects below.
        assertEquals(1, slowness(player()));
        // Right-clicking an entity picks up the block the player looks at.
        assertRun("You picked up a box.", "p look 2 64 1", "p interact PIG");
        assertEquals(Material.AIR, block(2, 64, 1));
        // Out of settings.carrier.range of the start sign nothing happens.
        assertFalse(run("set 1 64 12 WOOD", "p click 1 64 12").contains("picked up"));
    }

    @Test
    public void pickUpRefusals() {
        route();
        // With maxBoxes 1, the second plank is refused.
        Main.config.set("settings.carrier.maxBoxes", 1);
        run("p click 1 64 1");
        assertRun("You can not carry more boxes.", "p click 2 64 1");

        // Route r2 carries stone and starts at a wall sign, so clicking its stone while holding an
        // r1 box is refused.
        run("p slot 3", "p hold STONE", "p /mjobs carrier create r2 1", "set 0 64 40 WALL_SIGN", "p look 0 64 40",
                "p /mjobs carrier setfrom r2", "set 0 64 50 SIGN_POST", "p look 0 64 50", "p /mjobs carrier setto r2",
                "set 1 64 41 STONE");
        assertRun("You are carrying boxes of another route.", "p click 1 64 41");
        assertRun("You are carrying boxes of another route.", "p look 1 64 41", "p interact PIG");

        run("join q");
        // Slots 0 to 35 are a player's main inventory, so q has no room for a box.
        for (int slot = 0; slot < 36; slot++)
            Bukkit.getPlayerExact("q").getInventory().setItem(slot, new ItemStack(Material.DIRT));
        assertRun("Your inventory is full.", "q click 2 64 1");
    }

    @Test
    public void deliveryPaysRewardTimesBoxes() {
        route();
        assertRun("You have no boxes to deliver.", "p click 0 64 20");
        run("p click 1 64 1", "p click 2 64 1");
        // Two boxes at reward 5 pay 10.
        assertRun("Boxes delivered. You earned 10.", "p click 0 64 20");
        assertEquals(10, balance());
        assertEquals(-1, slowness(player()));
        assertFalse(holdsBox(player()));
    }

    @Test
    public void tickShowsThePathStripsEffectsReturnsBlocksAndLosesStrayers() {
        route();
        run("p click 1 64 1");
        player().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 1));
        // Twenty ticks make one second; after them the path shows as flame particles, and the
        // added speed is gone, leaving only slowness.
        server.tick(20);
        assertTrue(player().getParticles().contains(Particle.FLAME));
        assertEquals(List.of(PotionEffectType.SLOW), player().getActivePotionEffects().stream().map(PotionEffect::getType).toList());

        // The block is back 10 s after it was taken.
        assertEquals(Material.AIR, block(1, 64, 1));
        // Moving each taken block's time 10 001 ms back makes it just older than 10 s, so the next
        // tick returns the plank.
        r1().getBlocks().replaceAll((location, time) -> time - 10_001);
        server.tick(20);
        assertEquals(Material.WOOD, block(1, 64, 1));

        // Within the widest waypoint gap (10) of a waypoint the load stays; farther it is lost.
        run("p pos 9 64 10");
        server.tick(20);
        assertTrue(holdsBox(player()));
        // From 9 64 10 the nearest waypoint, 0 64 10, is 9 away; from 11 64 10 it is 11, past the
        // gap of 10.
        run("p pos 11 64 10");
        server.tick(20);
        assertEquals("You lost your way and your boxes.", player().getMessages().get(player().getMessages().size() - 1));
        assertFalse(holdsBox(player()));
    }

    @Test
    public void boxesStayInTheJob() {
        route();
        run("p click 1 64 1");
        assertRun("cancelled", "p place 5 64 5");
        assertEquals(Material.AIR, block(5, 64, 5));
        assertRun("cancelled", "p drop");
        assertRun("cancelled", "p invclick 1");
        assertRun("cancelled", "p interact ITEM_FRAME");
        assertTrue(holdsBox(player()));
        // Milk would clear slowness, so drinking is refused and the amplifier stays 1.
        assertRun("You can not drink milk while carrying boxes.", "p slot 2", "p hold MILK_BUCKET", "p consume");
        assertEquals(1, slowness(player()));
        // The command check ignores case and arguments.
        assertRun("You can not use that command while carrying boxes.", "p /SPAWN");
        assertRun("You can not use that command while carrying boxes.", "p /spawn here");
        String drops = run("p die");
        // Death drops the milk but not the box.
        assertTrue(drops.contains("MILK_BUCKET") && !drops.contains("Box"), drops);
    }

    @Test
    public void teleportEndsTheDelivery() {
        route();
        run("p click 1 64 1");
        // Any teleport, even one toward the end sign, ends the delivery.
        assertRun("You lost your way and your boxes.", "p tp 0 64 19");
        assertFalse(holdsBox(player()));
        assertRun("You have no boxes to deliver.", "p click 0 64 20");
    }

    @Test
    public void lostWayDistanceAndSlownessLevels() {
        run("p hold WOOD", "p /mjobs carrier create r1 5");
        CarrierRoute route = r1();
        assertEquals(0, route.getLongest());
        // Without waypoints, the longest gap is 0 and the nearest distance is Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, route.getNearest(at(0, 0, 0)));
        route.addWayPoint(at(0, 0, 0));
        route.addWayPoint(at(3, 4, 0));
        route.addWayPoint(at(3, 4, 10));
        // The gaps are 5 (0 0 0 to 3 4 0) and 10 (3 4 0 to 3 4 10), so the longest is 10.
        assertEquals(10, route.getLongest());
        // The player's block counts, not the exact position, and the distance is truncated.
        assertEquals(0, route.getNearest(at(3.9, 4.7, 0.5)));
        assertEquals(7, route.getNearest(at(3, 4, 17.9)));

        Carrier carrier = new Carrier("p", route, 0);
        int[] boxes = {0, 1, 2, 3, 4, 5, 6, 7, 40};
        // The amplifier rises by one every two boxes, from 0 for none, and stays at 4 from 7 boxes
        // on.
        int[] amplifiers = {0, 1, 1, 2, 2, 3, 3, 4, 4};
        for (int i = 0; i < boxes.length; i++)
            assertEquals(amplifiers[i], carrier.effectAmplifier(boxes[i]), "boxes " + boxes[i]);
    }
}
