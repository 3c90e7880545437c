// Stand-in for the panel SDK's location store (an outside SDK's internal): keeps each location handed to it, with its source as provider, in memory.
package com.almeren.client.android;

import android.content.Context;
import android.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class LocationStore {
    private static LocationStore instance;

    final List<Location> locations = new CopyOnWriteArrayList<>();

    static synchronized LocationStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocationStore();
        }
        return instance;
    }

    void add(Location location, String source) {
        Location copy = new Location(location);
        copy.setProvider(source);
        locations.add(copy);
    }
}
