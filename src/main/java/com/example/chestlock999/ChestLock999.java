/*
 * Reads the lock settings from the plugin config once at startup and builds a single LockManager
 * from them. It then hands that same manager to each of the nine command executors and to the
 * event listener, so they all work on one shared lock table. Locks are loaded while the manager is
 * being constructed, and the whole table is written back in onDisable.
 */
package com.example.chestlock999;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class ChestLock999 extends JavaPlugin {

    private LockManager lockManager;

    @Override
    public void onEnable() {
        // saveDefaultConfig writes the bundled config only when none exists yet, so the reads
        // below find values on first start and fall back to the given defaults for missing keys.
        saveDefaultConfig();
        boolean defaultLockOnPlace = getConfig().getBoolean("default-lock-on-place", false);
        int maxLocksPerPlayer = getConfig().getInt("max-locks-per-player", 100);
        boolean notifyOnAttemptedAccess = getConfig().getBoolean("notify-on-attempted-access", true);
        // A missing key yields an empty list, and then nothing is lockable, because isContainer
        // requires the block's type name to appear in this list.
        List<String> lockableBlocks = getConfig().getStringList("lockable-blocks");
        lockManager = new LockManager(this, defaultLockOnPlace, maxLocksPerPlayer, notifyOnAttemptedAccess, lockableBlocks);

        // getCommand returns null for a command that is not declared in the plugin descriptor, and
        // the setExecutor call would then throw during enable.
        getCommand("lock").setExecutor(new LockCommand(lockManager));
        getCommand("unlock").setExecutor(new UnlockCommand(lockManager));
        getCommand("trust").setExecutor(new TrustCommand(lockManager));
        getCommand("untrust").setExecutor(new UntrustCommand(lockManager));
        getCommand("lockinfo").setExecutor(new LockInfoCommand(lockManager));
        getCommand("locklist").setExecutor(new LockListCommand(lockManager));
        getCommand("locktransfer").setExecutor(new LockTransferCommand(lockManager));
        getCommand("trustgroup").setExecutor(new TrustGroupCommand(lockManager));
        getCommand("untrustgroup").setExecutor(new UntrustGroupCommand(lockManager));

        getServer().getPluginManager().registerEvents(new LockListener(lockManager), this);
    }

    @Override
    public void onDisable() {
        // Persists the entire lock table to locks.json in the plugin data folder.
        lockManager.saveLocks();
    }
}
