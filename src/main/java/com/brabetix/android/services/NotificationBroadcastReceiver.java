/*
 * Handles the action buttons of the app's notifications, switching on the intent's action string.
 * Mute actions hide the matching notification and turn its preference off. Check-out actions look
 * up the active Obilazak for the location; when one exists they check it out, flag the feed for
 * refresh, start a server sync and send a local reset_check_in broadcast.
 */
package com.brabetix.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabetix.android.common.ServiceStarter;
import com.brabetix.android.ui.feed.FeedFragment;
import com.brabetix.android.ui.feed.FeedModel;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.util.NotificationHelper;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action yields null here, and switching on a null String throws
        // NullPointerException. Unknown actions fall through and do nothing.
        switch (action) {
            case "are_you_at_action_mute":
                NotificationHelper.hideGeofenceNotification(context);
                PreferenceManager.getInstance().setAutoCheckInNotification(false);
                break;
            case "check_in_mute":
                NotificationHelper.hideCheckInOutNotification(context);
                PreferenceManager.getInstance().setVisitInProgressNotification(false);
                break;
            case "check_out":
                checkOut(context, intent.getStringExtra("LokacijaId"));
                break;
            case "check_out_mute":
                NotificationHelper.hideCheckOutNotification(context);
                PreferenceManager.getInstance().setCheckOutNotification(false);
                break;
            // The dissmissNotification extra decides the path: true only hides the check-out
            // notification, while false or absent checks out like the check_out action. If the
            // intent has no extras at all, nothing happens.
            case "check_out_alarm":
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    boolean dismissNotification = extras.getBoolean("dissmissNotification", false);
                    if (dismissNotification) {
                        NotificationHelper.hideCheckOutNotification(context);
                    } else {
                        String locationId = intent.getStringExtra("LokacijaId");
                        checkOut(context, locationId);
                    }
                }
                break;
            case "workday_status_action_mute":
                NotificationHelper.hideWorkdayEndNotification(context);
                PreferenceManager.getInstance().setWorkdayStatusNotification(false);
                break;
        }
    }

    /**
     * Check out from the active obilazak at the given location
     */
    private void checkOut(Context context, String locationId) {
        Obilazak obilazak = Obilazak.getActiveByLokacijaId(DbHandler.getDbHandler(), locationId);
        // Without an active Obilazak for the location nothing happens, and the notification is not
        // hidden either.
        if (obilazak != null) {
            FeedModel.checkOut(locationId);
            FeedFragment.setFlagsToRefreshFeed();
            ServiceStarter.callServerWriteRead();

            NotificationHelper.hideCheckInOutNotification(context);

            // The local broadcast goes out last, after the check-out and the refresh flags. It
            // carries the location under the key locationId, not LokacijaId.
            sendBroadcastWithLocationId(context, locationId);
        }
    }

    private void sendBroadcastWithLocationId(Context context, String locationId) {
        Intent intent = new Intent("reset_check_in");
        intent.putExtra("locationId", locationId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
