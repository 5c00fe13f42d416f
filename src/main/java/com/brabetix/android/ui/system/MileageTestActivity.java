/*
 * Test screen that shows today's stored mileage and draws the recorded GPS track on a map.
 * onCreate fills the mileage label from preferences and requests the map. onMapReady reads the
 * stored points, which are JSON strings in an unordered set. It parses them, orders them by time
 * and joins them into one red polyline, then fits the camera to them once the map has loaded.
 */
package com.brabetix.android.ui.system;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.brabetix.android.R;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MileageTestActivity extends BaseActivity implements OnMapReadyCallback {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.mileage_test_activity);

    MapFragment fragment = (MapFragment) getFragmentManager().findFragmentById(R.id.geofence_map);
    fragment.getMapAsync(this);

    TextView tvMil = findViewById(R.id.tv_mileage);

    tvMil.setText("Total mileage today: " + PreferenceManager.getInstance().getMileage() + "m");
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // The location layer is turned on when either permission is held; the track is drawn whether
    // or not it is.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {

      googleMap.setMyLocationEnabled(true);
    }

    Set<String> storedGPSPoints = PreferenceManager.getInstance().getMileagePoints();

    // With no stored points there is no polyline and no camera move.
    if (storedGPSPoints == null || storedGPSPoints.isEmpty())
    {
      return;
    }

    LatLngBounds.Builder bounds = LatLngBounds.builder();

    PolylineOptions options;
    options = new PolylineOptions();

    List<GPS> GPSPoints = new ArrayList<>();

    for (String gpsJson : storedGPSPoints)
    {
      GPS GPSPoint = new Gson().fromJson(gpsJson, GPS.class);
      GPSPoints.add(GPSPoint);
    }

    // A set has no order and a polyline joins points in list order, so points are sorted by
    // datumVrijeme, newest first. For points at 10:00 and 10:05, the 10:05 point is added first.
    Collections.sort(GPSPoints, (o1, o2) -> o2.datumVrijeme.compareTo(o1.datumVrijeme));

    int i = 0;
    for (GPS gpsPoint : GPSPoints) {
      LatLng loc = new LatLng(gpsPoint.latitude, gpsPoint.longitude);

      options.add(loc).color(Color.RED).width(5);

      bounds.include(loc);

      i++;
    }

    if (i > 0)
    {
      // The camera waits for the map-loaded callback because a bounds update with padding needs
      // the map view to have its size.
      googleMap.setOnMapLoadedCallback(() -> googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), (int) ViewHelper.getPixelFromDP(12f, this))));
    }

    googleMap.addPolyline(options);
  }
}
