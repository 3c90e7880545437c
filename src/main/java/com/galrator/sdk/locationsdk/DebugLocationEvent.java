package com.galrator.sdk.locationsdk;

import android.location.Location;

/**
 * Event used by debugging tools to show current received locations.
 */
public class DebugLocationEvent {

    private Location location;
    /**
     * valid and filterReason stay false and null until the protected setters are called.
     */
    private boolean valid;
    private String filterReason;

    public DebugLocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        // Returns a copy so callers cannot change the location held by this event.
        return new Location(location);
    }

    public boolean isValid() {
        return valid;
    }

    public String getFilterResult() {
        return filterReason;
    }

    protected void setValid(boolean valid) {
        this.valid = valid;
    }

    protected void setFilterResult(String filterReason) {
        this.filterReason = filterReason;
    }
}
