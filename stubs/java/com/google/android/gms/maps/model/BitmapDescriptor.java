// Stand-in for Google Maps (play-services-maps): the image of a marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource holding the image (a bitmap). */
    public int getResourceId() {
        return resourceId;
    }
}
