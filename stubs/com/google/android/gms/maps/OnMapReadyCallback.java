// Stands in for the Maps SDK for Android: told when a map fragment's map is ready. See GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
