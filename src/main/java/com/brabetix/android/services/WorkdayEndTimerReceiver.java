/*
 * Drives the workday-end reminder through three actions. The alarm action shows the end
 * notification when the preference allows it. The snooze action hides it and re-arms the same
 * alarm thirty minutes later. The end action opens the main activity with an EndWorkday flag.
 * Snoozing re-arms only when today's DnevnikRada has a start time.
 */
package com.brabetix.android.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.AlarmHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.NotificationHelper;

import java.util.Date;

import org.koin.java.KoinJavaComponent;

public class WorkdayEndTimerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A null action throws NullPointerException in this switch, and unknown actions do
        // nothing.
        switch (action) {
            case "worktime_notification":
                if (PreferenceManager.getInstance().getWorkdayStatusNotification()) {
                    NotificationHelper.showWorkdayEndNotification(context);
                }
                break;
            case "workday_end":
                endWorkday(context);
                break;
            case "workday_snooze":
                snoozeNotification(context);
                break;
        }
    }

    private void snoozeNotification(Context context) {
        NotificationHelper.hideWorkdayEndNotification(context);
        SpDbHelper db = DbHandler.getDbHandler();
        DnevnikRada dnevnikRada = db.getDnevnikRada(DateTimeUtil.getDate(null));
        // With no record or no start time, the notification is hidden but no new alarm is set.
        if (dnevnikRada != null && dnevnikRada.vrijemePocetka != null) {
            PendingIntent pendingIntent;
            Intent intentWorkdayEnd = new Intent(context, WorkdayEndTimerReceiver.class);
            intentWorkdayEnd.setAction("worktime_notification");

            // Android 12 and later require a mutability flag on a PendingIntent, so that branch
            // passes one. Request code 0 with UPDATE_CURRENT makes each snooze reuse the same
            // pending intent instead of adding another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent = PendingIntent.getBroadcast(context, 0, intentWorkdayEnd, 167772160); // FLAG_MUTABLE | FLAG_UPDATE_CURRENT
            else
                pendingIntent = PendingIntent.getBroadcast(context, 0, intentWorkdayEnd, PendingIntent.FLAG_UPDATE_CURRENT);

            // 30 * 60 * 1000 is 1,800,000 ms, thirty minutes. The int product fits without
            // overflow before it is widened to long.
            Date time = new Date(System.currentTimeMillis() + 30 * 60 * 1000);
            AlarmHelper.setOneTimeAlarmOnDate(context, pendingIntent, time);
        }
    }

    private void endWorkday(Context context) {
        NotificationHelper.hideWorkdayEndNotification(context);
        INavigationRouter navigationRouter = KoinJavaComponent.<INavigationRouter>inject(INavigationRouter.class).getValue();
        Intent mainActivityIntent = new Intent(context, navigationRouter.provideMainActivity());
        mainActivityIntent.putExtra("EndWorkday", true);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK drops any
        // existing task stack, so the main activity starts fresh with the EndWorkday extra.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(mainActivityIntent);
    }
}
