package com.galrator.sdk.locationsdk.models;

/**
 * POJO event class which notifies that user location tracking is enabled or disabled
 */
public class LocationEnabledEvent {

    /**
     * True when location tracking is enabled, false when disabled; fixed once built.
     */
    public final boolean Enable;

    public LocationEnabledEvent(boolean enable) {
        Enable = enable;
    }
}
