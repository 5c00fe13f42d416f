/*
 * Schedules and cancels alarms through AlarmHelper and reads what is pending from Robolectric's
 * ShadowAlarmManager. That gives counts and the trigger time or repeat interval of the next alarm.
 * tearDown calls Start.endProcess after each test.
 */
package com.brabetix.core.util;

import android.app.AlarmManager;
import android.content.Context;

import com.brabetix.start.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's alarms through the app's own router: one alarm per rest period, one project-duration alarm that a new call
 * replaces, and the check-in progress check every 15 minutes while a visit runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the real AlarmManager lists every alarm the helper scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void restPeriodsHaveAnAlarmEachAndTheProjectDurationAlarmIsReplaced() {
        long now = System.currentTimeMillis();
        // Two rest periods with distinct ids, due one and two minutes from now, give two alarms.
        AlarmHelper.setRestPeriodAlarm(context, new Date(now + 60_000), "Take a break", "RP-1", "Lunch");
        AlarmHelper.setRestPeriodAlarm(context, new Date(now + 120_000), "Take a break", "RP-2", "Coffee");
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Cancelling by id removes only that rest period's alarm.
        AlarmHelper.cancelRestPeriodAlarm(context, "RP-1");
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The one left is RP-2's, due at now + 120 000 ms.
        assertEquals(now + 120_000, alarms.getNextScheduledAlarm().triggerAtTime);

        AlarmHelper.cancelRestPeriodAlarm(context, "RP-2");
        AlarmHelper.setAlarmForProjectPaidDuration(context, "L-CORNER", 30);
        AlarmHelper.setAlarmForProjectPaidDuration(context, "L-KIOSK", 45);
        // With both rest alarms cancelled, the count of 1 shows the second project-duration call
        // replaced the first.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // 45 minutes is 2 700 000 ms after now; the 5 s tolerance allows for the helper reading
        // the clock itself.
        assertEquals(now + 45 * 60_000, alarms.getNextScheduledAlarm().triggerAtTime, 5_000);

        AlarmHelper.cancelAlarmForProjectPaidDuration(context);
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void theCheckInProgressCheckRepeatsEveryQuarterHourUntilTurnedOff() {
        AlarmHelper.setAlarmStatusForCheckIn(context, true);
        ShadowAlarmManager.ScheduledAlarm check = alarms.getNextScheduledAlarm();
        // The repeat interval is 900 000 ms.
        assertEquals(15 * 60_000, check.interval);

        AlarmHelper.setAlarmStatusForCheckIn(context, false);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
