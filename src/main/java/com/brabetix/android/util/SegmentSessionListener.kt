/*
 * Keeps a session timestamp in preferences. ON_STOP stores the current time, and ON_START clears a
 * stored time that is less than 30 minutes old.
 */
package com.brabetix.android.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.brabetix.core.data.local.PreferenceManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SegmentSessionListener: LifecycleObserver, KoinComponent {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppInForeground() {
        // The preference manager is resolved from Koin the first time it is read in each call.
        val preferenceManager by inject<PreferenceManager>()

        val lastTimestamp = preferenceManager.segmentSessionTimestamp
        val now = System.currentTimeMillis()

        val periodMillis = 30 * 60 * 1000 // Session period is 30 minutes

        // Zero means nothing is stored. Example: stopped at T and started at T + 10 min gives
        // 600,000 < 1,800,000, so it is cleared; after 40 min it is left as it is.
        if (lastTimestamp != 0L && now - lastTimestamp < periodMillis) {
            preferenceManager.segmentSessionTimestamp = 0 // Back within the session period: clear the stored timestamp
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppInBackground() {
        val preferenceManager by inject<PreferenceManager>()

        preferenceManager.segmentSessionTimestamp = System.currentTimeMillis()
    }
}
