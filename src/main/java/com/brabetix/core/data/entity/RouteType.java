/*
 * A mutable holder for one route leg: a numeric distance and duration, their display texts, and
 * the Maps LatLng where the leg ends. Nothing keeps the numbers and the texts in step, because
 * each setter writes only its own field.
 */
package com.brabetix.core.data.entity;

import com.google.android.gms.maps.model.LatLng;

/**
 * One leg of a route: distance (m), duration (s), their texts and where it ends.
 */
public class RouteType {

    /**
     * A plain int, so a leg whose distance was never set reads as 0 rather than as missing.
     */
    private int distance;
    private int duration;
    private String distanceText;
    private String durationText;
    private LatLng endLocation;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LatLng endLocation) {
        this.endLocation = endLocation;
    }
}
