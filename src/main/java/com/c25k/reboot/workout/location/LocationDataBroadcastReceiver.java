package com.c25k.reboot.workout.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered with LocalBroadcastManager for BROADCAST_ACTION, which LocationService sends after
 * each new point; passes it on to the listener.
 */
public class LocationDataBroadcastReceiver extends BroadcastReceiver {

    public static final String BROADCAST_ACTION = "com.c25k.reboot.workout.location.LOCATION_DATA";

    private final ILocationDataReceiveListener locationDataReceiveListener;

    public LocationDataBroadcastReceiver(ILocationDataReceiveListener locationDataReceiveListener) {
        this.locationDataReceiveListener = locationDataReceiveListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (locationDataReceiveListener != null && BROADCAST_ACTION.equals(intent.getAction())) {
            locationDataReceiveListener.onLocationDataReceived();
        }
    }
}
