/*
 * Implements the BrabetixAnalytics.Logger interface on top of Firebase. Events go to
 * FirebaseAnalytics and exceptions go to Crashlytics. The screen helper passes the class name as
 * both the screen name and the screen class. identify, reset and all logScreen and logTrack
 * overloads have empty bodies, so calls to them have no effect.
 */
package com.brabetix.core.util

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.Pair

class FirebaseAnalyticsLogger(
    private val firebaseAnalytics: FirebaseAnalytics): BrabetixAnalytics.Logger {
    override fun sendEvent(event: String) {
        firebaseAnalytics.logEvent(event, null)
    }

    override fun sendEvent(event: String, bundle: Bundle) {
        firebaseAnalytics.logEvent(event, bundle)
    }

    override fun sendEvent(event: String, vararg params: Pair<String, String>) {
        // The pairs are spread into bundleOf, so each key maps to a String value in the logged
        // bundle.
        firebaseAnalytics.logEvent(event, bundleOf(*params))
    }

    override fun sendException(exception: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    override fun identify() {
    }

    override fun reset() {

    }

    override fun setCurrentScreen(activity: Activity, className: String) {
        firebaseAnalytics.setCurrentScreen(activity, className, className)
    }

    override fun logScreen(screenName: String, feature: String) {}

    override fun logScreen(screenName: String, category: String, properties: Map<String, Any>?) {}

    override fun logTrack(trackName: String, category: String, properties: Map<String, Any>?) {}

    override fun logTrack(trackName: String, feature: String) {}

}
