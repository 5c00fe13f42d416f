package com.brabetix.scheduling;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LoginHelper;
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
import org.robolectric.shadows.ShadowLooper;

import server.standin.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The visit plan job as the app runs it: the plans come down with the sync, and a plan opened from the schedule shows
 * its client, day and time.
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
        DbHandler.closeAndSetDbHelperToNull();
        Start.endProcess();
    }

    @Test
    public void aSyncedPlanOpensWithItsClientDayAndTime() throws Exception {
        Start.startProviders();
        NetworkService network = new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance());
        LoginHelper.saveToken(network.getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet());
        ConfigHelper.getInstance().getSimSerialWithGUID();   // the device serial the sign-in makes
        AppController.serverRead(RuntimeEnvironment.getApplication(), (CommonConfig) ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), true, null);
        GetSchedulesTask.getSchedules();

        // as a client's calendar opens its plan of 13 January 2027 (the second date of the four-weekly plan from 16 December)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailsActivity.class)
                .putExtra("schedule_id", "SCH-1")
                .putExtra("place_id", "L-CORNER")
                .putExtra("calendar_day_schedule_date", DateTimeUtil.getDate(20270113).getTime());
        Activity activity = Robolectric.buildActivity(ScheduleDetailsActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(com.brabetix.scheduling.schedule.R.id.rvScheduleDetails);
        long end = System.currentTimeMillis() + 20_000;
        while (rows.getChildCount() == 0 && System.currentTimeMillis() < end) {   // the details load on the io dispatcher
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String screen = Start.describe(activity);
        assertTrue(screen, screen.contains("Corner Market"));
        assertTrue(screen, screen.contains("Monthly visit"));
        assertTrue(screen, screen.contains("Jan 13, 2027"));
        assertTrue(screen, screen.contains("9:00 AM - 9:30 AM"));
        // not today's plan: no check-in from it
        assertFalse(screen, screen.contains("#btnCheckIn"));
    }
}
