/*
 * Runs the carrier job: a player takes blocks near a route's start, carries them as named box
 * items under slowness, and is paid reward times boxes on right-clicking the route's end. Routes
 * are loaded from config into a map keyed by lowercased name, and the carriers map, keyed by
 * player name, holds each active delivery. onTick ends deliveries whose route is unfinished or
 * whose player strayed, draws the path, strips other effects and restores taken blocks after ten
 * seconds. The other handlers keep box items from being placed, dropped, moved or framed, and end
 * a delivery on death or teleport.
 */
package ru.velrira.mjobs.jobs.carrier;

import com.google.common.collect.Maps;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.velrira.mjobs.Main;
import ru.velrira.mjobs.jobs.Job;
import ru.velrira.mjobs.utils.Lang;
import ru.velrira.mjobs.utils.LocationDouble;
import ru.velrira.mjobs.utils.LocationIterator;
import ru.velrira.mjobs.utils.ParticleEffect;
import ru.velrira.mjobs.utils.Utils;

public class JobCarrier extends Job {
    /**
     * Keyed by lowercased route name, so getRoute(String) and deleteRoute find a route regardless
     * of case.
     */
    private HashMap<String, CarrierRoute> routes = Maps.newHashMap();
    /**
     * Keyed by player name; an entry means the player has an ongoing delivery, possibly with zero
     * boxes.
     */
    private HashMap<String, Carrier> carriers = Maps.newHashMap();

    public JobCarrier() {
        // getValues(false) lists only direct children, so each key is one route whose value the
        // config already holds as a CarrierRoute.
        for(String name : Main.config.getConfigurationSection("data.carrier.routes").getValues(false).keySet()) {
            routes.put(name.toLowerCase(), (CarrierRoute) Main.config.get("data.carrier.routes." + name));
        }
    }

