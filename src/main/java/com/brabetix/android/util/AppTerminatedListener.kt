/*
 * Lifecycle observer that, each time the observed owner reaches ON_STOP, closes the client
 * returned by LaunchDarklyHelper.getLDClient().
 */
package com.brabetix.android.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.brabetix.core.util.LaunchDarklyHelper

class AppTerminatedListener: LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppInBackground() {
        LaunchDarklyHelper.getLDClient().close()
    }
}
