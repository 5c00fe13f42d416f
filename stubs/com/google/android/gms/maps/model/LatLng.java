// Stands in for the Maps SDK for Android (play-services-maps needs Google Play services to make a map): a point in
// degrees. See com.google.android.gms.maps.GoogleMap.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
