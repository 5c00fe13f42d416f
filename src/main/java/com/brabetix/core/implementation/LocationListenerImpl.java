/*
 * Gives every LocationListener callback an empty body, so a subclass overrides only the events it
 * needs.
 */
package com.brabetix.core.implementation;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * LocationListener with empty callbacks; subclasses override only those they need.
 */
public abstract class LocationListenerImpl implements LocationListener {

    /**
     * Left empty here, so a subclass that does not override it receives location fixes and drops
     * them.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
