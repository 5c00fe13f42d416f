// Stands in for the Maps SDK for Android: a marker on the map, made by GoogleMap.addMarker. It tells its map when it
// changes and when its info window opens or closes (the map shows one info window at a time).
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final MarkerOptions options;
    private final Consumer<Marker> map;
    private Object tag;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Consumer<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setAlpha(float alpha) {
        options.alpha(alpha);
        map.accept(this);
    }

    public void setInfoWindowAnchor(float u, float v) {
        options.infoWindowAnchor(u, v);
        map.accept(this);
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        map.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        map.accept(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
