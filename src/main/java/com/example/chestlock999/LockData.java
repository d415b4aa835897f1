/*
 * Wraps the location-to-lock map so that Gson can read and write it as one object in locks.json.
 */
package com.example.chestlock999;

import java.util.Map;

import org.bukkit.Location;

public class LockData {
    private final Map<Location, Lock> locks;

    public LockData(Map<Location, Lock> locks) {
        this.locks = locks;
    }

    public Map<Location, Lock> getLocks() {
        return locks;
    }

}
