/*
 * Stores a fixed latitude, longitude and GPS time and turns them into an android Location on
 * demand.
 */
package com.brabetix.core.data.entity;

import android.location.Location;

public class LastKnownLocation {
    private final double latitude;
    private final double longitude;
    private final long gpsTime;

    public LastKnownLocation(double latitude, double longitude, long gpsTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.gpsTime = gpsTime;
    }

    /**
     * Builds a new Location on every call with a fixed provider string. Location.setTime takes
     * milliseconds since the epoch, so gpsTime must be in that unit.
     */
    public Location getLocationObject() {
        Location location = new Location("lastKnownLocationBrabetix");
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        location.setTime(getGpsTime());

        return location;
    }

    private double getLatitude() {
        return latitude;
    }

    private double getLongitude() {
        return longitude;
    }

    public long getGpsTime() {
        return gpsTime;
    }
}
