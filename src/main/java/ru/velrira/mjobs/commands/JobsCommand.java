/*
 * Handles the mjobs admin command, which creates and removes carrier routes, miner routes and
 * mines, and woodcutter forests. onCommand accepts only players with the mJobs.admin permission
 * and picks a job group from the first argument; each group method then picks an action from the
 * second argument. Each action checks its arguments in a fixed order and stops at the first
 * problem with a localized message. Only when every check passes does it change state through the
 * carrier, miner or woodcutter manager from JobManager. Region-based actions take their bounds
 * from the player's WorldEdit selection, read through Main.we.
 */
package ru.velrira.mjobs.commands;

import com.sk89q.worldedit.bukkit.selections.Selection;

import java.text.MessageFormat;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.velrira.mjobs.Main;
import ru.velrira.mjobs.jobs.JobManager;
import ru.velrira.mjobs.jobs.Region;
import ru.velrira.mjobs.jobs.carrier.CarrierRoute;
import ru.velrira.mjobs.jobs.miner.MinerRoute;
import ru.velrira.mjobs.jobs.miner.RegionMine;
import ru.velrira.mjobs.jobs.woodcutter.RegionForest;
import ru.velrira.mjobs.utils.Config;
import ru.velrira.mjobs.utils.Lang;
import ru.velrira.mjobs.utils.LocationInteger;
import ru.velrira.mjobs.utils.Utils;

public class JobsCommand implements CommandExecutor {

    /**
     * Returns true on every path, so Bukkit never prints the command's usage text; errors are
     * reported only through Lang messages. The player check comes first because every action casts
     * the sender to Player.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player)) {
            sender.sendMessage(Lang.getString("cmd.only_players"));
            return true;
        }
        
        if(!sender.hasPermission("mJobs.admin")) {
            sender.sendMessage(Lang.getString("cmd.no_permissions"));
            return true;
        }
        
        if(args.length == 0) {
            help(sender, command, label, args);
            return true;
        }
        
        // Matching is case-insensitive, and args[0] is known to exist because the empty case
        // returned above.
        switch(args[0].toLowerCase()) {
            case "carrier" -> carrier(sender, command, label, args);
            case "miner" -> miner(sender, command, label, args);
            case "woodcutter" -> woodcutter(sender, command, label, args);
            case "reload" -> reload(sender, command, label, args);
            default -> unknown(sender, command, label, args);
        }
        
        return true;
    }
    
    
    /**
     * args[0] is the group and args[1] the action; with no action the full help is shown instead
     * of an error.
     */
    private void carrier(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 1) { help(sender, command, label, args); return; }
        
