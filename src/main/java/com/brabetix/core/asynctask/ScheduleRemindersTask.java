/*
 * Finds today's remaining timed schedule entries and sets or cancels one-time reminder alarms for
 * them. getScheduleEntries runs in doInBackground, and its sorted list of future entries goes to
 * setScheduleRemiders on the main thread. The cancel flag chosen at construction picks the mode.
 * Snoozed notifications, stored in preferences as JSON, decide per location whether an entry is
 * skipped or rescheduled. In setting mode the code also writes back new snooze times. Whenever the
 * list is non-empty, it records when reminders were last activated.
 */
package com.brabetix.core.asynctask;

import android.app.PendingIntent;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.brabetix.core.data.entity.extended.SnoozedNotification;
import com.brabetix.core.data.entity.schedule.CalendarDay;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.local.CalendarManager;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.util.AlarmHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.PendingIntentHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ScheduleRemindersTask extends AsyncTask<Void, Void, List<ScheduleEntry>> {


    /**
     * 30 × 60 × 1000 = 1,800,000 ms. The product fits in an int, so nothing overflows before it
     * widens to long.
     */
    private static final long THIRTY_MINUTES = 30 * 60 * 1000;
    private final boolean cancel;

    public ScheduleRemindersTask(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    protected List<ScheduleEntry> doInBackground(Void... voids) {
        return ScheduleRemindersTask.getScheduleEntries();
    }

    public static List<ScheduleEntry> getScheduleEntries(){
        CalendarManager manager = new CalendarManager(false);
        Calendar calendar = Calendar.getInstance();
        int today = DateTimeUtil.getDate(calendar.getTime());
        // Start and end are both today's date, and only the first returned day is examined.
        List<CalendarDay> calendarDays = manager.getCalendarDays(today, today);
        if (calendarDays != null && calendarDays.get(0) != null && calendarDays.get(0).getTimedScheduleEntries() != null) {
            List<ScheduleEntry> entries = calendarDays.get(0).getTimedScheduleEntries();
            Date now = new Date();
            Iterator<ScheduleEntry> iterator = entries.iterator();
            Calendar entryTime = Calendar.getInstance();
            while (iterator.hasNext()) {
                ScheduleEntry entry = iterator.next();
                if(entry.getTime() == null){
                    iterator.remove();
                }else{
                    // Only the time of day is kept, because the date fields are replaced with
                    // today's. For example, a stored 14:30 on any date becomes 14:30 today, and
                    // that time is written back to the entry.
                    entryTime.setTime(entry.getTime());
                    entryTime.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                    entryTime.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                    entryTime.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                    entry.setTime(entryTime.getTime());
                    // Entries already before now are removed, so the sorted result holds only
                    // upcoming times. A null return means no day or no timed entries were found,
                    // and setScheduleRemiders does nothing with it.
                    if(entry.getTime().before(now)){
                        iterator.remove();
                    }
                }
            }
            Collections.sort(entries, new DateTimeUtil.ScheduleEntryComparator());
            return entries;
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<ScheduleEntry> entries) {
        setScheduleRemiders(entries, cancel);
    }

    public static void setScheduleRemiders(List<ScheduleEntry> entries, boolean cancel){
        if (entries != null && entries.size() > 0) {
            Set<String> snoozedNotifications = PreferenceManager.getInstance().getSnoozedScheduleNotification();
            List<SnoozedNotification> notifications = new ArrayList<>();
            for (String not : snoozedNotifications) {
                notifications.add(new Gson().fromJson(not, SnoozedNotification.class));
            }
            for (ScheduleEntry entry : entries) {
                boolean doAction = false;
                boolean wasSnoozed = false;
                PendingIntent intent = PendingIntentHelper.INSTANCE.createPendingIntent(entry.getLocationId(), entry.getTime());
                // wasSnoozed marks any stored snooze for this location. doAction also needs a
                // snooze whose time differs from the entry's, and the loop stops at the first such
                // record.
                for (SnoozedNotification not : notifications) {
                    if (not.locationId.equals(entry.getLocationId())) {
                        wasSnoozed = true;
                        if (!not.time.equals(entry.getTime())) {
                            doAction = true;
                            break;
                        }
                    }
                }

                Lazy<Context> ctx = KoinJavaComponent.inject(Context.class);

                // Cancel mode leaves any location with a stored snooze alone. Set mode schedules
                // an alarm unless the snooze is at exactly this time. For example, an entry at
                // 14:00 snoozed for 14:00 is skipped, while one snoozed for 13:00 gets an alarm at
                // 13:30 and its snooze time updated to 14:00.
                if(cancel){
                    //cancel pending alarm
                    if (!doAction && !wasSnoozed)
                        AlarmHelper.cancelOneTimeAlarmOnDate(ctx.getValue(), intent);
                }else {
                    //set new pending alarm
                    if (!wasSnoozed || doAction) {
                        Date alarmTime = new Date(entry.getTime().getTime() - THIRTY_MINUTES);
                        AlarmHelper.setOneTimeAlarmOnDate(ctx.getValue(), intent, alarmTime);
                    }
                    if (doAction) {
                        PreferenceManager.getInstance().setSnoozedScheduleNotification(entry.getLocationId(), entry.getTime());
                    }
                }
            }
            PreferenceManager.getInstance().setScheduleRemindersActiveDate(System.currentTimeMillis());
        }
    }


}
