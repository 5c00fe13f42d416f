package com.brabetix.android.model;

/**
 * Queries about the device's current capabilities.
 */
public interface DeviceStateModel {
    /**
     * Checks whether Google Play Services are available or not.
     *
     * @return true if Google Play Services are available, otherwise false.
     */
    boolean isGooglePlayServiceAvailable();
}
