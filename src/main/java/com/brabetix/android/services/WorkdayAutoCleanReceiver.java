/*
 * On the workday_finish broadcast, schedules the auto-clean work and cancels every rest-period
 * alarm recorded for the DnevnikRada entry found for today. Any other action is ignored.
 */
package com.brabetix.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.entity.RestPeriodHistory;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.AlarmHelper;
import com.brabetix.core.util.DateTimeUtil;

import java.util.Date;
import java.util.List;

public class WorkdayAutoCleanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("workday_finish".equals(intent.getAction())) {
            WorkdayAutoCleanWorker.Companion.scheduleWork(context);

            SpDbHelper dbHandler = DbHandler.getDbHandler();
            DnevnikRada activeWorkday = dbHandler.getDnevnikRada(DateTimeUtil.getDate(new Date()));
            // If no entry is found, the work is still scheduled but no alarm is canceled.
            if (activeWorkday != null) {
                List<RestPeriodHistory> restPeriods = dbHandler.getRestPeriodsHistory(activeWorkday.id);

                for (RestPeriodHistory restPeriod : restPeriods) {
                    // Each alarm is identified by its rest period's row id.
                    AlarmHelper.cancelRestPeriodAlarm(context, restPeriod.getRowId());
                }
            }

        }
    }
}
