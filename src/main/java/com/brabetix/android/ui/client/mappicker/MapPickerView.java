/*
 * Callbacks the presenter uses to drive the map picker screen.
 */
package com.brabetix.android.ui.client.mappicker;

import android.location.Address;

public interface MapPickerView {

  void showProgress();

  void hideProgress();

  void showInfoWindow(Address address);
}
