// Stands in for the Maps SDK for Android: what both map fragments (platform and AndroidX) do with their map. The map
// (GoogleMap) is made with the fragment's view; a getMapAsync callback that comes before it waits for it, and each is
// called with the ready map on the main thread.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

final class MapHolder {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    View view(Context context) {
        if (map == null) {
            map = new GoogleMap(context);
        }
        for (OnMapReadyCallback callback : waiting) {
            map.whenReady(callback);
        }
        waiting.clear();
        return map.view;
    }

    void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waiting.add(callback);
        } else {
            map.whenReady(callback);
        }
    }
}
