package com.c25k.reboot.workout.location;

/**
 * Told each time LocationService has added a point to the workout's track.
 */
public interface ILocationDataReceiveListener {
    void onLocationDataReceived();
}
