/*
 * Test screen that draws the device's registered awareness fences on a map and counts them by
 * kind. Once the map is ready and a location permission is held, it queries every fence from the
 * awareness fence client. showFences sorts the returned keys into plain, exit and reset groups,
 * looking up plain and exit locations in the local database, and passes each group to its drawing
 * method. Those methods add circles, plus markers for plain fences, widen a shared bounds builder
 * and raise the count fields. The counts are then read to decide on the camera move and to fill
 * the three labels.
 */
package com.brabetix.android.ui.system;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.fence.FenceQueryRequest;
import com.google.android.gms.awareness.fence.FenceQueryResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brabetix.android.R;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeofenceTestActivity extends BaseActivity implements OnMapReadyCallback {
  private GoogleMap map;

  /**
   * Only the three add methods increment these; showFences reads them after all three have run.
   */
  private int fencesCount = 0;
  private int fencesExitCount = 0;
  private int fencesResetCount = 0;

  private TextView tvFences;
  private TextView tvExitFences;
  private TextView tvResetFences;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.geofence_test_activity);

    tvFences = findViewById(R.id.tv_fences);
    tvExitFences = findViewById(R.id.tv_exit_fences);
    tvResetFences = findViewById(R.id.tv_reset_fences);

    // The map arrives later in onMapReady, so nothing is drawn before that call.
    MapFragment fragment = (MapFragment) getFragmentManager().findFragmentById(R.id.geofence_map);
    fragment.getMapAsync(this);
  }

  @Override
  public void onMapReady(GoogleMap mMap) {
    map = mMap;

    // Without fine or coarse location permission the method returns before enabling the location
    // layer, which needs one of them, so no fences are queried or drawn.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {

      return;
    }

    map.setMyLocationEnabled(true);

    // Results come back later through the task listeners; showFences runs only on success.
    Awareness.getFenceClient(this)
        .queryFences(FenceQueryRequest.all())
        .addOnSuccessListener(this::showFences)
        .addOnFailureListener(v -> showError());
  }

  private void showFences(FenceQueryResponse fenceQueryResponse) {
    List<Lokacija> fences = new ArrayList<>();
    List<Lokacija> fencesExit = new ArrayList<>();
    List<Lokacija> fencesReset = new ArrayList<>();

    // The key's form picks the group. "area_fence" is a reset fence. A key such as "42:exit" is an
    // exit fence whose id is "42", the text before the first colon. Any other key is used whole as
    // a location id.
    for (String key : fenceQueryResponse.getFenceStateMap().getFenceKeys()) {
      if (key.equals("area_fence")) {
        Lokacija loc = new Lokacija();
        // Reset entries take the current GPS position instead of a stored location.
        Location gpsLocation = LocationHelper.getGpsLokacija();
        loc.latitude = gpsLocation.getLatitude();
        loc.longitude = gpsLocation.getLongitude();
        fencesReset.add(loc);
        continue;
      }

      if (key.endsWith(":exit")) {
        String fenceId = key.substring(0, key.indexOf(":"));
        try {
          Lokacija lok = DbHandler.getDbHandler().getLokacijaById(fenceId);
          fencesExit.add(lok);
        } catch (NoDataException e) {
          e.printStackTrace();
        }
        continue;
      }

      try {
        Lokacija lok = DbHandler.getDbHandler().getLokacijaById(key);
        fences.add(lok);
      } catch (NoDataException e) {
        e.printStackTrace();
      }
    }

    LatLngBounds.Builder bounds = new LatLngBounds.Builder();

    addFencesToMap(fences, bounds);
    addExitFencesToMap(fencesExit, bounds);
    addResetFencesToMap(fencesReset, bounds);

    // Building empty bounds fails, so the camera moves only when something was counted; the
    // padding is 12 dp converted to pixels.
    if ((fencesCount + fencesExitCount + fencesResetCount) > 0)
    //Move camera if we have fences
    {
      map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), (int) ViewHelper.getPixelFromDP(12f, this)));
    }

    tvFences.setText(String.format(Locale.getDefault(), "Fences: %d", fencesCount));
    tvExitFences.setText(String.format(Locale.getDefault(), "Exit fences: %d", fencesExitCount));
    tvResetFences.setText(String.format(Locale.getDefault(), "Reset fences: %d", fencesResetCount));
  }

  private void showError() {
    Toast.makeText(this, "Failed to query fences", Toast.LENGTH_SHORT).show();
  }

  /**
   * Every entry is counted, but only one circle is drawn. Its centre comes from the debug latitude
   * and longitude strings in preferences and its radius from the debug radius string, so all three
   * must parse as numbers.
   */
  private void addResetFencesToMap(List<Lokacija> fencesExit, LatLngBounds.Builder bounds) {
    for (Lokacija loc : fencesExit) {
      fencesResetCount++;
    }

    // Instantiates a new CircleOptions object and defines the center and radius

    LatLng center = new LatLng(Double.parseDouble(PreferenceManager.getInstance().getAwarenesLatitudeDebug()), Double.parseDouble(PreferenceManager.getInstance().getAwarenesLongitudeDebug()));

    CircleOptions circleOptions = new CircleOptions()
        .center(center)
        .strokeColor(getResources().getColor(com.brabetix.core.R.color.turqouise))

        .radius(Double.parseDouble(PreferenceManager.getInstance().getAwarenesRadiusDebug()));

    map.addCircle(circleOptions);

    bounds.include(center);
  }

  private void addExitFencesToMap(List<Lokacija> fencesExit, LatLngBounds.Builder bounds) {
    // Exit fences are red 150 metre circles with a thicker stroke, which sets them apart from the
    // 125 metre orange plain fences.
    for (Lokacija loc : fencesExit) {
      LatLng geofence = new LatLng(loc.latitude, loc.longitude);

      // Instantiates a new CircleOptions object and defines the center and radius
      CircleOptions circleOptions = new CircleOptions()
          .center(geofence)
          .strokeColor(getResources().getColor(com.brabetix.core.R.color.red))
          .strokeWidth(12.0f)
          .radius(150);

      map.addCircle(circleOptions);

      bounds.include(geofence);

      fencesExitCount++;
    }
  }

  private void addFencesToMap(List<Lokacija> fences, LatLngBounds.Builder bounds) {
    // Plain fences also get a pin marker titled with the location's naziv.
    for (Lokacija loc : fences) {
      LatLng geofence = new LatLng(loc.latitude, loc.longitude);

      // Instantiates a new CircleOptions object and defines the center and radius
      CircleOptions circleOptions = new CircleOptions()
          .center(geofence)
          .strokeWidth(6.0f)
          .strokeColor(getResources().getColor(com.brabetix.core.R.color.orange))
          .radius(125);

      map.addCircle(circleOptions);

      //Add marker as well
      MarkerOptions markerOptions = new MarkerOptions()
          .position(geofence)
          .icon(ViewHelper.getBitmapDescriptor(com.brabetix.core.R.drawable.ic_place_pin))
          .title(loc.naziv);
      map.addMarker(markerOptions);

      bounds.include(geofence);

      fencesCount++;
    }
  }

}
