/*
 * Shows either one client position or a set of clients on a Google map. onCreate reads the intent
 * extras into fields. For a single client these are its coordinates, name and whether to draw a
 * marker. For several, parallel string lists are parsed into Client objects, and the start centre
 * is the device location or, failing that, the first client. onMapReady sets up the map from those
 * fields, adds markers and moves the camera, or shows a Google Play services prompt when no map is
 * delivered. The map type buttons route through onClick to MapTypeSwitcherHelper.
 */
package com.brabetix.android.ui.client;

import android.Manifest;
import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brabetix.android.R;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.MapTypeSwitcherHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;

public class ShowMapClientsActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    private GoogleMap map;
    private LatLng clientLocation;
    /**
     * Cleared in onCreate when LocationHelper gives no fix, which makes the first client the start
     * centre.
     */
    private boolean currentLocationAvailable = true;
    private boolean showingOnlyOneClient;
    private boolean displayMarker;
    /**
     * Filled only in the several-clients case and left null when a single client is shown.
     */
    private ArrayList<Client> clientObjects;
    /**
     * Created only when a map is delivered, which is why onClick checks it for null.
     */
    private MapTypeSwitcherHelper mapTypeSwitcherHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_map_clients);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        Bundle b = getIntent().getExtras();

        if (b != null) {
            showingOnlyOneClient = b.getBoolean("showingOnlyOne");

            if (showingOnlyOneClient) {

                // Missing keys read as 0.0, the default of getDouble.
                double clientLatitude = b.getDouble("Latitude");
                double clientLongitude = b.getDouble("Longitude");

                clientLocation = new LatLng(clientLatitude, clientLongitude);

                displayMarker = b.getBoolean("DisplayMarker");

                String clientName = b.getString("ClientName");

                if (actionBar != null) {
                    actionBar.setTitle(clientName);
                }

            } else {
                // The device position is the default centre for the client overview.
                GPS gps = LocationHelper.getLocation();

                if (gps == null) {
                    // An empty GPS lets the LatLng below still be built; its coordinates are
                    // replaced by the first client's when any client was parsed.
                    gps = new GPS();
                    currentLocationAvailable = false;
                }

                clientLocation = new LatLng(gps.latitude, gps.longitude);

                if (actionBar != null) {
                    actionBar.setTitle(getString(com.brabetix.core.R.string.act_clients));
                }

                // Names and addresses are matched to coordinates by index; only the coordinate
                // list's size bounds the loop, so the other lists must be at least as long.
                ArrayList<String> clientLatLngArrayList = b.getStringArrayList("Clients");
                ArrayList<String> clientIdsArrayList = b.getStringArrayList("ClientIds");
                ArrayList<String> clientNamesArrayList = b.getStringArrayList("ClientNames");
                ArrayList<String> clientAddressesArrayList = b.getStringArrayList("ClientAddresses");

                clientObjects = new ArrayList<>();

                if (clientLatLngArrayList != null && clientIdsArrayList != null && clientNamesArrayList != null && clientAddressesArrayList != null) {

                    for (int i = 0; i < clientLatLngArrayList.size(); i++) {
                        double latitude = StringHelper.getLatitude(clientLatLngArrayList.get(i));
                        double longitude = StringHelper.getLongitude(clientLatLngArrayList.get(i));

                        // Entries with a zero latitude or longitude are skipped, so they get no
                        // marker and are not counted in the bounds or the size checks below.
                        if (latitude == 0 || longitude == 0) {
                            continue;
                        }

                        Client clientObject = new Client();
                        clientObject.name = clientNamesArrayList.get(i);
                        clientObject.address = clientAddressesArrayList.get(i);
                        clientObject.location = new LatLng(latitude, longitude);

                        clientObjects.add(clientObject);
                    }
                }

                if (!currentLocationAvailable) {
                    if (clientObjects.size() > 0) {
                        clientLocation = clientObjects.get(0).location;
                    }
                }
            }
        }

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // A null map leads to the fallback layout, whose button sends the Google Play services
        // error-resolution intent.
        if (map == null) {

            View view = findViewById(R.id.map);
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            view = findViewById(R.id.no_google_play_layout);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            Button btn = findViewById(R.id.btn_update_google_play);
            if (btn != null) {
                btn.setOnClickListener(v -> {
                    try {
                        int requestCode = 2;

                        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                        PendingIntent pendingIntent = googleApiAvailability.getErrorResolutionPendingIntent(getApplicationContext(), requestCode, 0);

                        // When no PendingIntent is returned the click does nothing, and a
                        // cancelled intent is ignored.
                        if (pendingIntent != null) {
                            pendingIntent.send();
                        }
                    } catch (PendingIntent.CanceledException e) {
                        //ignore
                    }

                });
            }

        } else {

            mapTypeSwitcherHelper = new MapTypeSwitcherHelper(map, getWindow().getDecorView().getRootView(), this);

            BrabetixAnalytics.Companion.log("GoogleApiCall", Pair.create("GoogleApiCallType", "MapView"));

            View view = findViewById(R.id.no_google_play_layout);
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            view = findViewById(R.id.map);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // The my-location layer is enabled only if fine location permission is already
            // granted; no permission is requested here.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }

            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setZoomControlsEnabled(true);
            uiSettings.setCompassEnabled(true);
            uiSettings.setMapToolbarEnabled(true);

            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(clientLocation);

            // A single client shown with a marker gets zoom 17, and every other case starts at
            // zoom 11 around clientLocation.
            if (displayMarker && showingOnlyOneClient) {

                MarkerOptions currentLocationOptions = new MarkerOptions();
                currentLocationOptions.position(clientLocation);

                currentLocationOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));

                map.addMarker(currentLocationOptions);

                builder.zoom(17);

            } else {
                builder.zoom(11);
            }

            builder.bearing(0);

            final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(builder.build());
            map.moveCamera(cameraUpdate);

            // In the overview each client gets a red marker titled with its name and address, and
            // the bounds collect all of them.
            if (!showingOnlyOneClient) {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                for (Client client : clientObjects) {
                    LatLng clientLocation = client.location;
                    boundsBuilder.include(clientLocation);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(clientLocation);

                    String name = client.name;
                    String address = client.address;

                    markerOptions.title(name);
                    markerOptions.snippet(address);

                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

                    map.addMarker(markerOptions);
                }

                // A bounds-based update needs the map's laid-out size, so with two or more clients
                // the fit waits for the map-loaded callback, with 40 pixels of padding.
                if (clientObjects.size() > 1) {
                    // Fit all client markers once the map has loaded
                    final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 40);

                    map.setOnMapLoadedCallback(() -> map.animateCamera(update));

                } else if (clientObjects.size() == 1) {
                    final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(clientObjects.get(0).location, 11);
                    map.animateCamera(update);
                }
            }

            // Tapping a marker pans to it; returning false lets the map's default marker handling
            // run as well.
            map.setOnMarkerClickListener(marker -> {
                CameraUpdate cameraUpdate1 = CameraUpdateFactory.newLatLng(marker.getPosition());
                map.animateCamera(cameraUpdate1);
                marker.hideInfoWindow();
                return false;
            });

            // view here is the map view found just above.
            mapTypeSwitcherHelper.doOnMapLoad(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Both buttons go through the helper, which stays null until a map is delivered, so clicks
        // before that are ignored.
        if (id == com.brabetix.core.R.id.googleMapTypeButtonRoad) {
            if (mapTypeSwitcherHelper != null) {
                mapTypeSwitcherHelper.roadButtonClicked();
            }
        } else if (id == com.brabetix.core.R.id.googleMapTypeButtonSatellite) {
            if (mapTypeSwitcherHelper != null) {
                mapTypeSwitcherHelper.satelliteButtonClick();
            }
        }

    }

    /**
     * Holds one parsed client; the defaults are empty strings and a 0,0 location.
     */
    static class Client {
        String name = "";
        String address = "";
        LatLng location = new LatLng(0, 0);
    }
}
