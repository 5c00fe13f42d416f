/*
 * Handles Awareness fence broadcasts, acting only when a fence turns TRUE, with the fence key
 * choosing the branch. The key "area_fence" forces a fresh location lookup and a geofence restart.
 * A key containing ":exit" hides the place notification if that place was the last one notified.
 * Any other key is treated as a place id and may raise a notification, throttled by
 * showNotification. The global and per-place notification timestamps and the last notified place
 * are kept in PreferenceManager, so they carry across broadcasts.
 */
package com.brabetix.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.awareness.fence.FenceState;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.util.AlarmHelper;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.StringHelper;

import timber.log.Timber;

public class GeofenceAwarenessBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Returns true only if three checks pass: the global window, no unfinished visit, and the
	 * per-place window. For example, a global stamp 240000 ms old is below 300000, so it returns
	 * false before the database is even queried.
	 */
	private boolean showNotification(String placeId) {
		long awarenesNotificationTime = PreferenceManager.getInstance().getAwarenesNotificationTime();
		long currentTime = System.currentTimeMillis();
		// at most one notification every 5 minutes
		if (currentTime - awarenesNotificationTime < 300000L)
			return false;
		// No notification is raised while a stored visit still has a place id, meaning it is
		// unfinished.
		if (!StringHelper.isNullOrEmpty(DbHandler.getDbHandler().getUnfinishedVisitPlaceId()))
			return false;

		// at most one notification per place every hour
		long awarenesTimeForPlace = PreferenceManager.getInstance().getAwarenesNotificationTimeForPlace(placeId);
		return currentTime - awarenesTimeForPlace >= 3600000L;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		FenceState fenceState = FenceState.extract(intent);

		// Only TRUE states act; every other state is just logged.
		if (fenceState.getCurrentState() == FenceState.TRUE) {
			String id = fenceState.getFenceKey();
			if (id.equals("area_fence")) {
				LocationHelper.restartGpsLocationTime();
				LocationHelper.findLocation();
				LocationHelper.getGeofenceHelper().setRestartGeofence(true);
				LocationHelper.getGeofenceHelper().removeGeofences();
				// Resetting the global stamp to 0 lets the next place fence pass the five-minute
				// check at once.
				PreferenceManager.getInstance().setAwarenesNotificationTime(0);
				AlarmHelper.setGeofenceTimeAlarm(context, AlarmHelper.getGeofenceAlarmIntent(context), 1800);
			} else if (id.contains(":exit")) {
				// The place id is the text before the first colon, for example "42:exit" gives
				// "42".
				String placeId = id.substring(0, id.indexOf(":"));
				Lokacija lokacija = Lokacija.get(DbHandler.getDbHandler(), placeId);
				// Hides only when this place is the last one notified, so exiting an older place
				// leaves the newer notification showing.
				if (lokacija != null && lokacija.id.equals(PreferenceManager.getInstance().getAwarenessNotificationLastPlace())) {
					NotificationHelper.hideGeofenceNotification(context);
				}
			} else {
				Lokacija lokacijaById = Lokacija.get(DbHandler.getDbHandler(), id);

				// Unknown place ids and throttled places skip every state update below.
				if (lokacijaById != null && showNotification(lokacijaById.id )) {
					// The user setting only gates showing the notification; the last place, exit
					// fence and timestamps are recorded either way.
					if (PreferenceManager.getInstance().getAutoCheckInNotification()) {
						NotificationHelper.showGeofenceNotification(context, lokacijaById);
					}
					PreferenceManager.getInstance().setAwarenessNotificationLastPlace(lokacijaById.id);
					LocationHelper.getGeofenceHelper().addExitFence(lokacijaById);
					long currentTime = System.currentTimeMillis();
					// Both stamps use one time value, so the five-minute and one-hour windows
					// start together.
					PreferenceManager.getInstance().setAwarenesNotificationTime(currentTime);
					PreferenceManager.getInstance().setAwarenesNotificationTimeForPlace(lokacijaById.id, currentTime);
				}
				Timber.d("Place id %s", id);
			}
		} else {
			Timber.d("State " + fenceState.getCurrentState() + " for ID " + fenceState.getFenceKey());
		}
	}
}
