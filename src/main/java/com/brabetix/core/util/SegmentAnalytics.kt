/*
 * Forwards screen, track, identify and reset calls to Segment's Analytics, while the plain
 * sendEvent variants, setCurrentScreen and sendException do nothing. Every screen and track call
 * attaches Options that enable the Amplitude integration with a session_id. That session_id is the
 * time at which the options were built. getOptions keeps these options in memory and rebuilds them
 * when identify clears them or when the timestamp stored in PreferenceManager is older than the
 * timeout. This class only ever writes zero to that timestamp.
 */
package com.brabetix.core.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.segment.analytics.Analytics
import com.segment.analytics.Options
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import java.util.HashMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SegmentAnalytics: BrabetixAnalytics.Logger , KoinComponent{
    /**
     * Options for the current session. The field is null before the first use and after identify
     * or an expiry.
     */
    private var options: Options? = null
	private val context: Context by inject()
	private val preferenceManager: PreferenceManager by inject()

	override fun sendEvent(event: String) {
		//NO OP
	}

	override fun sendEvent(event: String, bundle: Bundle) {
		//NO OP
	}

	override fun sendEvent(event: String, vararg params: Pair<String, String>) {
		//NO OP
	}

	override fun logScreen(screenName: String, feature: String) {
		Analytics.with(context).screen(
			null,
            screenName,
            Properties().putValue("feature", feature),
            getOptions()
        )
	}

	override fun logScreen(screenName: String, category: String, properties: Map<String, Any>?) {
		// putCategory runs first, so a "category" key in the caller's map overwrites it.
		val props = Properties().putCategory(category)

        properties?.let {
            for ((key, value) in properties) {
                props.putValue(key, value)
            }
        }

		Analytics.with(context).screen(
            null,
            screenName,
            props,
            getOptions()
        )
	}

	override fun logTrack(trackName: String, feature: String) {
		Analytics.with(context).track(
            trackName,
            Properties().putValue("feature", feature),
            getOptions()
        )
	}

	override fun logTrack(trackName: String, category: String, properties: Map<String, Any>?) {
		val props = Properties().putCategory(category)

        properties?.let {
            for ((key, value) in properties) {
                props.putValue(key, value)
            }
        }

		Analytics.with(context).track(
            trackName,
            props,
            getOptions()
        )
	}

	override fun reset() {
		Analytics.with(context).reset()
	}

	override fun identify() {
		// Clearing the cached options makes identify, and every call after it, begin a new
		// Amplitude session with a fresh session_id.
		this.options = null

		Analytics.with(context).identify(
			ConfigHelper.getInstance().putnikId, getDefaultTraits(),
            getOptions()
        )
	}

	private fun getDefaultTraits(): Traits {
		return Traits()
			.putName(ConfigHelper.getInstance().putnikNaziv)
			.putEmail(ConfigHelper.getInstance().representativeEmail)
			.putValue("trial", ConfigHelper.getInstance().isInTrial)
			.putValue("company", ConfigHelper.getInstance().companyName)
	}

	private fun getOptions(): Options {
		// When options are built, the stored stamp is zeroed so a stale stamp cannot expire the
		// new session at once.
		if (this.options == null) {
			val options = Options()
			val amplitudeOptions: MutableMap<String, Any> = HashMap()
			amplitudeOptions["session_id"] = System.currentTimeMillis()
			options.setIntegration("Amplitude", true)
			options.setIntegrationOptions("Amplitude", amplitudeOptions)

			// keep options of the current session
			this.options = options
			preferenceManager.setSegmentSessionTimestamp(0L)
		} else {
			val lastSessionTimeStamp = preferenceManager.getSegmentSessionTimestamp()
			val isSessionExpired =
				System.currentTimeMillis() - lastSessionTimeStamp > SESSION_TIMEOUT_MS
			// A stamp of 0 means none was recorded, so the session continues. Example: a stamp 31
			// minutes old exceeds 30 minutes and forces new options, while one 10 minutes old
			// keeps them and is reset to 0.
			if (lastSessionTimeStamp != 0L && isSessionExpired) {
				// session expired, new session will be created
				this.options = null
				// The recursion happens only once, because options is now null and the first
				// branch returns.
				return getOptions()
			} else {
				//session active, reset session stamp
				preferenceManager.setSegmentSessionTimestamp(0L)
			}
		}
		return options!!
	}

    override fun setCurrentScreen(activity: Activity, className: String) {}

    override fun sendException(exception: Throwable) {}

    private companion object {
		/**
		 * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
		 */
		const val SESSION_TIMEOUT_MS = 30L * 60L * 1000L
	}
}
