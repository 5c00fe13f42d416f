package com.brabetix.scheduling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.scheduling.schedule.GetSchedulesTask;
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visit plan job as the app runs it: the plans come down with the sync, a plan opened shows its client, day and
 * time, and checking in to today's plan starts the workday and then asks the device for a location.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScheduleDetailsJobTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void aSyncedPlanOpensWithItsClientDayAndTimeAndCheckingInTodayNeedsALocation() throws Exception {
        signInAndSync();

        // as a client's calendar opens its plan of 13 January 2027 (the second date of the four-weekly plan from 16 December)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailsActivity.class)
                .putExtra("schedule_id", "SCH-1")
                .putExtra("place_id", "L-CORNER")
                .putExtra("calendar_day_schedule_date", DateTimeUtil.getDate(20270113).getTime());
        String screen = Start.describe(open(intent));
        assertTrue(screen, screen.contains("Corner Market"));
        assertTrue(screen, screen.contains("Monthly visit"));
        assertTrue(screen, screen.contains("Jan 13, 2027"));
        assertTrue(screen, screen.contains("9:00 AM - 9:30 AM"));
        // not today's plan: no check-in from it
        assertFalse(screen, screen.contains("#btnCheckIn"));

        // checking in to today's plan asks to start the workday first
        ScheduleEntry today = new ScheduleEntry("L-CORNER", DateTimeUtil.getDate(new Date()));
        today.setCreatedDateTimeUTC(new Date());
        DbHandler.getDbHandler().saveScheduleEntry(null, today);
        Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailsActivity.class)
                .putExtra("schedule_id", today.id)
                .putExtra("place_id", "L-CORNER")
                .putExtra("calendar_day_schedule_date", new Date().getTime()));

        activity.findViewById(com.brabetix.scheduling.schedule.R.id.btnCheckIn).performClick();
        AlertDialog startDay = (AlertDialog) await(activity, () -> ShadowDialog.getLatestDialog() != null, ShadowDialog::getLatestDialog);
        startDay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // this host has no location fix: the check-in stops there and no visit is recorded
        String after = await(activity, () -> Start.describe(activity).contains("Check in gps unavailable"), () -> Start.describe(activity));
        assertTrue(after, shadowOf(activity).peekNextStartedActivity() == null);
        int day = DateTimeUtil.getDate(new Date());
        assertTrue(DbHandler.getDbHandler().getScheduledVisitsForPeriod(null, day, day, today.id).isEmpty());
    }

    private static void signInAndSync() {
        Start.signedIn();
        GetSchedulesTask.getSchedules();
    }

    /** Opens the details as an intent does and waits for their rows (they load on the io dispatcher). */
    private static Activity open(Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(ScheduleDetailsActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(com.brabetix.scheduling.schedule.R.id.rvScheduleDetails);
        await(activity, () -> rows.getChildCount() > 0, () -> null);
        return activity;
    }

    private static <T> T await(Activity activity, BooleanSupplier condition, Supplier<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out on " + Start.describe(activity), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return result.get();
    }
}
