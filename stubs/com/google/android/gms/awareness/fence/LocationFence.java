// Stands in for Google Play services Awareness (play-services-awareness, not served). See Awareness.
package com.google.android.gms.awareness.fence;

/** A circle around a point: "in" (inside for at least the dwell time) or "exiting" (leaving it). */
public final class LocationFence extends AwarenessFence {
    final String kind;
    final double latitude;
    final double longitude;
    final double radius;
    final long dwellTimeMillis;

    private LocationFence(String kind, double latitude, double longitude, double radius, long dwellTimeMillis) {
        this.kind = kind;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.dwellTimeMillis = dwellTimeMillis;
    }

    public static AwarenessFence in(double latitude, double longitude, double radius, long dwellTimeMillis) {
        return new LocationFence("in", latitude, longitude, radius, dwellTimeMillis);
    }

    public static AwarenessFence exiting(double latitude, double longitude, double radius) {
        return new LocationFence("exiting", latitude, longitude, radius, 0);
    }

    @Override
    public String toString() {
        return "LocationFence." + kind + "(" + latitude + ", " + longitude + ", " + radius + " m, " + dwellTimeMillis + " ms)";
    }
}
