/*
 * Holds one lock's data: an owner UUID fixed at creation, mutable sets of trusted player UUIDs and
 * trusted group names, and a creation time in epoch milliseconds. LockManager reads the owner and
 * both sets in canAccess, and copies them when ownership is transferred.
 */
package com.example.chestlock999;

import java.util.HashSet;
import java.util.UUID;

public class Lock {
    private final UUID owner;
    /**
     * Both trust collections are sets, so trusting the same player or group twice has no further
     * effect.
     */
    private final HashSet<UUID> trusted = new HashSet<>();
    private final HashSet<String> trustedGroups = new HashSet<>();
    private final long creationDate;

    public Lock(UUID owner, long creationDate) {
        this.owner = owner;
        this.creationDate = creationDate;
    }

    public Lock(UUID owner) {
        this(owner, System.currentTimeMillis());
    }

    public UUID getOwner() {
        return owner;
    }

    public boolean isTrusted(UUID uuid) {
        return trusted.contains(uuid);
    }

    /**
     * Returns the live set rather than a copy, so a caller that changes it changes this lock.
     */
    public HashSet<UUID> getTrusted() {
        return trusted;
    }

    public void addTrusted(UUID uuid) {
        trusted.add(uuid);
    }

    public void removeTrusted(UUID uuid) {
        trusted.remove(uuid);
    }

    public HashSet<String> getTrustedGroups() {
        return trustedGroups;
    }

    public void addTrustedGroup(String group) {
        trustedGroups.add(group);
    }

    public void removeTrustedGroup(String group) {
        trustedGroups.remove(group);
    }

    public long getCreationDate() {
        return creationDate;
    }
}
