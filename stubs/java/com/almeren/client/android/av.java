// Stand-in for the panel SDK's location store (an outside SDK's internal, under the short name its callers use): keeps each location handed to it, with its source as provider, in memory.
package com.almeren.client.android;

import android.content.Context;
import android.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class av {
    private static av instance;

    final List<Location> locations = new CopyOnWriteArrayList<>();

    static synchronized av a(Context context) {
        if (instance == null) {
            instance = new av();
        }
        return instance;
    }

    void a(Location location, String source) {
        Location copy = new Location(location);
        copy.setProvider(source);
        locations.add(copy);
    }
}
