/*
 * Lets the user pick a location by panning a Google map under a fixed pin drawn over the map
 * centre, then returns the camera target as latitude and longitude extras with RESULT_OK. When the
 * camera stops moving, the select button appears; tapping it hides the button and asks the
 * presenter to reverse-geocode the centre, and the presenter calls back into showProgress,
 * hideProgress and showInfoWindow. The geocoded Address is kept in a field and later attached to
 * the result, either directly or after a confirmation dialog, depending on whether the caller set
 * the new-place flag. The map exists only after onMapReady, so the listeners that touch it are
 * installed there.
 */
package com.brabetix.android.ui.client.mappicker;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brabetix.android.R;
import com.brabetix.android.interfaces.implementations.DialogFragmentListenerImpl;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.ui.dialogs.DialogFragmentStyled;
import com.brabetix.core.util.AnimationHelper;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.MapTypeSwitcherHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.ViewHelper;

public class MapPickerActivity extends BaseActivity implements OnMapReadyCallback,
        OnInfoWindowClickListener, MapPickerView, OnClickListener {

  /**
   * These keys are used both to read the starting position from the launching intent and to write
   * the chosen position into the result intent.
   */
  public static final String KEY_LONGITUDE = "key_longitude";
  public static final String KEY_LATITUDE = "key_latitude";
  public static final String KEY_ADDRESS = "key_address";

  private GoogleMap map;
  private MapPickerPresenter presenter;
  private ProgressBar progressBar;
  private AppCompatImageView imgMarkerCentered;
  /**
   * Holds the last non-null address from reverse geocoding; showInfoWindow never resets it to
   * null, so an older address can outlive later camera moves.
   */
  private Address address;
  /**
   * Visible means the camera has settled on a spot that has not been geocoded yet; the Done menu
   * item uses this to refuse approval.
   */
  private Button buttonSelectLocation;

  /**
   * Read from an intent extra in onCreate; it chooses between returning at once and asking for
   * confirmation first.
   */
  private boolean isFromNewPlaceActivity = false;

  private MapTypeSwitcherHelper mapTypeSwitcherHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map_picker);
    isFromNewPlaceActivity = getIntent().getBooleanExtra("called_from_new_place_activity_extra", false);

    presenter = new MapPickerPresenter(this, new MapPickerModel());

    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    if (isFromNewPlaceActivity) {
      setTitle(com.brabetix.core.R.string.place_location_pick_location);
    } else {
      setTitle(com.brabetix.core.R.string.place_location_edit_title);
    }

    if (getSupportActionBar() != null) {
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    // Created in code rather than inflated; onMapReady adds it on top of the map container.
    imgMarkerCentered = new AppCompatImageView(this);

    progressBar = findViewById(R.id.progress);

    buttonSelectLocation = findViewById(R.id.buttonSelectLocation);

    // create the map fragment and perform async initialization
    MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentByTag("map");
    // Reusing the fragment found by its tag avoids adding a second map fragment when the activity
    // is recreated.
    if (mapFragment == null) {
      mapFragment = new MapFragment();
      getFragmentManager().beginTransaction().add(R.id.map, mapFragment, "map").commit();
    }
    // onMapReady runs later, so map stays null until then.
    mapFragment.getMapAsync(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Done button to approve new location
    menu.add(Menu.NONE, 2, 1, com.brabetix.core.R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Item id 2 matches the id passed to menu.add in onCreateOptionsMenu.
    switch (item.getItemId()) {
      case 2: // Done
        // A visible select button means the current centre has not been geocoded, so Done only
        // shows a toast.
        if (buttonSelectLocation.getVisibility() == View.VISIBLE) {
          Toast.makeText(this, getString(com.brabetix.core.R.string.new_location_not_selected), Toast.LENGTH_SHORT).show();
        } else {
          if (isFromNewPlaceActivity) {
            // With no geocoded address the activity finishes without calling setResult, so the
            // caller gets no coordinates.
            if (address == null) {
              finish();
            } else {
              selectLocation(address);
            }
          } else {
            showDialog();
          }
        }
        break;
      // app icon in action bar clicked; go home
      case android.R.id.home:
        finish();
        break;
    }
    // Returning true marks every item as handled here, including ids not matched above.
    return true;
  }

  private void setupListeners() {
    // The camera target is read at click time, so the geocoded spot is wherever the pin points
    // when tapped.
    buttonSelectLocation.setOnClickListener(v -> {
      // Hiding the button lets the Done item go ahead; it reappears when the camera goes idle
      // again.
      buttonSelectLocation.setVisibility(View.GONE);
      presenter.getGeocoding(new LatLng(map.getCameraPosition().target.latitude,
          map.getCameraPosition().target.longitude));
    });
  }

  /**
   * Coordinates come from the current camera target, not from the address argument, which only
   * adds the optional address extra and the analytics value. Passing null, as the dialog's No
   * button does, returns coordinates without an address.
   */
  private void selectLocation(Address address) {
    double latitude = map.getCameraPosition().target.latitude;
    double longitude = map.getCameraPosition().target.longitude;

    Intent intent = new Intent();
    intent.putExtra(KEY_LATITUDE, latitude);
    intent.putExtra(KEY_LONGITUDE, longitude);
    if (address != null) {
      intent.putExtra(KEY_ADDRESS, address);
    }

    BrabetixAnalytics.Companion.log("map_picker_selected_address",
        Pair.create("LatLng", latitude + "," + longitude),
        Pair.create("Address", address + ""));

    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onInfoWindowClick(Marker marker) {
    if (isFromNewPlaceActivity) {
      if (address == null) {
        finish();
      } else {
        selectLocation(address);
      }
    } else {
      showDialog();
    }
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.map = googleMap;
    mapTypeSwitcherHelper = new MapTypeSwitcherHelper(this.map, getWindow().getDecorView().getRootView(), this);
    this.map.setOnInfoWindowClickListener(MapPickerActivity.this);
    this.map.getUiSettings().setZoomControlsEnabled(true);
    // The map is centred only when both coordinate extras exist; a zero in either one falls back
    // to the device location from LocationHelper.
    if (getIntent() != null && getIntent().hasExtra(MapPickerActivity.KEY_LONGITUDE) && getIntent()
        .hasExtra(MapPickerActivity.KEY_LATITUDE)) {
      double longitude = getIntent().getDoubleExtra(MapPickerActivity.KEY_LONGITUDE, 0);
      double latitude = getIntent().getDoubleExtra(MapPickerActivity.KEY_LATITUDE, 0);
      if (longitude == 0 || latitude == 0) {
        GPS myLocation = LocationHelper.getLocation();
        if (myLocation != null) {
          longitude = myLocation.longitude;
          latitude = myLocation.latitude;
        }
      }

      // Example: extras of 0 and 0 with no known device location leave both values at zero, so the
      // camera is not moved.
      if (longitude != 0 || latitude != 0) {
        LatLng selectedLocation = new LatLng(latitude, longitude);
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLocation, 7.0f));
      }
    }
    // The my-location layer is enabled only when fine location permission is already granted; no
    // permission request is made here.
    if (ContextCompat.checkSelfPermission(getApplicationContext(), permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED && map != null) {
      map.setMyLocationEnabled(true);
    }

    FrameLayout mapFrameLayout = findViewById(R.id.map);
    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        Gravity.CENTER);
    ((FrameLayout.LayoutParams) layoutParams).bottomMargin = (int) ViewHelper.getPixelFromDP(16, this);
    imgMarkerCentered.setLayoutParams(layoutParams);
    imgMarkerCentered.setImageResource(R.drawable.ic_map_view_pin);

    mapFrameLayout.addView(imgMarkerCentered);

    // Every camera movement, whether by gesture or by code, lifts the pin image while the map
    // moves.
    map.setOnCameraMoveStartedListener((reason -> {
      AnimationHelper.moveUp(imgMarkerCentered, 12);
    }));

    map.setOnCameraIdleListener((() -> {
      // Clearing the map removes the previous info-window marker, whose position and text no
      // longer match the new centre; the button then invites a new geocode.
      map.clear();
      AnimationHelper.moveDown(imgMarkerCentered, 0);
      buttonSelectLocation.setVisibility(View.VISIBLE);
    }));

    mapTypeSwitcherHelper.doOnMapLoad(mapFrameLayout);
    // Listeners are set up last because the select button's click handler reads map, which is only
    // assigned in this method.
    setupListeners();
  }

  /**
   * Called by the presenter after a successful reverse geocode. The marker sits at the camera
   * target, fully transparent and with its info window open, so only the info window shows above
   * the centred pin. The title is the thoroughfare with locality as snippet; otherwise the first
   * address line; otherwise the locality, then the feature name.
   */
  @Override
  public void showInfoWindow(Address geoCodedAddress) {
    Marker marker;
    if (geoCodedAddress != null) {
      address = geoCodedAddress;
    }
    // A null address still clears the old marker before returning, while the stored address keeps
    // its previous value.
    map.clear();
    if (geoCodedAddress == null) {
      return;
    }
    String address = geoCodedAddress.getThoroughfare();
    if (address == null) {
      if (geoCodedAddress.getAddressLine(0) != null) {
        marker = map.addMarker(new MarkerOptions()
            .position(new LatLng(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude))
            .title(geoCodedAddress.getAddressLine(0)));
      } else {
        marker = map.addMarker(new MarkerOptions()
            .position(new LatLng(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude))
            .title(geoCodedAddress.getLocality() != null ? geoCodedAddress.getLocality() : geoCodedAddress.getFeatureName()));
      }
    } else {
      marker = map.addMarker(new MarkerOptions()
          .position(new LatLng(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude))
          .title(String.format("%s", address == null ? "" : address))
          .snippet(geoCodedAddress.getLocality()));
    }
    // The anchor puts the info window horizontally centred and partway down the invisible marker
    // image.
    marker.setInfoWindowAnchor(0.5f, 0.3f);
    marker.setAlpha(0f);
    marker.showInfoWindow();
  }

  /**
   * Confirmation path for callers without the new-place flag: Yes returns coordinates with the
   * address, No returns coordinates without it, and no stored address finishes without a result.
   */
  private void showDialog() {
    if (address == null) {
      finish();
      return;
    }
    String messageTitle;
    // The title falls back from thoroughfare to the first address line, and to an empty string
    // when both are null.
    if (address.getThoroughfare() != null) {
      messageTitle = address.getThoroughfare();
    } else if (address.getAddressLine(0) != null) {
      messageTitle = address.getAddressLine(0);
    } else {
      messageTitle = "";
    }

    DialogFragmentStyled dialogFragmentStyled = DialogFragmentStyled
        .newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material)
        .setMessageText(getString(com.brabetix.core.R.string.place_location_dialog_msg))
        .setTitleText(messageTitle)
        .setOkButtonText(getString(com.brabetix.core.R.string.yes))
        .setNoButtonText(getString(com.brabetix.core.R.string.no));

    dialogFragmentStyled.setListener(new DialogFragmentListenerImpl() {
      @Override
      public void onDialogPositiveClick(DialogFragment dialog) {
        selectLocation(address);
      }

      @Override
      public void onDialogNegativeClick(DialogFragment dialog) {
        selectLocation(null);
      }
    });
    dialogFragmentStyled.setCancelable(true);
    if (!this.isFinishing()) {
      dialogFragmentStyled.show(getSupportFragmentManager(), "dial");
    }
  }

  @Override
  public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view) {
    // This activity is passed to MapTypeSwitcherHelper in onMapReady; the null checks cover clicks
    // that arrive before onMapReady creates the helper.
    int viewId = view.getId();
    if (viewId == com.brabetix.core.R.id.googleMapTypeButtonRoad) {
      if (mapTypeSwitcherHelper != null) {
        mapTypeSwitcherHelper.roadButtonClicked();
      }
    } else if (viewId == com.brabetix.core.R.id.googleMapTypeButtonSatellite) {
      if (mapTypeSwitcherHelper != null) {
        mapTypeSwitcherHelper.satelliteButtonClick();
      }
    }
  }
}
