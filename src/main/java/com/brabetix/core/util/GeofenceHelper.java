/*
 * Shared base for geofencing helpers: it holds the single instance, the fence radii and keys, a
 * GeofencingClient, and two flags that tie startGeofencing, removeGeofences and
 * GeofencingFusedProvider together.
 */
package com.brabetix.core.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.brabetix.core.data.entity.Lokacija;

import org.koin.java.KoinJavaComponent;

public abstract class GeofenceHelper {

    /**
     * Filled by a subclass's getInstance.
     */
    static GeofenceHelper instance;

    /**
     * All radii are in meters; the exit radius is larger than the entry radius.
     */
    public static final float RADIUS_ENTER = 125; // meters
    public static final float RADIUS_EXIT = 150; // meters
    static final float RADIUS_AREA_EXIT = 250; // meters
    public static final String KEY_AREA_FENCE = "area_fence";


    final int dwellTime = 2;
    /**
     * Set once fences are requested, cleared on removal; startGeofencing returns early while it is
     * true.
     */
    boolean geofencingActive = false;
    /**
     * When true, a successful removeGeofences calls startGeofencing again.
     */
    boolean restartGeofence = false;

    final GeofencingClient geofencingClient;

    /**
     * Package-private, so only subclasses in this package create it; the context comes from Koin.
     */
    GeofenceHelper() {
        Context context = (Context) KoinJavaComponent.inject(Context.class).getValue();

        geofencingClient = LocationServices.getGeofencingClient(context);
    }

    public boolean isGeofencingActive() {
        return geofencingActive;
    }

    public void setRestartGeofence(boolean restartGeofence) {
        this.restartGeofence = restartGeofence;
    }

    // Asynchronous call
    @SuppressLint("MissingPermission")
    abstract public void startGeofencing();

    abstract public void stopGeofencing();

    // Geofence areas
    public abstract void removeGeofences();

    public abstract void addExitFence(Lokacija placeForEntering);
}
