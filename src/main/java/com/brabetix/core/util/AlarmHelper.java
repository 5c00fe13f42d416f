package com.brabetix.core.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brabetix.core.router.INavigationRouter;

import org.koin.java.KoinJavaComponent;

import java.util.Date;

/**
 * Schedules and cancels the app's alarms with AlarmManager: one-time alarms at a date, recurring alarms every so many
 * seconds, and the alarms of rest periods, project paid duration, geofence refresh and check-in progress. The
 * receivers are the ones the navigation router names.
 */
public class AlarmHelper {

    private static final int PROJECT_PAID_DURATION_REQUEST_CODE = 6110;
    private static final int GEOFENCE_REQUEST_CODE = 6120;
    private static final int CHECK_IN_PROGRESS_INTERVAL_SECONDS = 15 * 60;

    private static final String REST_PERIOD_ACTION = "show-notication";

    private AlarmHelper() {
    }

    /**
     * Fires the intent once at the date, also in doze; as an inexact alarm when exact alarms are not allowed.
     */
    public static void setOneTimeAlarmOnDate(Context context, PendingIntent pendingIntent, Date date) {
        AlarmManager alarmManager = getAlarmManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
        }
    }

    public static void cancelOneTimeAlarmOnDate(Context context, PendingIntent pendingIntent) {
        getAlarmManager(context).cancel(pendingIntent);
    }

    /**
     * Fires the intent every intervalSeconds, the first time one interval from now.
     */
    public static void setRecurringTimeAlarm(Context context, PendingIntent pendingIntent, int intervalSeconds) {
        long intervalMillis = intervalSeconds * 1000L;
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + intervalMillis, intervalMillis, pendingIntent);
    }

    public static void cancelRecurringTimeAlarm(Context context, PendingIntent pendingIntent) {
        getAlarmManager(context).cancel(pendingIntent);
    }

    /**
     * Shows the rest period notification (message as title, name as text) at the date. One alarm per rest period.
     */
    public static void setRestPeriodAlarm(Context context, Date date, String message, String restPeriodId, String name) {
        Intent intent = getRestPeriodIntent(context)
                .putExtra("message", message)
                .putExtra("rest-period-id", restPeriodId)
                .putExtra("rest-period-name", name);
        setOneTimeAlarmOnDate(context, getBroadcast(context, restPeriodId.hashCode(), intent), date);
    }

    public static void cancelRestPeriodAlarm(Context context, String restPeriodId) {
        PendingIntent pendingIntent = getBroadcast(context, restPeriodId.hashCode(), getRestPeriodIntent(context));
        getAlarmManager(context).cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Reminds that the project's paid duration at the place is over, durationMinutes from now. A new call replaces the
     * earlier alarm.
     */
    public static void setAlarmForProjectPaidDuration(Context context, String placeId, int durationMinutes) {
        Intent intent = getProjectPaidDurationIntent(context).putExtra("project_duration_location_id", placeId);
        Date date = new Date(System.currentTimeMillis() + durationMinutes * 60_000L);
        setOneTimeAlarmOnDate(context, getBroadcast(context, PROJECT_PAID_DURATION_REQUEST_CODE, intent), date);
    }

    public static void cancelAlarmForProjectPaidDuration(Context context) {
        PendingIntent pendingIntent = getBroadcast(context, PROJECT_PAID_DURATION_REQUEST_CODE,
                getProjectPaidDurationIntent(context));
        getAlarmManager(context).cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public static PendingIntent getGeofenceAlarmIntent(Context context) {
        Intent intent = new Intent(context, getRouter().provideGeofenceAlarmBroadcastReceiver());
        return getBroadcast(context, GEOFENCE_REQUEST_CODE, intent);
    }

    /**
     * Refreshes the geofences every intervalSeconds.
     */
    public static void setGeofenceTimeAlarm(Context context, PendingIntent pendingIntent, int intervalSeconds) {
        setRecurringTimeAlarm(context, pendingIntent, intervalSeconds);
    }

    public static void cancelGeofenceTimeAlarm(Context context, PendingIntent pendingIntent) {
        getAlarmManager(context).cancel(pendingIntent);
    }

    /**
     * Turns the check-in progress alarm on or off. On, the check every 15 minutes starts over from now, so activity
     * during a visit postpones the next check.
     */
    public static void setAlarmStatusForCheckIn(Context context, boolean on) {
        Intent intent = new Intent(context, getRouter().provideCheckInProgressReceiver());
        // Request code 0 and no action: the same pending intent as ClientHelper.getCheckInProgressIntent.
        PendingIntent pendingIntent = getBroadcast(context, 0, intent);
        if (on) {
            setRecurringTimeAlarm(context, pendingIntent, CHECK_IN_PROGRESS_INTERVAL_SECONDS);
        } else {
            cancelRecurringTimeAlarm(context, pendingIntent);
        }
    }

    private static Intent getRestPeriodIntent(Context context) {
        return new Intent(context, getRouter().provideRestPeriodBroadcastReceiver()).setAction(REST_PERIOD_ACTION);
    }

    private static Intent getProjectPaidDurationIntent(Context context) {
        return new Intent(context, getRouter().provideProjectPaidDurationReceiver());
    }

    private static PendingIntent getBroadcast(Context context, int requestCode, Intent intent) {
        // Android 12 and newer require a mutability flag on every pending intent.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static INavigationRouter getRouter() {
        return KoinJavaComponent.<INavigationRouter>inject(INavigationRouter.class).getValue();
    }
}
