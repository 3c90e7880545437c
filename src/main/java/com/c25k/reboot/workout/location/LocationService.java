package com.c25k.reboot.workout.location;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.c25k.reboot.utils.LogService;

import java.util.ArrayList;

/**
 * Bound service that records the GPS track of a workout. Each new point is added to the list and
 * announced with a local broadcast (LocationDataBroadcastReceiver.BROADCAST_ACTION).
 */
public class LocationService extends Service {

    private static final String TAG = "LocationService";
    /**
     * At most one point every 2 s, and only after a move of 5 m or more.
     */
    private static final long MIN_TIME_BETWEEN_UPDATES_MS = 2000;
    private static final float MIN_DISTANCE_BETWEEN_UPDATES_M = 5;

    private final LocationServiceBinder binder = new LocationServiceBinder(this);
    private ArrayList<Location> locationsList = new ArrayList<>();
    private LocationManager locationManager;
    private boolean isUpdating;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationsList.add(location);
            LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(new Intent(LocationDataBroadcastReceiver.BROADCAST_ACTION));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogService.log(TAG, "provider enabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogService.log(TAG, "provider disabled: " + provider);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * Starts a new list of points; without the location permission nothing is recorded.
     */
    void startLocationUpdates(Activity activity) {
        stopLocationUpdates();
        locationsList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogService.log(TAG, "no location permission, the track is not recorded");
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || locationManager.getProvider(LocationManager.GPS_PROVIDER) == null) {
            LogService.log(TAG, "no GPS provider, the track is not recorded");
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BETWEEN_UPDATES_MS, MIN_DISTANCE_BETWEEN_UPDATES_M, locationListener, Looper.getMainLooper());
        isUpdating = true;
    }

    void stopLocationUpdates() {
        if (isUpdating && locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        isUpdating = false;
    }

    ArrayList<Location> getLocationsList() {
        return locationsList;
    }
}
