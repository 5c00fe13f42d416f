/*
 * Backs the geofence calls with AutoCheckOutWorker: adding cancels any tagged worker and schedules
 * a new one immediately with the place's coordinates, and removing only cancels it.
 */
package com.brabetix.android.helpers

import android.content.Context

import com.brabetix.android.services.workers.AutoCheckOutWorker

class GeofenceAutoCheckOutHelper(private val context: Context) {

    fun addGeofence(latitude: Double, longitude: Double) {
        AutoCheckOutWorker.cancelWorkerByTag(context)
        AutoCheckOutWorker.scheduleWork(
            context = context,
            delay = 0,
            placeLatitude = latitude,
            placeLongitude = longitude
        )
    }

    fun removeGeofence() {
        AutoCheckOutWorker.cancelWorkerByTag(context)
    }

}
