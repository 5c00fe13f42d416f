/*
 * Broadcast receiver that acts only when auto check-in is enabled in config and geofencing is
 * already active. In that case it flags the geofence helper for a restart and then removes the
 * current geofences; otherwise the broadcast is ignored.
 */
package com.brabetix.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.util.LocationHelper;

public class GeofenceAlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConfigHelper.getInstance().autocheckinEnabled()) {
			if (LocationHelper.getGeofenceHelper().isGeofencingActive()) {
				LocationHelper.getGeofenceHelper().setRestartGeofence(true);
				LocationHelper.getGeofenceHelper().removeGeofences();
			}
		}
	}
}
