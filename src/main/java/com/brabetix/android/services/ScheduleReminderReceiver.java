/*
 * Reacts to schedule-reminder alarms and their notification buttons. Depending on the action it
 * shows the reminder while logged in, starts Google Maps navigation to a coordinate, or snoozes
 * the reminder for fifteen minutes. The LokacijaId and reminder_date extras are read up front for
 * every action.
 */
package com.brabetix.android.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.util.AlarmHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.PendingIntentHelper;
import com.brabetix.core.util.StringHelper;

import java.util.Calendar;
import java.util.Date;

public class ScheduleReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String locationId = intent.getStringExtra("LokacijaId");
        String reminderDate = intent.getStringExtra("reminder_date");
        String action = intent.getAction();
        switch (action) {
            case "schedule_reminder":
                // Only login status 1 shows the notification; any other value drops the reminder
                // without notice.
                if (LoginHelper.checkLoginStatus() == 1)
                    NotificationHelper.showScheduleReminderNotification(context, locationId, reminderDate);
                break;
            case "drive":
                double lat = intent.getDoubleExtra("lat", 0);
                double lng = intent.getDoubleExtra("lng", 0);
                // 0 is the default for a missing extra, so a coordinate lying exactly on the
                // equator or the prime meridian is treated as missing too.
                if (lat != 0 && lng != 0) {
                    navigateToPlace(context, lat, lng);
                }
                break;
            case "workday_snooze":
                snoozeNotification(context, locationId, reminderDate);
                break;
        }

    }

    private void navigateToPlace(Context context, double lat, double lng) {
        // Uses Double's default string form, so lat 45.5 and lng 18.7 give
        // google.navigation:q=45.5,18.7.
        Uri navigationIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lng);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
        // Pinning the package means startActivity throws ActivityNotFoundException when Google
        // Maps is not installed, and the reminder notifications are then left showing.
        mapIntent.setPackage("com.google.android.apps.maps");
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mapIntent);
        NotificationHelper.hideScheduleReminderNotifications(context);
    }

    /**
     * Sets alarm connected with schedule for future, where selected date in this case is date
     * in future plus 15 min. And saves info about when we snoozed the alarm
     */
    private void snoozeNotification(Context context, String locationId, String reminderDate) {
        if (StringHelper.isNullOrEmpty(locationId) || StringHelper.isNullOrEmpty(reminderDate))
            return;

        // 900000 ms is fifteen minutes from now.
        long timeout = System.currentTimeMillis() + 900000L;

        Date time = DateTimeUtil.getTimeFromString(reminderDate);

        // The pending intent is built from the original reminder time, while the alarm itself
        // fires at the snoozed time.
        PendingIntent pendingIntent = PendingIntentHelper.INSTANCE.createPendingIntent(locationId, time);

        AlarmHelper.setOneTimeAlarmOnDate(context, pendingIntent, new Date(timeout));

        NotificationHelper.hideScheduleReminderNotifications(context);

        // The stored snooze keeps the reminder's time of day but moves it onto today's date. For
        // example, a 09:30 reminder from an earlier day is saved as today at 09:30.
        Calendar calendarScheduled = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        calendarScheduled.setTime(time);
        calendarScheduled.set(Calendar.YEAR, today.get(Calendar.YEAR));
        calendarScheduled.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        calendarScheduled.set(Calendar.MONTH, today.get(Calendar.MONTH));

        PreferenceManager.getInstance().setSnoozedScheduleNotification(locationId, calendarScheduled.getTime());
    }
}
