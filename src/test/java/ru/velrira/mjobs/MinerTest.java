/*
 * Runs the miner job through command scripts: mineAndRoute builds mine m1 around one coal ore and
 * route w1, whose storage receives sold ore and whose carts carry it away. Mined ore is told apart
 * by its lore. The tests check mining, ore growing back, selling, price caps, carts, the ways ore
 * is kept inside the job, and reading prices from config.
 */
package ru.velrira.mjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import ru.velrira.mjobs.jobs.JobManager;
import ru.velrira.mjobs.jobs.miner.MinerRoute;
import ru.velrira.mjobs.utils.Config;

public class MinerTest extends ServerTest {

    /** Mine m1 over 10 60 10 .. 12 62 12 with coal ore at 11 61 11; route w1 storing in 20 64 20 .. 21 64 21, carts from 25 64 20 towards +X. */
    private void mineAndRoute(int time) {
        // addway takes time and direction 1, with the player's position, 25 64 20, as cart spawn;
        // the player then moves to 0 64 0, outside both regions.
        run("set 11 61 11 COAL_ORE", "p sel 10 60 10 12 62 12", "p /mjobs miner addmine m1",
                "p sel 20 64 20 21 64 21", "p pos 25 64 20", "p /mjobs miner addway w1 " + time + " 1", "p pos 0 64 0");
    }

    private ItemStack minedOre(Material type, int amount) {
        // Gives the same lore that mining does, so a test can hand the player mined ore without
        // breaking blocks.
        ItemStack is = new ItemStack(type, amount);
        ItemMeta im = is.getItemMeta();
        im.setLore(Collections.singletonList(ChatColor.RESET + "Mined ore"));
        is.setItemMeta(im);
        return is;
    }

    private boolean holdsOre(Player player) {
        // Any lore counts as mined ore here.
        return Arrays.stream(player.getInventory().getContents()).anyMatch(i -> i != null && i.hasItemMeta() && i.getItemMeta().hasLore());
    }

    @Test
    public void addAndRemoveMine() {
        run("set 11 61 11 COAL_ORE");
        assertRun("Mine m1 created.", "p sel 10 60 10 12 62 12", "p /mjobs miner addmine m1");
        // M1 finds m1; 12 62 10 lies on the max x face and is inside, while 13 62 10 is not.
        assertTrue(JobManager.getMiner().getMine("M1").isInRegion(Bukkit.getWorld("world").getBlockAt(12, 62, 10).getLocation()));
        assertFalse(JobManager.getMiner().getMine("m1").isInRegion(Bukkit.getWorld("world").getBlockAt(13, 62, 10).getLocation()));
        assertRun("A mine with that name already exists.", "p /mjobs miner addmine M1");
        // Player q has made no selection.
        assertRun("Select the mine with WorldEdit first.", "join q", "op q", "q /mjobs miner addmine m2");
        assertRun("Mine m1 removed.", "p /mjobs miner remmine m1");
        assertNull(JobManager.getMiner().getMine("m1"));
        assertNull(Main.config.get("data.miner.mines.m1"));
    }

    @Test
    public void addAndRemoveWay() {
        mineAndRoute(40);
        MinerRoute route = JobManager.getMiner().getRoute("W1");
        assertEquals(25, route.getMinecartSpawn().getX());
        assertEquals(40, route.getTime());
        assertEquals(1, route.getDirection());
        assertEquals(2.5, route.getSpeed());
        assertTrue(route.getStorage().isInRegion(Bukkit.getWorld("world").getBlockAt(21, 64, 20).getLocation()));
        assertRun("Select the storage with WorldEdit first.", "join q", "op q", "q /mjobs miner addway w2 40 2");
        assertRun("Miner route w1 removed.", "p /mjobs miner remway w1");
        assertNull(JobManager.getMiner().getRoute("w1"));
        assertNull(Main.config.get("data.miner.routes.w1"));
    }

    @Test
    public void miningGivesTaggedOreAndTheOreComesBack() {
        mineAndRoute(40);
        // Breaking puts the ore in slot 0 and leaves stone where it was.
        run("p break 11 61 11");
        ItemStack ore = player().getInventory().getItem(0);
        assertEquals(Material.COAL_ORE, ore.getType());
        assertEquals(ChatColor.RESET + "Mined ore", ore.getItemMeta().getLore().get(0));
        assertEquals(Material.STONE, block(11, 61, 11));
        server.tick(20);
        assertEquals(Material.STONE, block(11, 61, 11));
        // An ore time of -1 makes every taken ore past due on the next tick.
        Main.config.set("settings.miner.ore_time", -1);
        server.tick(20);
        assertEquals(Material.COAL_ORE, block(11, 61, 11));

        // Glowing redstone ore gives plain redstone ore.
        run("set 10 60 10 GLOWING_REDSTONE_ORE", "p break 10 60 10");
        assertEquals(Material.REDSTONE_ORE, player().getInventory().getItem(1).getType());

        // 12 62 12 is in the mine but holds no ore.
        assertRun("Only ore can be mined here.", "p break 12 62 12");
        // The refusal also leaves the ore in place.
        assertRun("You can not mine in creative mode.", "join q", "q gamemode CREATIVE", "q break 11 61 11");
        assertEquals(Material.COAL_ORE, block(11, 61, 11));
    }

