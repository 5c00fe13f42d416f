/*
 * Connects the map picker view to its model: getGeocoding shows progress and hands a point to the
 * model, and one shared listener hides progress on success or error, passing any address to
 * showInfoWindow.
 */
package com.brabetix.android.ui.client.mappicker;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.brabetix.core.asynctask.GeocodingRequest.GeocodingRequestListener;

class MapPickerPresenter {

  private final MapPickerView view;
  private final MapPickerModel model;
  /**
   * Created once per presenter and reused for every request.
   */
  private final GeocodingRequestListener listener = new GeocodingRequestListener() {
    @Override
    public void onGeocodingSucces(Address address) {
      view.hideProgress();
      view.showInfoWindow(address);
    }

    @Override
    public void onGeocodingError() {
      view.hideProgress();
    }
  };

  public MapPickerPresenter(MapPickerView view, MapPickerModel model) {
    this.view = view;
    this.model = model;
  }

  void getGeocoding(LatLng latLng) {
    view.showProgress();
    model.geocodeLocation(latLng, listener);
  }

  public GeocodingRequestListener getListener() {
    return listener;
  }
}
