// Stand-in for a Minecraft server: loads plugins from plugins/, ticks, and acts out console lines for players.
package standin;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.*;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final File folder;
    private final PrintStream out;
    private final Set<String> without;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<URLClassLoader> loaders = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Double> balances = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print(message); }

        public boolean hasPermission(String permission) { return true; }

        public String getName() { return "CONSOLE"; }
    };
    private Server server;
    private WorldEditPlugin worldEdit;
    private StringBuilder capture;
    private boolean running;

    public StandInServer(File folder, PrintStream out, String... without) {
        this.folder = folder;
        this.out = out;
        this.without = Set.of(without);
    }

    // Registers the stand-ins (minus `without`), loads plugins/*.jar then each extra jar or folder, enables them all.
    public void start(File... extraPlugins) {
        server = new Server(this::print);
        Bukkit.setServer(server);
        plugins.clear();
        loaders.clear();
        commands.clear();
        balances.clear();
        worldEdit = without.contains("WorldEdit") ? null : register(new WorldEditPlugin(), "WorldEdit", null, null);
        if (!without.contains("WorldGuard")) register(new WorldGuardPlugin(), "WorldGuard", null, null);
        // Only the Economy service is registered and no plugin named Vault is added, so
        // getPlugin("Vault") gives null here, whereas on a real server the Vault plugin is
        // installed alongside the service it provides.
        if (!without.contains("Vault")) server.getServicesManager().register(Economy.class, new Bank());
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<File> files = new ArrayList<>(jars == null ? List.of() : Arrays.asList(jars));
        // Plugins load and enable in file-name order, followed by the extra files in the order
        // given; unlike Bukkit, plugin.yml depend and softdepend entries play no part in that
        // order.
        files.sort(null);
        files.addAll(Arrays.asList(extraPlugins));
        files.forEach(this::load);
        for (JavaPlugin p : new ArrayList<>(plugins)) {
            p.getLogger().info("Enabling " + p.getName());
            try {
                p.setEnabled(true);
            } catch (Throwable e) {
                server.print("[SEVERE] Error occurred while enabling " + p.getName(), e);
            }
        }
        running = true;
        print("Done");
    }

    // One console line, run on the caller's thread; returns what it printed.
    public synchronized String run(String line) {
        StringBuilder printed = capture = new StringBuilder();
        try {
            handle(line.trim());
        } catch (RuntimeException e) {
            String why = e instanceof IndexOutOfBoundsException ? "missing or bad arguments" : e.getMessage() != null ? e.getMessage() : e.toString();
            print("error in \"" + line.trim() + "\": " + why);
        } finally {
            capture = null;
        }
        return printed.toString();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) server.getScheduler().tick();
    }

    // Disables every plugin, newest first, as the stop line does.
    public void stop() {
        if (!running) return;
        running = false;
        print("Stopping the server");
        for (int i = plugins.size() - 1; i >= 0; i--) server.getPluginManager().disablePlugin(plugins.get(i));
        for (URLClassLoader loader : loaders) {
            try {
                loader.close();
            } catch (IOException ignored) {
                // already released
            }
        }
    }

    // Folder = current directory; `--without NAME` repeatable; 20 ticks a second; stdin lines run between ticks.
    public static void main(String[] args) throws Exception {
        List<String> without = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--without")) without.add(args[++i]);
        StandInServer s = new StandInServer(new File("."), System.out, without.toArray(new String[0]));
        s.start();
        Thread ticker = new Thread(() -> {
            while (s.running) {
                LockSupport.parkNanos(50_000_000L);
                synchronized (s) {
                    if (s.running) s.tick(1);
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] a = line.trim().split("\\s+");
            if (a[0].equals("wait") && a.length == 2 && a[1].matches("\\d+(\\.\\d+)?")) Thread.sleep((long) (Double.parseDouble(a[1]) * 1000));
            else s.run(line);
        }
        synchronized (s) {
            s.stop();
        }
        System.exit(0);
    }

    private <T extends JavaPlugin> T register(T plugin, String name, URLClassLoader loader, Map<?, ?> declared) {
        plugin.init(name, new File(folder, "plugins/" + name), loader, declared, logger(name));
        server.getPluginManager().addPlugin(plugin);
        plugins.add(plugin);
        // Commands are keyed by lower-cased name only, so plugin.yml aliases are not registered,
        // and a later plugin's command of the same name replaces an earlier one, where Bukkit
        // keeps the first and reaches the other through a plugin-name prefix.
        for (PluginCommand c : plugin.getCommands()) commands.put(c.getName().toLowerCase(), c);
        return plugin;
    }

    // A plugin jar or folder with plugin.yml (name, main, commands); its loader asks the server's classpath first.
    private void load(File file) {
        try {
            // The loader's parent is the server's class loader alone, so a plugin cannot see
            // another loaded plugin's classes, as it could through Bukkit's plugin class loaders.
            URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
            loaders.add(loader);
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) throw new FileNotFoundException("no plugin.yml");
            URLConnection connection = yml.openConnection();
            connection.setUseCaches(false);
            Map<?, ?> desc;
            try (InputStream in = connection.getInputStream()) {
                desc = new Yaml().load(in);
            }
            Object plugin = loader.loadClass(String.valueOf(desc.get("main"))).getDeclaredConstructor().newInstance();
            // Only name, main and commands are read from plugin.yml, so a file with no version
            // loads here though Bukkit rejects it.
            register((JavaPlugin) plugin, String.valueOf(desc.get("name")), loader, (Map<?, ?>) desc.get("commands"));
        } catch (Exception | LinkageError e) {
            server.print("[SEVERE] Could not load " + file.getName(), e);
        }
    }

    // The plugin's logger prints "[LEVEL] [name] text" here; handlers of an earlier server are dropped.
    private Logger logger(String name) {
        Logger log = Logger.getLogger(name);
        for (Handler h : log.getHandlers()) log.removeHandler(h);
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            public void publish(LogRecord r) {
                String line = "[" + r.getLevel().getName() + "] [" + name + "] " + new SimpleFormatter().formatMessage(r);
                if (r.getThrown() != null) server.print(line, r.getThrown());
                else print(line);
            }

            public void flush() {}

            public void close() {}
        });
        return log;
    }

    private synchronized void print(String text) {
        out.println(text);
        out.flush();
        if (capture != null) capture.append(text).append('\n');
    }

    private void handle(String line) {
        String[] a = line.split("\\s+");
        World world = server.getWorld("world");
        switch (a[0]) {
            case "" -> { }
            case "join" -> {
                Player p = server.getKnownPlayer(a[1]);
                if (p != null && p.isOnline()) throw new IllegalStateException(a[1] + " is already online");
                // A first-time player is placed at 0, 64, 0 rather than at the world's spawn point
                // as on a real server.
                if (p == null) server.addPlayer(p = new Player(server, a[1], new Location(world, 0, 64, 0)));
                p.setOnline(true);
                print(a[1] + " joined the game");
                server.getPluginManager().callEvent(new PlayerJoinEvent(p));
            }
            case "quit" -> {
                Player p = player(a[1], true);
                server.getPluginManager().callEvent(new PlayerQuitEvent(p));
                p.setOnline(false);
                print(a[1] + " left the game");
            }
            case "op" -> {
                player(a[1], false).setOp(true);
                print("Made " + a[1] + " a server operator");
            }
            case "set" -> {
                String[] type = a[4].split(":");
                Block b = block(world, a, 1);
                b.setTypeIdAndData(Material.valueOf(type[0].toUpperCase()).getId(), type.length > 1 ? Byte.parseByte(type[1]) : 0, true);
                print("block " + b.getLocation() + " is " + typeOf(b));
            }
            case "block" -> print("block " + block(world, a, 1).getLocation() + " is " + typeOf(block(world, a, 1)));
            case "inv" -> {
                PlayerInventory inv = player(a[1], false).getInventory();
                StringBuilder s = new StringBuilder(a[1] + "'s inventory (held slot " + inv.getHeldItemSlot() + "):");
                for (int i = 0; i < inv.getSize(); i++) if (inv.getItem(i) != null) s.append("\n  ").append(i).append(": ").append(inv.getItem(i));
                print(s.indexOf("\n") < 0 ? s + " empty" : s.toString());
            }
            case "balance" -> print(a[1] + "'s balance: " + balances.getOrDefault(a[1].toLowerCase(), 0.0));
            case "effects" -> print(a[1] + "'s effects: " + list(player(a[1], false).getActivePotionEffects()));
            case "entities" -> print("entities: " + list(world.getEntities()));
            case "wait" -> {
                for (long i = Math.round(Double.parseDouble(a[1]) * 20); i > 0; i--) {
                    LockSupport.parkNanos(50_000_000L);
                    tick(1);
                }
            }
            case "stop" -> stop();
            default -> {
                if (a[0].startsWith("/")) dispatch(console, line.substring(1));
                else if (a.length > 1) act(player(a[0], true), a, line);
                else throw new IllegalArgumentException("unknown line");
            }
        }
    }

    private void act(Player p, String[] a, String line) {
        World world = p.getWorld();
        PlayerInventory inv = p.getInventory();
        int slot = inv.getHeldItemSlot();
        ItemStack held = inv.getItem(slot);
        switch (a[1]) {
            case "pos" -> {
                p.teleport(location(world, a, 2));
                print(a[0] + " is at " + p.getLocation());
            }
            case "tp" -> {
                if (fire(new PlayerTeleportEvent(p))) p.teleport(location(world, a, 2));
            }
            case "look" -> {
                p.lookAt(location(world, a, 2));
                Block b = p.getTargetBlock(null, 200);
                print(a[0] + " looks at " + b.getLocation() + " (" + typeOf(b) + ")");
            }
            case "hold", "slot" -> {
                if (a[1].equals("slot")) inv.setHeldItemSlot(Integer.parseInt(a[2]));
                else if (Material.valueOf(a[2].toUpperCase()) == Material.AIR) inv.setItem(slot, null);
                else inv.setItem(slot, new ItemStack(Material.valueOf(a[2].toUpperCase()), a.length > 3 ? Integer.parseInt(a[3]) : 1));
                ItemStack now = inv.getItem(inv.getHeldItemSlot());
                print(a[0] + " holds " + (now == null ? "nothing" : now));
            }
            case "sel" -> {
                if (worldEdit == null) throw new IllegalStateException("WorldEdit is not loaded");
                worldEdit.setSelection(p, location(world, a, 2), location(world, a, 5));
                print(a[0] + " selected " + worldEdit.getSelection(p).getMinimumPoint() + " to " + worldEdit.getSelection(p).getMaximumPoint());
            }
            case "click" -> fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, held, block(world, a, 2)));
            case "interact" -> {
                EntityType type = EntityType.valueOf(a[2].toUpperCase());
                Location at = p.getTargetBlock(null, 200).getLocation();
                Entity e = type == EntityType.ITEM_FRAME ? new ItemFrame(at) : type == EntityType.MINECART ? new Minecart(at) : new Entity(type, at);
                fire(new PlayerInteractEntityEvent(p, e));
            }
            case "break" -> {
                Block b = block(world, a, 2);
                if (fire(new BlockBreakEvent(b, p))) b.setType(Material.AIR);
            }
            case "place" -> place(p, block(world, a, 2), held);
            case "drop" -> {
                Item drop = world.dropItem(p.getLocation(), need(held));
                if (fire(new PlayerDropItemEvent(p, drop))) inv.setItem(slot, null);
                else drop.remove();
            }
            case "consume" -> {
                if (fire(new PlayerItemConsumeEvent(p, need(held))) && held.getType() == Material.MILK_BUCKET) {
                    for (PotionEffect e : p.getActivePotionEffects()) p.removePotionEffect(e.getType());
                }
            }
            case "craft" -> fire(new CraftItemEvent(new CraftingInventory(held), p));
            case "invclick" -> {
                InventoryType type = a.length > 3 ? InventoryType.valueOf(a[3].toUpperCase()) : InventoryType.CRAFTING;
                Inventory top = type == InventoryType.PLAYER ? inv : new Inventory(type, type.getDefaultSize());
                fire(new InventoryClickEvent(new InventoryView(top, inv, p), Integer.parseInt(a[2]), InventoryAction.PICKUP_ALL, -1));
            }
            case "gamemode" -> {
                GameMode mode = GameMode.valueOf(a[2].toUpperCase());
                if (fire(new PlayerGameModeChangeEvent(p, mode))) p.setGameMode(mode);
            }
            case "die" -> {
                List<ItemStack> drops = new ArrayList<>();
                for (ItemStack is : inv.getContents()) if (is != null) drops.add(is);
                server.getPluginManager().callEvent(new PlayerDeathEvent(p, drops));
                // Unlike a real server, the drops are only printed, never spawned as items in the
                // world, and the inventory is cleared whatever the handlers did.
                print(a[0] + " died, drops: " + list(drops));
                inv.clear();
            }
            default -> {
                if (!a[1].startsWith("/")) throw new IllegalArgumentException("unknown action " + a[1]);
                PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, line.substring(a[0].length()).trim());
                if (fire(e)) dispatch(p, e.getMessage().substring(1));
            }
        }
    }

    // As in Bukkit: the block holds the placed type during the event; put back if cancelled, else one item is used.
    private void place(Player p, Block b, ItemStack held) {
        if (held == null || !held.getType().isBlock()) throw new IllegalArgumentException(p.getName() + " holds no block");
        int id = b.getTypeId(), amount = held.getAmount();
        byte data = b.getData();
        b.setTypeIdAndData(held.getType().getId(), (byte) held.getDurability(), true);
        if (!fire(new BlockPlaceEvent(b, p, held))) {
            b.setTypeIdAndData(id, data, true);
            return;
        }
        PlayerInventory inv = p.getInventory();
        if (inv.getItem(inv.getHeldItemSlot()) == held && held.getAmount() == amount && p.getGameMode() != GameMode.CREATIVE) {
            if (amount > 1) held.setAmount(amount - 1);
            else inv.setItem(inv.getHeldItemSlot(), null);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0].toLowerCase();
        PluginCommand command = commands.get(label);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // The executor is called directly: unlike Bukkit's PluginCommand, no permission test
            // is made, and a false return sends no usage message.
            command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            server.print("[SEVERE] Exception executing command '" + label + "'", e);
        }
    }

    // Calls the handlers, then prints "<Event> allowed" or "<Event> cancelled".
    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        boolean allowed = !((Cancellable) event).isCancelled();
        print(event.getEventName() + (allowed ? " allowed" : " cancelled"));
        return allowed;
    }

    private Player player(String name, boolean online) {
        Player p = online ? server.getPlayerExact(name) : server.getKnownPlayer(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + (online ? " online" : ""));
        return p;
    }

    private static ItemStack need(ItemStack held) {
        if (held == null) throw new IllegalArgumentException("nothing held");
        return held;
    }

    private static String list(Collection<?> items) {
        StringJoiner j = new StringJoiner(", ").setEmptyValue("none");
        items.forEach(x -> j.add(String.valueOf(x)));
        return j.toString();
    }

    private static String typeOf(Block b) {
        return b.getType() + (b.getData() != 0 ? ":" + b.getData() : "");
    }

    private static Location location(World world, String[] a, int from) {
        return new Location(world, Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }

    private static Block block(World world, String[] a, int from) {
        return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    // The economy the server registers for Vault: balances by lower-cased player name.
    private final class Bank implements Economy {
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            return new EconomyResponse(amount, balances.merge(player.getName().toLowerCase(), amount, Double::sum));
        }

        public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getName().toLowerCase(), 0.0); }
    }
}
