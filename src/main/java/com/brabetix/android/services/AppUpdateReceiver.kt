/*
 * Runs once per installed version after this app's own package is replaced. A zero or
 * already-stored version code stops it early. Otherwise it re-identifies analytics when a
 * non-empty putnikId exists, stores the new code so later broadcasts are ignored, and logs the
 * code and name.
 */
package com.brabetix.android.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.BrabetixAnalytics

import timber.log.Timber

class AppUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != Intent.ACTION_MY_PACKAGE_REPLACED) {
            return
        }

        val versionCode = ConfigHelper.getInstance().appConfig.appVersionCode

        if (versionCode == 0 || PreferenceManager.getInstance().currentAppVersion == versionCode) {
            return
        }

        // app is updated
        ConfigHelper.getInstance().putnikId?.let {
            if (it.isNotEmpty()) {
                BrabetixAnalytics.identify()
            }
        }

        PreferenceManager.getInstance().currentAppVersion = versionCode
        Timber.i("New app version code - $versionCode")
        Timber.i("New app version name - ${ConfigHelper.getInstance().appConfig.appVersion}")
    }
}
