/*
 * Tracks one player's delivery: the player's name, the route and how many boxes are held. addBox
 * records a route block in the route's timestamp map, clears that block and hands over a box item
 * with stronger slowness. dropBoxes takes the box items and the slowness away again and resets the
 * count.
 */
package ru.velrira.mjobs.jobs.carrier;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.velrira.mjobs.jobs.JobManager;

public class Carrier {
    private String player;
    private CarrierRoute route;
    private int boxes;

    public Carrier(String player, CarrierRoute route, int boxes) {
        this.player = player;
        this.route = route;
        this.boxes = boxes;
    }

    public String getPlayer() {
        return player;
    }

    public CarrierRoute getRoute() {
        return route;
    }

    public void setRoute(CarrierRoute route) {
        this.route = route;
    }

    public int getBoxes() {
        return boxes;
    }

    public void addBox(Player pl, Location location) {
        route.getBlocks().put(location, System.currentTimeMillis());
        boxes++;
        location.getBlock().setType(Material.AIR);
        // firstEmpty gives -1 on a full inventory, so both callers check for a free slot before
        // calling this.
        pl.getInventory().setItem(pl.getInventory().firstEmpty(), JobManager.getCarrier().boxItem(Material.getMaterial(route.getBlock())));
        pl.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, effectAmplifier(boxes), false, false), true);
    }

    public void dropBoxes(Player pl) {
        ItemStack i = JobManager.getCarrier().boxItem();
        for (int x = 0; x < 36; x++) {
            ItemStack is = pl.getInventory().getItem(x);
            // isSimilar ignores material, so boxes made from any route block match this chest
            // template.
            if (is != null && JobManager.getCarrier().isSimilar(is, i))
                pl.getInventory().setItem(x, null);
        }
        pl.removePotionEffect(PotionEffectType.SLOW);
        boxes = 0;
    }

    /**
     * Maps the box count to a slowness amplifier in steps of two: 1-2 gives 1, 3-4 gives 2, 5-6
     * gives 3, 7 and up gives 4, and zero or less gives 0. For example, 5 boxes give 3.
     */
    public int effectAmplifier(int i) {
        if (i > 0 && i <= 2)
            return 1;
        else if (i > 2 && i <= 4)
            return 2;
        else if (i > 4 && i <= 6)
            return 3;
        else if (i > 6)
            return 4;
        else return 0;
    }
}
