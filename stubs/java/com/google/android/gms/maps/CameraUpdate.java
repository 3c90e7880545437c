// Stand-in for Google Maps (play-services-maps): a camera move, here the area to show.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLngBounds bounds;
    final int paddingPx;

    CameraUpdate(LatLngBounds bounds, int paddingPx) {
        this.bounds = bounds;
        this.paddingPx = paddingPx;
    }
}