        switch(args[1].toLowerCase()) {
            case "create" -> carrier_create(sender, command, label, args);
            case "delete" -> carrier_delete(sender, command, label, args);
            case "setfrom" -> carrier_setfrom(sender, command, label, args);
            case "waypoint" -> carrier_waypoint(sender, command, label, args);
            case "setto" -> carrier_setto(sender, command, label, args);
            default -> unknown(sender, command, label, args);
        }
    }
    
    private void miner(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 1) { help(sender, command, label, args); return; }

        switch(args[1].toLowerCase()) {
            case "addway" -> miner_addway(sender, command, label, args);
            case "remway" -> miner_remway(sender, command, label, args);
            case "addmine" -> miner_addmine(sender, command, label, args);
            case "remmine" -> miner_remmine(sender, command, label, args);
            default -> unknown(sender, command, label, args);
        }
    }
    
    private void woodcutter(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 1) { help(sender, command, label, args); return; }
        
        switch(args[1].toLowerCase()) {
            case "addrg" -> woodcutter_addrg(sender, command, label, args);
            case "remrg" -> woodcutter_remrg(sender, command, label, args);
            default -> unknown(sender, command, label, args);
        }
    }
    
    
    
    /**
     * Expects "create <name> <reward>" while the player holds a block item. The name must be at
     * most 16 characters and unused, and the reward must be digits only. For example "/mjobs
     * carrier create north 50" while holding stone creates route "north" with reward 50 and that
     * stack.
     */
    private void carrier_create(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player)sender;
        
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.carrier.create.name_needed"));
            return;
        }
        
        if(args[2].length() > 16) {
            sender.sendMessage(Lang.getString("cmd.carrier.create.name_bigger"));
            return;
        }
        
        // The uniqueness check runs before the reward is validated, so a duplicate name is
        // reported even when the reward is missing.
        if(JobManager.getCarrier().getRoute(args[2]) != null) {
            sender.sendMessage(Lang.getString("cmd.carrier.create.exists"));
            return;
        }
        
        if(args.length == 3) {
            sender.sendMessage(Lang.getString("cmd.carrier.create.reward_needed"));
            return;
        }
        
        // isDigits accepts only the characters 0 to 9 and rejects an empty string, so "-5" and
        // "2.5" are refused here.
        if(NumberUtils.isDigits(args[3]) == false) {
            sender.sendMessage(Lang.getString("cmd.carrier.create.reward_invalid"));
            return;
        }
        
        ItemStack is = pl.getItemInHand();
        
        // The null test must precede getType. AIR is refused because an empty hand reports an AIR
        // stack, which is not a real block.
        if(is == null || is.getType().isBlock() == false || is.getType() == Material.AIR) {
            sender.sendMessage(Lang.getString("cmd.carrier.create.no_block"));
            return;
        }
        
        JobManager.getCarrier().createRoute(args[2], Integer.parseInt(args[3]), is);
        
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.carrier.create.success"), args[2]));
    }
    
    /**
     * The route is looked up first so that an unknown name gets the no_route message instead of
     * reaching deleteRoute.
     */
    private void carrier_delete(CommandSender sender, Command command, String label, String[] args) {
        
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.carrier.delete.name_needed"));
            return;
        }
        
        CarrierRoute route = JobManager.getCarrier().getRoute(args[2]);
        
        if(route == null) {
            sender.sendMessage(Lang.getString("cmd.carrier.delete.no_route"));
            return;
        }
        
        JobManager.getCarrier().deleteRoute(args[2]);
        
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.carrier.delete.success"), args[2]));
    }
    
    /**
     * Expects "setfrom <name>" while the player looks at a sign, which becomes the route's
     * starting sign.
     */
    private void carrier_setfrom(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.carrier.setfrom.name_needed"));
            return;
        }
        
        CarrierRoute route = JobManager.getCarrier().getRoute(args[2]);
        
        if(route == null) {
            sender.sendMessage(Lang.getString("cmd.carrier.setfrom.no_route"));
            return;
        }
        
        // A null transparency set makes only air see-through; the search reaches up to 100 blocks.
        Block target = pl.getTargetBlock((Set<Material>)null,100);
        
        // Only wall signs and standing signs qualify; any other looked-at block is rejected with
        // the no_sign message.
        if(target == null || (target.getType() != Material.WALL_SIGN && target.getType() != Material.SIGN_POST)) {
            sender.sendMessage(Lang.getString("cmd.carrier.setfrom.no_sign"));
            return;
        }
        
        // Any route that getRoute finds for this sign location blocks the change, and its name is
        // shown in the refusal.
        CarrierRoute checkRoute = JobManager.getCarrier().getRoute(target.getLocation());
        
        if(checkRoute != null) {
            sender.sendMessage(MessageFormat.format(Lang.getString("cmd.carrier.setfrom.used"), checkRoute.getName()));
            return;
        }
        
        // The sign is stored as integer block coordinates taken from the block.
        route.setFrom(LocationInteger.fromBlock(target));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.carrier.setfrom.success"), route.getName()));
    }
    
    /**
     * Same checks as carrier_setfrom, but the sign is stored as the route's end point through
     * setTo.
     */
    private void carrier_setto(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.carrier.setto.name_needed"));
            return;
        }
        
        CarrierRoute route = JobManager.getCarrier().getRoute(args[2]);
        
        if(route == null) {
            sender.sendMessage(Lang.getString("cmd.carrier.setto.no_route"));
            return;
        }
        
        Block target = pl.getTargetBlock((Set<Material>)null,100);
        
        if(target == null || (target.getType() != Material.WALL_SIGN && target.getType() != Material.SIGN_POST)) {
            sender.sendMessage(Lang.getString("cmd.carrier.setto.no_sign"));
            return;
        }
        
        CarrierRoute checkRoute = JobManager.getCarrier().getRoute(target.getLocation());
        if(checkRoute != null) {
            sender.sendMessage(MessageFormat.format(Lang.getString("cmd.carrier.setto.used"), checkRoute.getName()));
            return;
        }
        
        route.setTo(LocationInteger.fromBlock(target));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.carrier.setto.success"), route.getName()));
    }
    
    /**
     * Expects "waypoint <name>". It takes the player's own current location as a waypoint, not a
     * targeted block, and does no further checks.
     */
    private void carrier_waypoint(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.carrier.waypoint.name_needed"));
            return;
        }
        
        CarrierRoute route = JobManager.getCarrier().getRoute(args[2]);
        
        if(route == null) {
            sender.sendMessage(Lang.getString("cmd.carrier.waypoint.no_route"));
            return;
        }
        
        route.addWayPoint(pl.getLocation());
        sender.sendMessage(Lang.getString("cmd.carrier.waypoint.success"));
    }
    
    
    /**
     * Expects "addway <name> <time> <direction>" and an active WorldEdit selection. The route
     * starts at the player's current location, its region is the selection and its speed is fixed
     * at 2.5. For example "/mjobs miner addway shaft 30 2" creates route "shaft" with time 30 and
     * direction 2.
     */
    private void miner_addway(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.miner.addway.name_needed"));
            return;
        }
        
        if(args[2].length() > 16) {
            sender.sendMessage(Lang.getString("cmd.miner.addway.name_invalid"));
            return;
        }
        
        if(JobManager.getMiner().getRoute(args[2]) != null) {
            sender.sendMessage(Lang.getString("cmd.miner.addway.exists"));
            return;
        }
        
        if(args.length == 3) {
            sender.sendMessage(Lang.getString("cmd.miner.addway.time_needed"));
            return;
        }
        
        if(NumberUtils.isDigits(args[3]) == false) {
            sender.sendMessage(Lang.getString("cmd.miner.addway.time_invalid"));
            return;
        }
        
        if(args.length == 4) {
            sender.sendMessage(Lang.getString("cmd.miner.addway.direction_needed"));
            return;
        }
        
        // isDigits is tested first so parseInt can only see digit strings, and || stops at the
        // first failing test. The range is 1 to 4 inclusive: "4" passes, while "0" and "5" are
        // rejected.
        if(NumberUtils.isDigits(args[4]) == false || Integer.parseInt(args[4]) < 1 || Integer.parseInt(args[4]) > 4) {
            sender.sendMessage(Lang.getString("cmd.miner.addway.direction_invalid"));
            return;
        }

        // A null selection means the player has not selected a region in WorldEdit.
        Selection sel = Main.we.getSelection(pl);
        if(sel == null) {
            sender.sendMessage(Lang.getString("cmd.miner.addway.selection_needed"));
            return;
        }
        
        // The region's world name is taken from the player's current world, and its corners from
        // the selection's minimum and maximum points.
        Region rg = new Region(pl.getWorld().getName(), sel.getMinimumPoint(), sel.getMaximumPoint());
        JobManager.getMiner().createRoute(
                args[2],                                                                    //name
                pl.getLocation(),                                                           //startPosition
                rg,                                                                         //region
                Integer.parseInt(args[3]),                                                  //time
                2.5,                                                                        //speed
                Integer.parseInt(args[4]));                                                 //direction
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.miner.addway.success"), args[2]));
    }
    
    /**
     * Expects "remway <name>"; its messages use the cmd.miner.delete keys, not cmd.miner.remway
     * keys.
     */
    private void miner_remway(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.miner.delete.name_needed"));
            return;
        }
        
        MinerRoute route = JobManager.getMiner().getRoute(args[2]);
        
        if(route == null) {
            sender.sendMessage(Lang.getString("cmd.miner.delete.no_route"));
            return;
        }
        
        JobManager.getMiner().deleteRoute(args[2]);
        
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.miner.delete.success"), args[2]));
    }
    
    /**
     * Expects "addmine <name>" and a WorldEdit selection. The name must be at most 16 characters
     * and not already used by a mine; no other parameters are read.
     */
    private void miner_addmine(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.miner.addmine.name_needed"));
            return;
        }
        
        if(args[2].length() > 16) {
            sender.sendMessage(Lang.getString("cmd.miner.addmine.name_invalid"));
            return;
        }
        
        if(JobManager.getMiner().getMine(args[2]) != null) {
            sender.sendMessage(Lang.getString("cmd.miner.addmine.exists"));
            return;
        }
        
        Selection sel = Main.we.getSelection(pl);
        if(sel == null) {
            sender.sendMessage(Lang.getString("cmd.miner.addmine.selection_needed"));
            return;
        }
        
        RegionMine mine = new RegionMine(pl.getWorld().getName(), sel.getMinimumPoint(), sel.getMaximumPoint());
        JobManager.getMiner().createMine(args[2], mine);
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.miner.addmine.success"), args[2]));
    }
    
    /**
     * Expects "remmine <name>". The mine is looked up first so an unknown name gets no_region
     * instead of reaching deleteMine.
     */
    private void miner_remmine(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.miner.remmine.name_needed"));
            return;
        }
        
        RegionMine mine = JobManager.getMiner().getMine(args[2]);
        
        if(mine == null) {
            sender.sendMessage(Lang.getString("cmd.miner.remmine.no_region"));
            return;
        }
        
        JobManager.getMiner().deleteMine(args[2]);
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.miner.remmine.succes"), args[2]));
    }
    
    
    /**
     * Expects "addrg <name> <reward> <health> <time>" and a WorldEdit selection, and checks each
     * number as digits only. For example "/mjobs woodcutter addrg oak 10 3 60" makes forest "oak"
     * with reward 10, health 3 and time 60 over the selected box.
     */
    private void woodcutter_addrg(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player)sender;
        
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.region_needed"));
            return;
        }
        
        if(args[2].length() > 16) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.region_bigger"));
            return;
        }
        
        if(JobManager.getWoodcutter().getRegion(args[2]) != null) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.exists"));
            return;
        }
        
        if(args.length == 3) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.reward_needed"));
            return;
        }
        
        if(NumberUtils.isDigits(args[3]) == false) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.reward_invalid"));
            return;
        }
        
        if(args.length == 4) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.health_needed"));
            return;
        }
        
        if(NumberUtils.isDigits(args[4]) == false) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.health_invalid"));
            return;
        }
        
        if(args.length == 5) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.time_needed"));
            return;
        }
        
        if(NumberUtils.isDigits(args[5]) == false) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.time_invalid"));
            return;
        }
        
        Selection sel = Main.we.getSelection(pl);
        if(sel == null) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.selection_needed"));
            return;
        }
        
        RegionForest forest = new RegionForest(
                pl.getWorld().getName(),
                sel.getMinimumPoint(),
                sel.getMaximumPoint(),
                Integer.parseInt(args[3]),
                Integer.parseInt(args[4]),
                Integer.parseInt(args[5]));
        JobManager.getWoodcutter().createForest(args[2], forest);
        // JobManager is reloaded after storing the forest, which the carrier and miner actions do
        // not do.
        JobManager.reload();
        // The player's WorldEdit selection is cleared only after the forest is stored; the miner
        // actions leave the selection in place.
        Utils.clearSelection(pl);
        sender.sendMessage(Lang.getString("cmd.woodcutter.addrg.success"));
    }
    
    private void woodcutter_remrg(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 2) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.remrg.region_needed"));
            return;
        }
        
        RegionForest forest = JobManager.getWoodcutter().getRegion(args[2]);
        if(forest == null) {
            sender.sendMessage(Lang.getString("cmd.woodcutter.remrg.no_region"));
            return;
        }
        
        // Deletion is followed by a full JobManager reload, as in woodcutter_addrg.
        JobManager.getWoodcutter().deleteForest(args[2]);
        JobManager.reload();
        sender.sendMessage(Lang.getString("cmd.woodcutter.remrg.succes"));
    }

    
    
    /**
     * Shown for a bare command or a group without an action. Each line gets the typed label as
     * {0}, so the examples match whatever alias the player used.
     */
    private void help(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.carrier.create"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.carrier.delete"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.carrier.setfrom"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.carrier.setto"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.carrier.waypoint"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.woodcutter.addrg"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.woodcutter.remrg"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.miner.addway"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.miner.remway"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.miner.addmine"), label));
        sender.sendMessage(MessageFormat.format(Lang.getString("cmd.help.miner.remmine"), label));
    }
    
    /**
     * Rereads config.yml into the shared static field, reloads the jobs, then the language
     * strings. The success message is read after Lang.init, so it comes from the freshly loaded
     * strings.
     */
    private void reload(CommandSender sender, Command command, String label, String[] args) {
        Main.config = Config.get("config.yml");
        JobManager.reload();
        Lang.init();
        sender.sendMessage(Lang.getString("cmd.reload.success"));
    }
    
    /**
     * Used both for an unknown group in onCommand and for an unknown action inside any group.
     */
    private void unknown(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage(Lang.getString("cmd.unknown"));
    }
    
}
