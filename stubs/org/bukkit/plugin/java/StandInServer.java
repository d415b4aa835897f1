// Stand-in for a Minecraft server (not part of the Bukkit API): loads the plug-in named in plugin.yml
// and runs the console lines that README.md lists.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    private final World world = () -> "world";
    private final Map<Location, Material> blocks = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final PrintStream out;
    private final JavaPlugin plugin;

    public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand((String) name, plugin) {
            });
        }
        Bukkit.setServer(this);
        plugin.onEnable();
        out.println(description.get("name") + " enabled.");
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop");) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e);
            }
        }
        server.stop();
    }

    public void stop() {
        plugin.onDisable();
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (commands.containsKey(words[0])) {
            CommandSender console = out::println;
            commands.get(words[0]).execute(console, words[0], Arrays.copyOfRange(words, 1, words.length));
            return;
        }
        StandInPlayer player = players.computeIfAbsent(words[0], name -> new StandInPlayer(name, offlineId(name)));
        String action = words[1];
        if (action.startsWith("/")) {
            commands.get(action.substring(1)).execute(player, action.substring(1), Arrays.copyOfRange(words, 2, words.length));
            return;
        }
        if (action.equals("perm")) {
            player.permissions.add(words[2]);
            return;
        }
        int at = action.equals("place") ? 3 : 2;
        Location location = new Location(world, Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
        switch (action) {
            case "look" -> player.look = location;
            case "place" -> {
                blocks.put(location, Material.valueOf(words[2]));
                callEvent(new BlockPlaceEvent(blockAt(location), player));
            }
            case "open" -> {
                PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blockAt(location));
                callEvent(event);
                out.println(player.getName() + (event.isCancelled() ? " could not open it." : " opened it."));
            }
            case "break" -> {
                BlockBreakEvent event = new BlockBreakEvent(blockAt(location), player);
                callEvent(event);
                if (!event.isCancelled()) {
                    blocks.remove(location);
                }
            }
            default -> throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private Block blockAt(Location location) {
        return new StandInBlock(location, blocks.getOrDefault(location, Material.AIR));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.getOrDefault(name, new StandInPlayer(name, offlineId(name)));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        return player != null ? player : new StandInPlayer(null, id);
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.id.equals(id)).findFirst().orElse(null);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /**
     * The plugin argument is ignored, whereas Bukkit records each listener under its owning
     * plugin.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * Handlers run in registration order with no priority, and one that throws stops the event
     * with an IllegalStateException, whereas Bukkit orders handlers by priority and only logs a
     * handler's failure.
     */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
    }

    private record StandInBlock(Location getLocation, Material getType) implements Block {
        @Override
        public BlockState getState() {
            return getType == Material.AIR || getType == Material.STONE ? new BlockState() {
            } : new Container() {
            };
        }
    }

    // one who joined since the start (hasPlayedBefore), or one only looked up
    private class StandInPlayer implements Player {
        private final String name;
        private final UUID id;
        private final Set<String> permissions = new HashSet<>();
        private Location look;

        StandInPlayer(String name, UUID id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public boolean hasPlayedBefore() {
            return players.containsValue(this);
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        /**
         * maxDistance is ignored: the block last chosen with look is returned when anything is
         * placed there, else null, where Bukkit traces the player's line of sight up to that
         * distance.
         */
        @Override
        public Block getTargetBlockExact(int maxDistance) {
            return blocks.containsKey(look) ? blockAt(look) : null;
        }

        @Override
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }
    }
}
