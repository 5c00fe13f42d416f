// Stands in for the Places SDK for Android (not served in a usable version): see
// com.google.android.libraries.places.api.Places.
package com.google.android.libraries.places.widget.listener;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
