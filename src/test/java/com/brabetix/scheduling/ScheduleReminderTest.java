/*
 * Checks the plan reminder against Robolectric's alarm shadow.
 * ScheduleRemindersTask.getScheduleEntries picks today's timed plans that are still ahead, and
 * setScheduleRemiders turns them into alarms. Before any test, the class moves the default time
 * zone so that the local clock reads about midday; it restores the zone afterwards, and the
 * process is ended after each test.
 */
package com.brabetix.scheduling;

import android.app.AlarmManager;
import android.content.Context;

import com.brabetix.core.asynctask.ScheduleRemindersTask;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plan reminder: today's coming timed plans get an alarm half an hour ahead; past ones none. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReminderTest {

    /**
     * The zone in force before the class ran, kept so it can be put back.
     */
    private static TimeZone zone;

    @BeforeClass
    public static void middayOnThePhone() {   // today has hours before and after now, at any hour the test runs
        zone = TimeZone.getDefault();
        // Offset in seconds is noon minus the current UTC second of day, truncated to whole
        // minutes. For example, at 08:00 UTC, (43200 − 28800) / 60 × 60 = 14400, so the zone is
        // +04:00 and local time is 12:00. Offsets stay between about −12 and +12 hours.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((12 * 3600 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay()) / 60 * 60)));
    }

    @AfterClass
    public static void restoreZone() {
        // Puts the zone back so later test classes see the original default.
        TimeZone.setDefault(zone);
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void theReminderRingsHalfAnHourBeforeTodaysComingPlan() {
        Calendar now = Calendar.getInstance();
        SpDbHelper db = DbHandler.getDbHandler();
        int today = DateTimeUtil.getDate(now.getTime());
        // Midnight has already passed at local midday, and 23:50 is still ahead, so only the
        // second plan should count.
        db.saveScheduleEntry(null, plan("L-CORNER", today, timeOfDay(0, 0)));
        db.saveScheduleEntry(null, plan("L-PLAZA", today, timeOfDay(23, 50)));

        List<ScheduleEntry> entries = ScheduleRemindersTask.getScheduleEntries();
        assertEquals(1, entries.size());
        assertEquals("L-PLAZA", entries.get(0).getLocationId());

        ScheduleRemindersTask.setScheduleRemiders(entries, false);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The alarm must fall exactly 30 minutes before 23:50, at 23:20 today; timeOfDay's zeroed
        // seconds make the millisecond match exact.
        long at = timeOfDay(23, 20).getTime();
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() == at));
    }

    private static ScheduleEntry plan(String placeId, int day, Date time) {
        ScheduleEntry e = new ScheduleEntry(placeId, day);
        e.setCreatedDateTimeUTC(new Date());
        e.setTime(time);
        return e;
    }

    /**
     * Same as ScheduleJobTest's helper, so it uses the zone that the class setup moved.
     */
    private static Date timeOfDay(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
