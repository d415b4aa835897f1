/*
 * Keeps the in-memory table of locks keyed by block location and answers every question about
 * ownership, trust and access for the commands and the listener. The constructor stores the config
 * values and then loads locks.json, so the table is filled before any command is registered;
 * saveLocks writes it back. A custom Gson adapter stores each location as a world name plus block
 * coordinates. Access goes to the owner, to trusted UUIDs, or to any player who holds the
 * permission for a trusted group.
 */
package com.example.chestlock999;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Player;

public class LockManager {

    private final ChestLock999 plugin;
    /**
     * Lookups depend on Location equality, which compares world and coordinates. Keys must
     * therefore be block locations, and both block.getLocation() and the adapter below produce
     * those.
     */
    private final Map<Location, Lock> locks = new HashMap<>();
    /**
     * enableComplexMapKeySerialization makes Gson write the map as an array of [key, value] pairs
     * and serialize each key with the Location adapter, instead of turning the key into a string.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().enableComplexMapKeySerialization()
            .registerTypeAdapter(Location.class, new TypeAdapter<Location>() {
                @Override
                public void write(JsonWriter out, Location location) throws IOException {
                    // Writes an array such as ["world", 10, 64, -3]. Only block coordinates are
                    // kept, so any fractional position, yaw or pitch is dropped.
                    out.beginArray().value(location.getWorld().getName())
                            .value(location.getBlockX()).value(location.getBlockY()).value(location.getBlockZ()).endArray();
                }

                @Override
                public Location read(JsonReader in) throws IOException {
                    in.beginArray();
                    // Java evaluates the arguments left to right, so the name and the three
                    // coordinates are read in the order they were written. Bukkit.getWorld returns
                    // null for a world that is not loaded; loadLocks prunes those entries.
                    Location location = new Location(Bukkit.getWorld(in.nextString()), in.nextInt(), in.nextInt(), in.nextInt());
                    in.endArray();
                    return location;
                }
            }).create();
    private final boolean defaultLockOnPlace;
    private final int maxLocksPerPlayer;
    private final boolean notifyOnAttemptedAccess;
    private final List<String> lockableBlocks;

    public LockManager(ChestLock999 plugin, boolean defaultLockOnPlace, int maxLocksPerPlayer, boolean notifyOnAttemptedAccess, List<String> lockableBlocks) {
        this.plugin = plugin;
        this.defaultLockOnPlace = defaultLockOnPlace;
        this.maxLocksPerPlayer = maxLocksPerPlayer;
        this.notifyOnAttemptedAccess = notifyOnAttemptedAccess;
        this.lockableBlocks = lockableBlocks;
        // Loading here fills the table as soon as the manager exists, before the listener or any
        // executor can query it.
        loadLocks();
    }

    public void lock(Player player, Block block) {
        Location location = block.getLocation();
        if (isContainer(block)) {
            if (!isLocked(location)) {
                // Counts the caller's locks by scanning every lock. With a limit of 100 and 100
                // locks already owned, 100 >= 100 refuses the 101st.
                long ownedLocks = locks.values().stream().filter(lock -> lock.getOwner().equals(player.getUniqueId())).count();
                if (ownedLocks >= maxLocksPerPlayer) {
                    player.sendMessage("You have reached your maximum lock limit (" + maxLocksPerPlayer + ").");
                    return;
                }
                // The single-argument Lock constructor stamps the current time as the creation
                // date.
                locks.put(location, new Lock(player.getUniqueId()));
                player.sendMessage("Container locked.");
            } else {
                player.sendMessage("This container is already locked.");
            }
        } else {
            player.sendMessage("This is not a lockable container.");
        }
    }

    public void unlock(Player player, Block block) {
        Location location = block.getLocation();
        // isOwner is false for an unlocked location, so unlocking a free container reports "not
        // the owner".
        if (isOwner(player, location)) {
            locks.remove(location);
            player.sendMessage("Container unlocked.");
        } else {
            player.sendMessage("You are not the owner of this container.");
        }
    }

    public void trust(Player player, String trustedPlayerName) {
        OfflinePlayer trustedPlayer = Bukkit.getOfflinePlayer(trustedPlayerName);
        // Bukkit returns an OfflinePlayer even for an unknown name, so hasPlayedBefore is what
        // rejects names never seen on this server.
        if (trustedPlayer != null && trustedPlayer.hasPlayedBefore()) {
            // Trust is added to every lock the caller owns at this moment; a lock created later
            // starts with no trusted players.
            locks.values().stream()
                    .filter(lock -> lock.getOwner().equals(player.getUniqueId()))
                    .forEach(lock -> lock.addTrusted(trustedPlayer.getUniqueId()));
            player.sendMessage(trustedPlayerName + " has been trusted.");
        } else {
            player.sendMessage("Player not found.");
        }
    }

    public void untrust(Player player, String untrustedPlayerName) {
        OfflinePlayer untrustedPlayer = Bukkit.getOfflinePlayer(untrustedPlayerName);
        if (untrustedPlayer != null && untrustedPlayer.hasPlayedBefore()) {
            // Removes the player from every lock the caller currently owns; locks where the player
            // was not trusted are left unchanged.
            locks.values().stream()
                    .filter(lock -> lock.getOwner().equals(player.getUniqueId()))
                    .forEach(lock -> lock.removeTrusted(untrustedPlayer.getUniqueId()));
            player.sendMessage(untrustedPlayerName + " has been untrusted.");
        } else {
            player.sendMessage("Player not found.");
        }
    }

    public boolean isContainer(Block block) {
        // Both tests must pass: the block's material name must match an entry in the configured
        // list exactly, and the block state must be a Container.
        return lockableBlocks.contains(block.getType().name()) && block.getState() instanceof Container;
    }

    public boolean isLocked(Location location) {
        return locks.containsKey(location);
    }

    public boolean isOwner(Player player, Location location) {
        // containsKey runs first, so get never returns null here.
        return locks.containsKey(location) && locks.get(location).getOwner().equals(player.getUniqueId());
    }

    public boolean canAccess(Player player, Location location) {
        // Unlocked locations are open to everyone.
        if (!isLocked(location)) {
            return true;
        }
        Lock lock = locks.get(location);
        if (lock.getOwner().equals(player.getUniqueId()) || lock.isTrusted(player.getUniqueId())) {
            return true;
        }
        for (String group : lock.getTrustedGroups()) {
            // A trusted group is checked as a permission: the group "builders" requires
            // chestlock999.group.builders. Owner and player trust are checked first, before this
            // loop.
            if (player.hasPermission("chestlock999.group." + group)) {
                return true;
            }
        }
        return false;
    }

    public void loadLocks() {
        File dataFile = new File(plugin.getDataFolder(), "locks.json");
        // With no file present the table stays empty.
        if (dataFile.exists()) {
            try (Reader reader = new FileReader(dataFile)) {
                LockData lockData = gson.fromJson(reader, LockData.class);
                // fromJson returns null for an empty file, and this check covers that case.
                if (lockData != null && lockData.getLocks() != null) {
                    locks.putAll(lockData.getLocks());
                    // Drops entries whose world was not loaded; they are then absent from the next
                    // save.
                    locks.keySet().removeIf(location -> location.getWorld() == null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveLocks() {
        File dataFile = new File(plugin.getDataFolder(), "locks.json");
        // FileWriter replaces the whole file on each save with the current table.
        try (Writer writer = new FileWriter(dataFile)) {
            gson.toJson(new LockData(locks), writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Lock getLock(Location location) {
        return locks.get(location);
    }

    public boolean isNotifyOnAttemptedAccess() {
        return notifyOnAttemptedAccess;
    }

    public Map<Location, Lock> getAllLocks() {
        // Returns a shallow copy. Callers can change the map without touching the table, but the
        // Lock objects inside are shared.
        return new HashMap<>(locks);
    }

    public boolean isDefaultLockOnPlace() {
        return defaultLockOnPlace;
    }

    /**
     * Does nothing at all if the caller is not the owner. Because the owner field is final, a new
     * Lock is built that keeps the original creation date and copies of both trust sets.
     */
    public void transferLock(Player player, Location location, UUID newOwnerUUID) {
        if (isOwner(player, location)) {
            Lock lock = locks.get(location);
            if (lock != null) {
                Lock newLock = new Lock(newOwnerUUID, lock.getCreationDate());
                // Copy trusted players and groups
                for (UUID trustedPlayerUUID : lock.getTrusted()) {
                    newLock.addTrusted(trustedPlayerUUID);
                }
                for (String trustedGroup : lock.getTrustedGroups()) {
                    newLock.addTrustedGroup(trustedGroup);
                }
                locks.put(location, newLock);
            }
        }
    }

    /**
     * This method makes no ownership check, so callers must check ownership first; a location with
     * no lock is ignored.
     */
    public void addTrustedGroup(Location location, String groupName) {
        Lock lock = locks.get(location);
        if (lock != null) {
            lock.addTrustedGroup(groupName);
        }
    }

    public void removeTrustedGroup(Location location, String groupName) {
        Lock lock = locks.get(location);
        if (lock != null) {
            lock.removeTrustedGroup(groupName);
        }
    }
}