    @Override
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        Carrier carrier = carriers.get(event.getPlayer().getName());
        // Milk clears all potion effects, which would remove the carrying slowness, so drinking it
        // is refused while boxes are held.
        if (!event.isCancelled() && event.getItem() != null && event.getItem().getType() == Material.MILK_BUCKET &&
                carrier != null && carrier.getBoxes() != 0) {
            event.getPlayer().sendMessage(Lang.getString("jobs.carrier.consume"));
            event.setCancelled(true);
            return;
        }
    }

    /**
     * Returns the first ready route in map order whose block type matches and whose start is
     * closer than settings.carrier.range, which is not necessarily the closest route.
     */
    public CarrierRoute getNearestFrom(Block block) {
        for (CarrierRoute r : routes.values())
            if (r.isReady() && r.getBlock() == block.getType().getId() && r.getFrom().distance(block.getLocation()) <
                    Main.config.getInt("settings.carrier.range"))
                return r;
        return null;
    }

    @Override
    public void onTick() {
        // An explicit iterator lets finished deliveries be removed during the loop.
        Iterator<Map.Entry<String, Carrier>> carriersIterator = carriers.entrySet().iterator();
        while (carriersIterator.hasNext()) {
            Map.Entry<String, Carrier> entry = carriersIterator.next();
            Carrier carrier = entry.getValue();
            CarrierRoute route = carrier.getRoute();
            Player player = Utils.getPlayer(carrier.getPlayer());
            // When Utils.getPlayer gives null, the record is kept unchanged for a later tick.
            if (player == null) {
                continue;
            }
            if (!route.isReady()) {
                carrier.dropBoxes(player);
                carriersIterator.remove();
                continue;
            }
            // Example: if the longest segment is 12 and the player is 13 from every waypoint, the
            // delivery ends. A route with no waypoints gives a nearest distance of
            // Integer.MAX_VALUE and a longest of 0, so any delivery on it ends here.
            if (route.getNearest(player.getLocation()) > route.getLongest()) {
                player.sendMessage(Lang.getString("jobs.carrier.lost_way"));
                carrier.dropBoxes(player);
                carriersIterator.remove();
                continue;
            }

            if (carrier.getBoxes() > 0) {
                // The path is drawn only for routes with three or more waypoints, as flame
                // particles along each segment, with 0.4 passed to LocationIterator.
                if(route.getWaypoints().size() > 2) {
                    for (int x = 1; x < route.getWaypoints().size(); x++) {
                        LocationDouble a = route.getWaypoints().get(x - 1);
                        LocationDouble b = route.getWaypoints().get(x);
                        Iterator<Location> blockIterator = new LocationIterator(a.toLocation(player.getWorld()), b.toLocation(player.getWorld()), .4d);
                        while(blockIterator.hasNext()) {
                            ParticleEffect.FLAME.display(0, 0, 0, 0f, 1, blockIterator.next(), player);
                        }
                    }
                }
            }
            // Every effect except slowness is stripped each tick from any online carrier, whether
            // or not it holds boxes.
            for (PotionEffect effect : player.getActivePotionEffects())
                if (!effect.getType().equals(PotionEffectType.SLOW))
                    player.removePotionEffect(effect.getType());
        }
        // Blocks are restored for all routes every tick, whether or not anyone is carrying on
        // them.
        for (Map.Entry<String, CarrierRoute> entry : routes.entrySet())
            regenBlocks(entry.getValue());
    }

    public void regenBlocks(CarrierRoute route) {
        Iterator<Map.Entry<Location, Long>> blocksIterator = route.getBlocks().entrySet().iterator();
        while (blocksIterator.hasNext()) {
            Map.Entry<Location, Long> block = blocksIterator.next();
            // Example: a block taken at 1000 ms is put back on the first tick after 11000 ms, set
            // to the route's block type and dropped from the map.
            if (block.getValue() + 10000 < System.currentTimeMillis()) {
                block.getKey().getBlock().setTypeId(route.getBlock());
                blocksIterator.remove();
            }
        }
    }

    @Override
    public void onDisable() {
        for (Map.Entry<String, CarrierRoute> entry : routes.entrySet())
            regenBlocks(entry.getValue());
    }

    @Override
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Player pl = event.getPlayer();
        // A null transparent set means only air is seen through; the route is chosen from the
        // block looked at within 200 blocks, not from the clicked entity.
        Block block = pl.getTargetBlock((Set<Material>) null, 200);
        Location blockLoc = block.getLocation();

        // Clicking an item frame while holding a box is cancelled, so the box cannot be put into
        // it.
        if (event.getRightClicked().getType() == EntityType.ITEM_FRAME && Utils.isItemNameEqual(pl.getItemInHand(), Lang.getString("jobs.carrier.item.title"))) {
            event.setCancelled(true);
            return;
        }

        CarrierRoute route = getNearestFrom(block);
        if (route == null) {
            return;
        }

        Carrier c = carriers.get(pl.getName());
        // In this branch c is null, so computeIfAbsent always creates a fresh carrier on this
        // route with zero boxes.
        if (c == null)
            c = carriers.computeIfAbsent(pl.getName(), (x) -> new Carrier(pl.getName(), route, 0));
        else if (c.getRoute() != route) {
            pl.sendMessage(Lang.getString("jobs.carrier.another_route"));
            return;
        }

        if (c.getBoxes() == Main.config.getInt("settings.carrier.maxBoxes")) {
            pl.sendMessage(Lang.getString("jobs.carrier.max_boxes"));
            return;
        }

        // Checking for a free slot here keeps firstEmpty in Carrier.addBox from returning -1.
        if (pl.getInventory().firstEmpty() == -1) {
            pl.sendMessage(Lang.getString("jobs.carrier.inventory_full"));
            return;
        }

        c.addBox(pl, blockLoc);
        pl.setGameMode(GameMode.SURVIVAL);
        pl.setFlying(false);
        pl.sendMessage(Lang.getString("jobs.carrier.picked_up"));
    }

    @Override
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player pl = event.getPlayer();
        // Only right-clicks on a block are handled; left clicks and clicks in the air return at
        // once.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;

        // A held ender pearl box only yields a message; the handler stops before the click can
        // pick up or deliver.
        if (Utils.isItemNameEqual(event.getItem(), Lang.getString("jobs.carrier.item.title")) && event.getItem().getType() == Material.ENDER_PEARL) {
            pl.sendMessage(Lang.getString("jobs.carrier.use"));
            return;
        }

        Block block = event.getClickedBlock();
        boolean isSign = block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN;
        Location blockLoc = block.getLocation();

        // Signs are matched to a route by their exact start or end location; other blocks are
        // matched by type and range through getNearestFrom.
        CarrierRoute route = (isSign ? getRoute(blockLoc) : getNearestFrom(block));
        if (route == null) {
            return;
        }

        // A record is made even for a sign click, but one without boxes is not kept.
        Carrier c = carriers.computeIfAbsent(pl.getName(), (x) -> new Carrier(pl.getName(), route, 0));
        if (isSign && c.getBoxes() == 0)
            carriers.remove(pl.getName());

        // A carrier holding boxes cannot switch routes; one with no boxes is moved to the clicked
        // route below.
        if (c.getBoxes() > 0 && c.getRoute() != route) {
            pl.sendMessage(Lang.getString("jobs.carrier.another_route"));
            return;
        }

        if (c.getRoute() != route)
            c.setRoute(route);

        // Only a non-sign click takes a box; a sign click goes straight to the delivery check.
        if (!isSign) {
            if (c.getBoxes() == Main.config.getInt("settings.carrier.maxBoxes")) {
                pl.sendMessage(Lang.getString("jobs.carrier.max_boxes"));
                return;
            }

            if (pl.getInventory().firstEmpty() == -1) {
                pl.sendMessage(Lang.getString("jobs.carrier.inventory_full"));
                return;
            }

            c.addBox(pl, blockLoc);
            pl.setGameMode(GameMode.SURVIVAL);
            pl.setFlying(false);
            // Flight is also turned off, and both speeds are set back to the Bukkit defaults of
            // 0.1 and 0.2.
            pl.setAllowFlight(false);
            pl.setFlySpeed(0.1f);
            pl.setWalkSpeed(0.2f);

            pl.sendMessage(Lang.getString("jobs.carrier.picked_up"));
        }

        // Delivery happens when the clicked block is the route's end. Example: a reward of 15 with
        // 3 boxes deposits 45, then the boxes are taken away and the record is dropped.
        if (c.getRoute().getTo() != null && c.getRoute().getTo().isEqual(blockLoc)) {
            if (c.getBoxes() == 0) {
                pl.sendMessage(Lang.getString("jobs.carrier.no_boxes"));
                return;
            }

            int reward = c.getRoute().getReward() * c.getBoxes();
            Main.economy.depositPlayer(pl, reward);
            c.dropBoxes(pl);
            carriers.remove(pl.getName());
            pl.sendMessage(MessageFormat.format(Lang.getString("jobs.carrier.sold"), reward));
        }
    }

    @Override
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack is = event.getItemInHand();
        if (Utils.isItemNameEqual(is, Lang.getString("jobs.carrier.item.title")))
            event.setCancelled(true);
    }

    @Override
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Carrier carrier = carriers.get(event.getPlayer().getName());
        if (carrier != null && carrier.getBoxes() != 0) {
            String message = event.getMessage();
            for (String cmd : Main.config.getStringList("settings.carrier.blockedCommands")) {
                // Example with "spawn" listed: "/SPAWN" and "/spawn home" are blocked, but
                // "/spawnpoint" is not. The message is lowercased but the listed name is not, so
                // only lowercase entries match the form with arguments.
                if (message.equalsIgnoreCase("/" + cmd) || message.toLowerCase().startsWith("/" + cmd + " ")) {
                    event.getPlayer().sendMessage(Lang.getString("jobs.carrier.no_command"));
                    event.setCancelled(true);
                    return;
                }
            }
            return;
        }
    }

    @Override
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Boxes are removed from the drops instead of falling on death, and the delivery ends.
        carriers.remove(event.getEntity().getName());
        event.getDrops().removeIf((is) -> is.getItemMeta() != null && Utils.isItemNameEqual(is, Lang.getString("jobs.carrier.item.title")));
    }

    @Override
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player))
            return;
        // For number-key hotbar actions, the affected item sits in the pressed hotbar slot of the
        // bottom inventory, so that slot is checked instead of the clicked one.
        ItemStack cur = (event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP) ? event.getView().getBottomInventory().getItem(event.getHotbarButton()) : event.getCurrentItem();
        ItemStack cursor = event.getCursor();
        // Both the clicked item and the cursor item are compared with the chest template, which
        // matches boxes of any material because isSimilar ignores type.
        if (cur != null && isSimilar(cur, boxItem()))
            event.setCancelled(true);
        else if (cursor != null && isSimilar(cursor, boxItem()))
            event.setCancelled(true);
    }

    @Override
    public void onDropItem(PlayerDropItemEvent event) {
        ItemStack is = event.getItemDrop().getItemStack();
        if (Utils.isItemNameEqual(is, Lang.getString("jobs.carrier.item.title")))
            event.setCancelled(true);
    }

    @Override
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        // Any teleport ends a delivery, even one with no boxes yet, and any boxes are taken away.
        Carrier carrier = carriers.get(event.getPlayer().getName());
        if (carrier != null) {
            carrier.dropBoxes(event.getPlayer());
            carriers.remove(event.getPlayer().getName());
            event.getPlayer().sendMessage(Lang.getString("jobs.carrier.lost_way"));
        }
    }

    /**
     * Removes the route from the config and from the map.
     */
    public void deleteRoute(String name) {
        CarrierRoute route = routes.get(name.toLowerCase());
        if (route != null) {
            route.delete();
            routes.remove(name.toLowerCase());
        }
    }

    /**
     * A new route has no ends, so it is not ready and getNearestFrom skips it until setFrom and
     * setTo are called. An existing route under the same lowercased name is replaced.
     */
    public CarrierRoute createRoute(String name, int reward, ItemStack is) {
        CarrierRoute route = new CarrierRoute(name, null, null, reward, is.getType().getId());
        routes.put(name.toLowerCase(), route);
        route.save();
        return route;
    }

    /**
     * Returns the first route whose start or end equals the location; a route missing an end is
     * checked only on the end it has.
     */
    public CarrierRoute getRoute(Location loc) {
        for (CarrierRoute r : routes.values())
            if ((r.getFrom() != null && r.getFrom().isEqual(loc)) || (r.getTo() != null && r.getTo().isEqual(loc)))
                return r;
        return null;
    }

    public CarrierRoute getRoute(String name) {
        return routes.get(name.toLowerCase());
    }

    public ItemStack boxItem(Material material) {
        ItemStack is = new ItemStack(material);
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(Lang.getString("jobs.carrier.item.title"));
        // The lore text is split at newline characters into separate lore lines.
        im.setLore(Arrays.asList(Lang.getString("jobs.carrier.item.lore").split("\\n")));
        is.setItemMeta(im);
        return is;
    }

    public ItemStack boxItem() {
        return boxItem(Material.CHEST);
    }

    /**
     * Compares durability, presence of meta and the meta itself through the item factory, but
     * neither material nor amount. A stone box and a chest box with the same title and lore
     * therefore match.
     */
    public boolean isSimilar(ItemStack is1, ItemStack is2) {
        return is1.getDurability() == is2.getDurability() && is1.hasItemMeta() == is2.hasItemMeta() && (!is1.hasItemMeta() || Bukkit.getItemFactory().equals(is1.getItemMeta(), is2.getItemMeta()));
    }
}
