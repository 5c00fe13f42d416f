// Stands in for the Maps SDK for Android: a camera move, made by CameraUpdateFactory and applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** The new target, or null to keep the camera's. */
    final LatLng target;
    /** The new zoom, or NaN to keep the camera's. */
    final float zoom;
    /** A box to fit into the map, less the padding in pixels on each side: it gives both target and zoom. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
