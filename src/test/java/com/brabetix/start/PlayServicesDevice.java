package com.brabetix.start;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Google Play services on the device that the start and the tests boot (Robolectric's device has none):
 * a phone with Play services installed and up to date, as GoogleApiAvailability tells the app
 * (DeviceHelper.areGooglePlayServicesAvailable, the splash screen's check). Registered for every test in
 * robolectric.properties. The services' own processes are not here: the Play services clients that bind to them
 * (fused location, geofencing, in-app updates) still find no service and fail as before, and the maps are the
 * stand-in in stubs/com/google/android/gms/maps.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesDevice {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
