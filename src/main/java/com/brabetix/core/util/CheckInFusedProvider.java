/*
 * Asks for high-accuracy fused location updates about once a second and, on the first fix accurate
 * to under 200 metres, passes it to LocationHelper for a distance check and then stops the
 * updates. connect and startGettingOfLocation both start updates only when fine location
 * permission is granted and location is enabled, and disconnect removes the one shared callback.
 */
package com.brabetix.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import static org.koin.java.KoinJavaComponent.inject;

public class CheckInFusedProvider extends FusedProvider {
    private final LocationRequest locationRequest;
    private final FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Both intervals are in milliseconds, so a fix is requested roughly every second and never
     * delivered faster than that.
     */
    private static final long POLLING_FREQ = 1000;
    private static final long FASTEST_UPDATE_FREQ = 1000;

    public CheckInFusedProvider() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(POLLING_FREQ);
        locationRequest.setFastestInterval(FASTEST_UPDATE_FREQ);

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((Context) inject(Context.class).getValue());
    }

    /**
     * Kept as a single field so that removeLocationUpdates in disconnect cancels the same callback
     * that was registered.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            // A fix reporting 35 metres is used and ends the updates, while one reporting 250
            // metres is ignored and the updates keep running; a null last location is skipped the
            // same way.
            if (mLastLocation != null && mLastLocation.getAccuracy() < 200) {
                LocationHelper.checkDistanceBetweenLocations((Context) inject(Context.class).getValue(), mLastLocation);
                disconnect();
            }
        }
    };

    @Override
    public void connect(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (LocationHelper.isLocationEnabled(context)) {
                // Results are delivered on the main looper, so onLocationResult and the distance
                // check run on the UI thread.
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void disconnect() {
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void startGettingOfLocation(Context context) {
        if (fusedLocationProviderClient != null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && LocationHelper.isLocationEnabled(context)) {
                // Same request and conditions as connect: fine location permission granted and
                // location enabled.
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        }
    }
}
