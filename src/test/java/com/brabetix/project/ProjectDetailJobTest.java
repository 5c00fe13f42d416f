package com.brabetix.project;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.ui.worktime.WorktimeModel;
import com.brabetix.core.receiver.ProjectPaidDurationReceiver;
import com.brabetix.data.ProjectsRepository;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.data.local.ISchedulingLocalSource;
import com.brabetix.project.placejobs.JobsOnPlaceActivity;
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity;
import com.brabetix.scheduling.schedule.edit.EditScheduleItemActivity;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Projects as the app runs them: a project opened from a plan shows its brand and time frame (the job board flag is
 * off), a client's jobs list the job open to the rep there, and that job is claimed through its details and the claim
 * screen (ScheduleAsJob) and comes back as the rep's plan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProjectDetailJobTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        Start.signedIn();
        ProjectsRepository projects = KoinJavaComponent.get(ProjectsRepository.class);
        projects.getBrands().andThen(projects.getProjects()).andThen(projects.getJobs()).blockingAwait();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void aProjectOpensWithItsBrandAndTheJobsOpenToTheRep() throws Exception {
        // as a plan's project row opens it; the job board flag answers its default (off), so no job tabs
        String project = screenOf(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class)
                .putExtra("project_id_detail_screen", "PJ-1"), "Summer display");
        assertTrue(project, project.contains("Clearwater"));
        assertTrue(project, project.contains("12/1/26 - 2/28/27"));
        assertFalse(project, project.contains("Available jobs"));

        // as a visit's jobs tile opens the jobs at its client
        String jobs = screenOf(new Intent(RuntimeEnvironment.getApplication(), JobsOnPlaceActivity.class)
                .putExtra("LokacijaId", "L-PLAZA"), "Summer display");
        // the due job and one of two jobs in the same slot; not the withdrawn job nor the one of a project that is over
        assertTrue(jobs, jobs.contains("(2)"));
    }

    @Test
    public void aJobAtAClientIsClaimedThroughItsDetailsAndTheClaimScreen() throws Exception {
        // the client's jobs, as the visit's jobs tile opens them; a tap opens the job's details
        Activity jobs = Robolectric.buildActivity(JobsOnPlaceActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobsOnPlaceActivity.class)
                .putExtra("LokacijaId", "L-PLAZA")).setup().get();
        awaitText(jobs, "Summer display");
        ((RecyclerView) jobs.findViewById(com.brabetix.scheduling.schedule.R.id.rvJobsOnPlaces)).getChildAt(0).performClick();
        Activity details = Robolectric.buildActivity(ScheduleDetailsActivity.class, shadowOf(jobs).getNextStartedActivity()).setup().get();
        // a due-date job at 10:00 with the project's hour
        String shown = awaitText(details, "Project time frame");
        assertTrue(shown, shown.contains("10:00 - 11:00"));

        // the rep may edit plans, so Schedule opens the claim screen; Claim job claims it and the plan comes down
        details.findViewById(com.brabetix.scheduling.schedule.R.id.btnSchedule).performClick();
        ShadowLooper.idleMainLooper();
        Activity claim = Robolectric.buildActivity(EditScheduleItemActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        awaitText(claim, "Project time frame");
        shadowOf(claim).clickMenuItem(1);
        long end = System.currentTimeMillis() + 20_000;
        while (!claim.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(claim).getResultCode());
        ScheduleEntry plan = KoinJavaComponent.<ISchedulingLocalSource>get(ISchedulingLocalSource.class).getScheduleEntryByJobVisitId("V-JOB-1").blockingGet();
        assertEquals("L-PLAZA", plan.getLocationId());
        assertEquals("PJ-1", plan.getProjectId());
        assertTrue(plan.isDueDate());
    }

    @Test
    public void checkingInToAJobClaimsItAndTheReminderFiresWhenThePaidTimeIsOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the rep has started the day and stands at Corner Market (43.5081, 16.4402)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.5081);
        fix.setLongitude(16.4402);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        KoinJavaComponent.<WorktimeModel>get(WorktimeModel.class).startWorktime(new Date(), "0").blockingAwait();

        // the Winter tasting job at Corner Market (45 paid minutes), claimed in this test only
        Activity jobs = Robolectric.buildActivity(JobsOnPlaceActivity.class, new Intent(app, JobsOnPlaceActivity.class)
                .putExtra("LokacijaId", "L-CORNER")).setup().get();
        awaitText(jobs, "Winter tasting");
        ((RecyclerView) jobs.findViewById(com.brabetix.scheduling.schedule.R.id.rvJobsOnPlaces)).getChildAt(0).performClick();
        Activity details = Robolectric.buildActivity(ScheduleDetailsActivity.class, shadowOf(jobs).getNextStartedActivity()).setup().get();
        awaitText(details, "Project time frame");

        // checking in to a job not yet claimed claims it, brings its plan down and checks in with it
        long checkIn = System.currentTimeMillis();
        details.findViewById(com.brabetix.scheduling.schedule.R.id.btnCheckIn).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        long end = System.currentTimeMillis() + 20_000;
        while (reminder == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                ComponentName to = shadowOf(alarm.operation).getSavedIntent().getComponent();
                if (to != null && to.getClassName().equals(ProjectPaidDurationReceiver.class.getName())) reminder = alarm;
            }
        }
        assertTrue("no paid-duration reminder; " + Start.describe(details), reminder != null);
        assertEquals("L-CORNER", KoinJavaComponent.<ISchedulingLocalSource>get(ISchedulingLocalSource.class)
                .getScheduleEntryByJobVisitId("V-JOB-2").blockingGet().getLocationId());
        assertEquals(checkIn + 45 * 60_000, reminder.triggerAtTime, 10_000);

        // when it fires, the rep is told and the notification leads back to the client
        reminder.operation.send();
        ShadowLooper.idleMainLooper();
        Notification told = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .filter(n -> app.getString(com.brabetix.core.R.string.project_max_paid_duration_title).contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                .findFirst().orElse(null);
        assertTrue(told != null);
        assertEquals("L-CORNER", shadowOf(told.contentIntent).getSavedIntent().getStringExtra("GoToPlace"));
    }

    private static String awaitText(Activity activity, String awaited) throws InterruptedException {
        String screen = "";
        long end = System.currentTimeMillis() + 20_000;
        while (!screen.contains(awaited) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            screen = Start.describe(activity);
        }
        assertTrue(screen, screen.contains(awaited));
        return screen;
    }

    private static String screenOf(Intent intent, String awaited) throws InterruptedException {
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().get();
        String screen = "";
        long end = System.currentTimeMillis() + 20_000;
        while (!screen.contains(awaited) && System.currentTimeMillis() < end) {   // the data load off the main thread
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            screen = Start.describe(activity);
        }
        assertTrue(screen, screen.contains(awaited));
        return screen;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
