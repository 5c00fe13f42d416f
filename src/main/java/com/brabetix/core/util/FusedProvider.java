package com.brabetix.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Location from Google's fused location provider. While connected it receives updates; getLocation gives the latest
 * one received (null before the first). Subclasses act on each update in workWithLocation.
 */
public class FusedProvider {
    private static final long INTERVAL_MS = 10_000;
    private static final long FASTEST_INTERVAL_MS = 5_000;

    private FusedLocationProviderClient client;
    private Location lastLocation;

    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            if (location != null) {
                lastLocation = location;
            }
            workWithLocation(location);
        }
    };

    /**
     * Starts the updates, when the fine location permission is granted.
     */
    public void connect(Context context) {
        startGettingOfLocation(context);
    }

    public void disconnect() {
        if (client != null) {
            client.removeLocationUpdates(callback);
        }
    }

    public void startGettingOfLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (client == null) {
            client = LocationServices.getFusedLocationProviderClient(context.getApplicationContext());
        }
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_MS)
                .setMinUpdateIntervalMillis(FASTEST_INTERVAL_MS)
                .build();
        client.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

    /**
     * The latest location received; asks for updates again when none has come yet.
     */
    public Location getLocation(Context context) {
        if (lastLocation == null) {
            startGettingOfLocation(context);
        }
        return lastLocation;
    }

    protected void workWithLocation(Location location) {
    }
}