    @Test
    public void sellingIntoTheStorage() {
        mineAndRoute(40);
        run("p break 11 61 11");
        // One mined coal ore sells for 2 and stays in the storage as a block.
        assertRun("Ore sold for 2.", "p place 20 64 20");
        assertEquals(2, balance());
        assertEquals(Material.COAL_ORE, block(20, 64, 20));
        assertFalse(holdsOre(player()));

        // Coal ore without the lore is refused and not placed.
        assertRun("Only mined ore can be sold here.", "p hold COAL_ORE", "p place 21 64 20");
        assertEquals(Material.AIR, block(21, 64, 20));
        assertRun("Nothing can be placed in a mine.", "p place 10 62 10");

        // Three mined ores in creative mode are refused, and the balance stays 2.
        player().setItemInHand(minedOre(Material.COAL_ORE, 3));
        player().setGameMode(GameMode.CREATIVE);
        assertRun("You can not sell in creative mode.", "p place 21 64 20");
        assertEquals(2, balance());
    }

    @Test
    public void priceIsCappedAtTheStackSize() {
        mineAndRoute(40);
        player().setItemInHand(minedOre(Material.COAL_ORE, 100));
        // 100 ores at 2 each are capped at 64: 128 is paid and 36 stay in hand; ten more pay 20,
        // making 148 in all.
        assertRun("Ore sold for 128.", "p place 20 64 20");
        assertEquals(36, player().getItemInHand().getAmount());
        player().setItemInHand(minedOre(Material.COAL_ORE, 10));
        assertRun("Ore sold for 20.", "p place 21 64 20");
        assertEquals(148, balance());
    }

    @Test
    public void cartsCarryTheStorageOff() {
        mineAndRoute(2);
        // Iron ore with data value 1 is placed in the storage by hand.
        run("set 20 64 21 IRON_ORE:1");
        server.tick(20);
        // With route time 2, no cart is out after the first 20 ticks, and one is after the next
        // 20.
        assertTrue(Bukkit.getWorld("world").getEntities().isEmpty());
        server.tick(20);
        Minecart cart = (Minecart) Bukkit.getWorld("world").getEntities().get(0);
        assertEquals(25, cart.getLocation().getBlockX());
        assertEquals(Material.IRON_ORE, cart.getDisplayBlock().getItemType());
        // The cart moves along +X, matching direction 1.
        assertEquals(0.625, cart.getVelocity().getX());
        assertEquals(0, cart.getVelocity().getZ());
        assertEquals(Material.AIR, block(20, 64, 21));
        // The next cart replaces it; with the storage empty none follows.
        server.tick(40);
        assertTrue(Bukkit.getWorld("world").getEntities().isEmpty());
    }

    @Test
    public void oreStaysInTheJob() {
        mineAndRoute(40);
        run("p break 11 61 11");
        assertRun("The storage can not be broken.", "set 20 64 20 COAL_ORE", "p break 20 64 20");
        assertEquals(Material.COAL_ORE, block(20, 64, 20));
        assertRun("Mined ore can only be sold into a storage.", "p craft");
        assertRun("cancelled", "p drop");
        // Moving the ore into a chest is cancelled; moving it inside the player's own inventory is
        // not.
        assertRun("cancelled", "p invclick 0 CHEST");
        assertFalse(run("p invclick 0").contains("cancelled"));
        assertRun("Mined ore can only be sold into a storage.", "p interact ITEM_FRAME");
        assertRun("Mined ore can only be sold into a storage.", "p place 30 64 30");
        // The game mode change is refused while mined ore is carried.
        run("p gamemode CREATIVE");
        assertEquals(GameMode.SURVIVAL, player().getGameMode());
        assertRun("You can not use that command while carrying mined ore.", "p /spawn");
        assertTrue(holdsOre(player()));
        // Teleporting takes the mined ore away.
        run("p tp 0 64 5");
        assertFalse(holdsOre(player()));
        player().getInventory().addItem(minedOre(Material.COAL_ORE, 1));
        // Mined ore is not dropped on death.
        assertFalse(run("p die").contains("COAL_ORE"));
    }

    @Test
    public void pricesSkipBadLines() {
        // Only the three-field line is kept: the test then finds coal without a price and iron at
        // 5.
        Main.config.set("settings.miner.prices", List.of("16 2", "14 8 64 1", "15 5 64"));
        Config.save(Main.config, "config.yml");
        // The reload rereads the prices saved just before.
        run("p /mjobs reload");
        mineAndRoute(40);
        player().setItemInHand(minedOre(Material.COAL_ORE, 1));
        assertRun("This ore has no price.", "p place 20 64 20");
        player().setItemInHand(minedOre(Material.IRON_ORE, 1));
        assertRun("Ore sold for 5.", "p place 20 64 20");
    }
}
