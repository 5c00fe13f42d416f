/*
 * Waits for a fix more accurate than 50 m while geofencing is inactive, stores it, requests fence
 * removal with restart set, then disconnects.
 */
package com.brabetix.core.util;

import android.location.Location;

public class GeofencingFusedProvider extends FusedProvider {
    @Override
    protected void workWithLocation(Location location) {
        // Inaccurate fixes are ignored and the provider stays connected.
        if ((location != null) && !LocationHelper.getGeofenceHelper().isGeofencingActive()
                && location.getAccuracy() < 50) {

            LocationHelper.setGpsLokacija(location);
            LocationHelper.getGeofenceHelper().setRestartGeofence(true);
            LocationHelper.getGeofenceHelper().removeGeofences();

            disconnect();
        }
    }
}
