/*
 * Registers Google Awareness location fences around places loaded from the local database for the
 * device's current position. startGeofencing needs fine-location permission and a known location.
 * Without a location it starts a GeofencingFusedProvider, which later sets restartGeofence and
 * calls removeGeofences; that removal's completion listener then calls startGeofencing again. With
 * a location, the database query runs on the io scheduler and doOnPostExecute registers, on the ui
 * scheduler, one area exit fence plus one entry fence per place. All fences share the
 * PendingIntent from getPendingIntent, which is how removeGeofences clears them together, while
 * geofencingActive and restartGeofence from the base class carry state between calls.
 */
package com.brabetix.core.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.awareness.fence.LocationFence;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.receiver.GeofenceAwarenessBroadcastReceiver;
import com.brabetix.core.util.schedulers.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class GeofenceAwarenessHelper extends GeofenceHelper {

    /**
     * Creates the object lazily and stores it in the static field of the base class, so later
     * calls return the same object.
     */
    public static GeofenceHelper getInstance() {

        if (instance == null) {
            instance = new GeofenceAwarenessHelper();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Private so getInstance is the only way in; the base constructor has already obtained the
     * GeofencingClient.
     */
    private GeofenceAwarenessHelper() {
    }

    // Asynchronous call
    @SuppressLint("MissingPermission")
    @Override
    public void startGeofencing() {
        // A call made while fences are registered does nothing; a restart must first go through
        // removeGeofences, which clears this flag.
        if (geofencingActive)
            return;

        Context context = (Context) KoinJavaComponent.inject(Context.class).getValue();

        int permissionState = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionState != PackageManager.PERMISSION_GRANTED)
            return;

        GPS myLocation = LocationHelper.getLocation();
        // With no known position, the flag is cleared and a fused provider is started; once it
        // gets an accurate fix, it restarts geofencing through removeGeofences.
        if (myLocation == null) {
            setGeofencingActiveToFalse();

            new GeofencingFusedProvider().connect(context);
            return;
        } else {
            PreferenceManager.getInstance().setAwarenesIsActive(true);
        }

        // defer runs the database read only on subscription, on the io scheduler, and hands the
        // list to doOnPostExecute on the ui scheduler along with the position used for the query;
        // errors are only logged.
        disposable = Single.defer(() -> Single.just(DbHandler.getDbHandler().getSimpleLokacijaArrayList(null, 19, 0, null, null,
                myLocation, 0, 0, null, false, false, false, false, false, null)))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(result -> doOnPostExecute(result.getLocationList(), myLocation), Timber::d);
    }

    /**
     * Kept so doOnPostExecute can dispose the finished subscription.
     */
    private Disposable disposable;

    @Override
    public void stopGeofencing() {
        // Cleared so the completion listener in removeGeofences cancels the geofence alarm instead
        // of starting again.
        restartGeofence = false;
        removeGeofences();
    }

    // Geofence areas
    @Override
    public void removeGeofences() {
        geofencingClient.removeGeofences(getPendingIntent());

        Context context = (Context) KoinJavaComponent.inject(Context.class).getValue();

        // Removing by PendingIntent drops every Awareness fence added with that intent, which
        // means the area, place and exit fences together.
        Awareness.getFenceClient(context).updateFences(
                new FenceUpdateRequest.Builder()
                        .removeFence(getPendingIntent())
                        .build()).addOnCompleteListener(task -> {
            // If removal fails, geofencingActive stays true and neither a restart nor an alarm
            // cancel happens.
            if (task.isSuccessful()) {
                geofencingActive = false;
                NotificationHelper.hideGeofenceNotification(context);

                if (restartGeofence == true) {
                    restartGeofence = false;
                    startGeofencing();
                } else
                    AlarmHelper.cancelGeofenceTimeAlarm(context, AlarmHelper.getGeofenceAlarmIntent(context));
            }
        });
    }

    @Override
    public void addExitFence(Lokacija placeForEntering) {
        Context context = (Context) KoinJavaComponent.inject(Context.class).getValue();

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The exit radius of 150 m is 25 m wider than the entry radius of 125 m, so small movement
        // at the edge of the entry circle does not fire an exit.
        AwarenessFence area = LocationFence.exiting(placeForEntering.latitude, placeForEntering.longitude, GeofenceHelper.RADIUS_EXIT);


        // The key is the place id plus ":exit", so place "42" gets "42:exit" and does not replace
        // that place's entry fence keyed "42".
        Awareness.getFenceClient(context).updateFences(
                new FenceUpdateRequest.Builder()
                        .addFence(placeForEntering.id + ":exit", area, getPendingIntent())
                        .build())
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Timber.i("Exit fence was successfully registered. %s", placeForEntering.id);
                    } else {
                        Timber.e("Exit fence could not be registered");
                    }
                });
    }

    /**
     * Same receiver intent and request code 0 yield the same PendingIntent each call, so removal
     * matches what was added; from Android S a mutability flag is required and FLAG_MUTABLE lets
     * the service add fence state to the delivered intent.
     */
    private PendingIntent getPendingIntent() {
        Context context = (Context) KoinJavaComponent.inject(Context.class).getValue();

        Intent intent = new Intent(context, GeofenceAwarenessBroadcastReceiver.class);
        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    @SuppressLint("MissingPermission")
    private void doOnPostExecute(List<LokacijaListView> geofenceAwarenessPlaces, GPS myLocation) {
        disposable.dispose();
        Context context = (Context) KoinJavaComponent.inject(Context.class).getValue();

        // A null or empty list registers nothing and leaves geofencingActive false.
        if (geofenceAwarenessPlaces != null && geofenceAwarenessPlaces.size() > 0) {
            int permissionState = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

            // Permission is checked again because it may have changed while the query ran.
            if (permissionState != PackageManager.PERMISSION_GRANTED)
                return;

            if (myLocation != null) {
                // This fence fires once the device leaves a 250 m circle around the position the
                // list was loaded for.
                AwarenessFence areaFence = LocationFence.exiting(myLocation.latitude, myLocation.longitude, RADIUS_AREA_EXIT);

                Awareness.getFenceClient(context).updateFences(
                        new FenceUpdateRequest.Builder()
                                .addFence(KEY_AREA_FENCE, areaFence, getPendingIntent())
                                .build());

                // Set as soon as requests are sent, before any place fence is confirmed.
                geofencingActive = true;

                for (LokacijaListView geofenceForSaving : geofenceAwarenessPlaces) {
                    // Each place fence is true while the device is within 125 m of the place;
                    // dwellTime is the dwell argument, which the API takes in milliseconds.
                    AwarenessFence awarenessFence = LocationFence.in(geofenceForSaving.latitude, geofenceForSaving.longitude, RADIUS_ENTER, dwellTime);

                    // The place id is the fence key, so adding the same id again replaces that
                    // place's earlier fence.
                    Awareness.getFenceClient(context).updateFences(
                            new FenceUpdateRequest.Builder()
                                    .addFence(geofenceForSaving.id, awarenessFence, getPendingIntent())
                                    .build()).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Timber.i("Fence was successfully registered. %s", geofenceForSaving.id);
                        } else {
                            Timber.e("Fence could not be registered");
                        }
                    });
                }
            } else {
                geofencingActive = false;
                new GeofencingFusedProvider().connect(context);
            }
        }
    }

    private void setGeofencingActiveToFalse() {
        geofencingActive = false;
    }
}
