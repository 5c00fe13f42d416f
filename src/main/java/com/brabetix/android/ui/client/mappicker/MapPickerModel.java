/*
 * Starts reverse geocoding for a map point: with no network connection it reports an error to the
 * listener at once, otherwise a GeocodingRequest is executed and reports back through the same
 * listener.
 */
package com.brabetix.android.ui.client.mappicker;

import com.google.android.gms.maps.model.LatLng;
import com.brabetix.core.asynctask.GeocodingRequest;
import com.brabetix.core.asynctask.GeocodingRequest.GeocodingRequestListener;
import com.brabetix.core.util.NetworkHelper;

class MapPickerModel {

  public void geocodeLocation(LatLng latLng, GeocodingRequestListener listener) {
    if (!NetworkHelper.getInstance().checkNetworkConnection()) {
      listener.onGeocodingError();
      return;
    }

    if (latLng != null) {
      GeocodingRequest geocodingRequest =
          new GeocodingRequest(latLng.longitude, latLng.latitude, listener);
      geocodingRequest.execute();
    }
  }
}
