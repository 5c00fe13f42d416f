/*
 * Broadcast receiver that reads a place id from the "project_duration_location_id" extra and shows
 * the matching notification. If the extra is missing, null is passed on.
 */
package com.brabetix.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetix.core.util.NotificationHelper;

public class ProjectPaidDurationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String placeId = intent.getStringExtra("project_duration_location_id");
		NotificationHelper.showProjectPaidDurationNotification(context, placeId);
	}
}
