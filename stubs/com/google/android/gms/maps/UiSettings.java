// Stands in for the Maps SDK for Android: the map's controls. The plain map of GoogleMap draws none of them (it is
// moved by dragging it); the settings are kept.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled, compassEnabled = true, mapToolbarEnabled = true;

    UiSettings() {
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
