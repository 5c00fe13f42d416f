package com.brabetix.android.ui.worktime;

import android.app.AlarmManager;
import android.content.Context;

import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.repository.WorkdayUseCase;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.WorkdayHelper;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The workday as the feed's workday bar runs it: started with the start mileage, ended with the end mileage, the
 * end-of-day alarm set and cancelled, and both sent to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkdayJobTest {

    private static StandInServer server;
    private SpDbHelper db;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        db = DbHandler.getDbHandler();
        NetworkService network = new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance());
        LoginHelper.saveToken(network.getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet());
        ConfigHelper.getInstance().getSimSerialWithGUID();   // as the login does: the device's SSN header
    }

    @After
    public void tearDown() throws Exception {
        DbHandler.closeAndSetDbHelperToNull();
        Start.endProcess();
    }

    @Test
    public void aDayStartsAndEndsWithItsMileageAlarmAndServer() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(0, WorkdayHelper.getWorkingTimeState());

        String id = WorkdayHelper.startWorkday(null, "12.5", false);
        assertEquals(1, WorkdayHelper.getWorkingTimeState());
        assertEquals(12500, db.getDnevnikRada(id).kilometriPocetak);
        ShadowAlarmManager.ScheduledAlarm endOfDay = alarms.peekNextScheduledAlarm();
        assertNotNull(endOfDay);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(endOfDay.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));

        WorkdayUseCase workdays = new WorkdayUseCase();
        workdays.syncWorkdaysBlocking();
        assertEquals(2, db.getDnevnikRada(id).startStatus);

        WorkdayHelper.endWorkday(null, "40", true);
        assertEquals(2, WorkdayHelper.getWorkingTimeState());
        DnevnikRada ended = db.getDnevnikRada(id);
        assertEquals(40000, ended.kilometriKraj);
        // the day's mileage is the end minus the start, in metres
        assertEquals(27500, PreferenceManager.getInstance().getMileage());
        assertNull(alarms.peekNextScheduledAlarm());

        workdays.syncWorkdaysBlocking();
        assertEquals(2, db.getDnevnikRada(id).endStatus);
        boolean started = false, endedOnServer = false;
        for (String call : server.received) {
            started |= call.toLowerCase().endsWith("/startworkday");
            endedOnServer |= call.toLowerCase().endsWith("/endworkday");
        }
        assertTrue(started && endedOnServer);
    }
}
