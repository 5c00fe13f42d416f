/*
 * Reacts to a broadcast while a check-in is in progress. Without fine location permission, or with
 * location turned off, it can only remind the user of an unfinished visit through a check-out
 * notification. Otherwise it requests a fresh location, either through a fused provider or through
 * LocationHelper depending on configuration. On the LocationHelper path it passes a fix with
 * accuracy under 200 metres on to the distance check.
 */
package com.brabetix.android.ui.feed;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.CheckInFusedProvider;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.StringHelper;

public class CheckInProgressReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // without location permission or enabled location, only remind about the unfinished visit
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || !LocationHelper.isLocationEnabled(context)) {
            SpDbHelper dbHelper = DbHandler.getDbHandler();
            // Place id of the visit still open. Null or empty means there is nothing to remind
            // about, and the check-out notification preference must also be on.
            String youAreInside = dbHelper.getUnfinishedVisitPlaceId();

            if (!StringHelper.isNullOrEmpty(youAreInside) && PreferenceManager.getInstance().getCheckOutNotification()) {
                NotificationHelper.showCheckOutNotification(context, Lokacija.get(dbHelper, youAreInside), false);
            }
        } else {
            if (ConfigHelper.getInstance().isGpsFusedProviderEnabled()) {
                CheckInFusedProvider checkInFusedProvider = new CheckInFusedProvider();
                // connect is called before startGettingOfLocation on the same instance.
                checkInFusedProvider.connect(context);
                checkInFusedProvider.startGettingOfLocation(context);
            } else {
                LocationHelper.LocationResult locationResult = new LocationHelper.LocationResult() {
                    @Override
                    public void gotLocation(Location location) {
                        if (location != null) {
                            // Accuracy is a radius in metres. Fixes of 200 or more are dropped,
                            // and so is a null location.
                            if (location.getAccuracy() < 200) {
                                LocationHelper.checkDistanceBetweenLocations(context, location);
                            }
                        }
                    }
                };
                LocationHelper locationHelper = new LocationHelper();
                // Set before getLocation so the request runs with this flag off.
                locationHelper.shouldSaveGpsToApplication = false;
                locationHelper.getLocation(context, locationResult);
            }
        }
    }
}
