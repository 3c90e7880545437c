package com.c25k.reboot.workout.location;

import android.app.Activity;
import android.location.Location;
import android.os.Binder;

import java.util.ArrayList;

/**
 * What a client of the bound LocationService gets: start and stop the track, read its points.
 */
public class LocationServiceBinder extends Binder {

    private final LocationService locationService;

    LocationServiceBinder(LocationService locationService) {
        this.locationService = locationService;
    }

    /**
     * Starts a new track; the points of an earlier one are no longer added to.
     */
    public void startLocationUpdate(Activity activity) {
        locationService.startLocationUpdates(activity);
    }

    public void stopLocationUpdates() {
        locationService.stopLocationUpdates();
    }

    public ArrayList<Location> getLocationsList() {
        return locationService.getLocationsList();
    }
}
