package com.brabetix.project;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.ui.worktime.WorktimeModel;
import com.brabetix.core.receiver.ProjectPaidDurationReceiver;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.data.local.ISchedulingLocalSource;
import com.brabetix.project.placejobs.JobsOnPlaceActivity;
import com.brabetix.scheduling.schedule.ScheduleModel;
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity;
import com.brabetix.scheduling.schedule.edit.EditScheduleItemActivity;
import com.brabetix.start.Start;
import com.google.android.material.tabs.TabLayout;
import com.launchdarkly.sdk.android.LDClient;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Projects as the app runs them, from the Schedule tab's refresh: a client's jobs list the jobs open to the rep there;
 * a job's details open its project with its brand, time frame and tiles (the job board flag is off: no job tabs); the
 * job is claimed through its details and the claim screen (ScheduleAsJob) and comes back as the rep's plan; checking
 * in to a job not yet claimed claims it and sets the reminder that the project's paid time is over. With the job board
 * on, the project's job tabs come back with its jobs when the screen is recreated.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = ProjectDetailJobTest.JobBoard.class)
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
        // the Schedule tab's refresh: the plans, then the company's brands, projects and jobs
        KoinJavaComponent.<ScheduleModel>get(ScheduleModel.class).requestSchedules().blockingAwait();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void aJobsProjectOpensFromItsDetailsWithItsBrandTimeFrameAndTiles() throws Exception {
        // as the visit's jobs tile opens the jobs at its client: the due job and one of two jobs in the same slot; not
        // the job the server withdrew nor the one of a project that is over
        Activity jobs = Robolectric.buildActivity(JobsOnPlaceActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobsOnPlaceActivity.class)
                .putExtra("LokacijaId", "L-PLAZA")).setup().get();
        String listed = awaitText(jobs, "Summer display");
        assertTrue(listed, listed.contains("(2)"));
        // the due job by its day, the other on its day from its hour
        assertTrue(listed, listed.contains("Due by Dec 18") && listed.contains("Dec 22, 14:00 - "));
        ((RecyclerView) jobs.findViewById(com.brabetix.scheduling.schedule.R.id.rvJobsOnPlaces)).getChildAt(0).performClick();
        Activity details = Robolectric.buildActivity(ScheduleDetailsActivity.class, shadowOf(jobs).getNextStartedActivity()).setup().get();
        awaitText(details, "Time frame");

        // the job's project row opens the project; the job board flag answers its default (off), so no job tabs
        rowWith(details.findViewById(com.brabetix.scheduling.schedule.R.id.rvScheduleDetails), "Summer display")
                .findViewById(com.brabetix.scheduling.schedule.R.id.wholeItemDetailsLayout).performClick();
        ShadowLooper.idleMainLooper();
        Activity project = Robolectric.buildActivity(ProjectDetailActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        String shown = awaitText(project, "Clearwater");
        assertTrue(shown, shown.contains("12/1/26 - 2/28/27"));
        assertFalse(shown, shown.contains("Available jobs"));
        // its tiles: the hourly rate shown to reps, the visit's estimated and the maximum paid duration
        RecyclerView tiles = project.findViewById(com.brabetix.scheduling.schedule.R.id.rvProjectDetails);
        assertEquals("Hourly |$12.50|", texts(rowWith(tiles, "Hourly")));
        assertEquals("Duration |1h|", texts(rowWith(tiles, "Duration")));
        assertEquals("Maximum paid duration |1h 30 min|", texts(rowWith(tiles, "Maximum paid duration")));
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
        String shown = awaitText(details, "Time frame");
        assertTrue(shown, shown.contains("10:00 - 11:00"));

        // the rep may edit plans, so Schedule opens the claim screen; Claim job claims it and the plan comes down
        details.findViewById(com.brabetix.scheduling.schedule.R.id.btnSchedule).performClick();
        ShadowLooper.idleMainLooper();
        Activity claim = Robolectric.buildActivity(EditScheduleItemActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        awaitText(claim, "Time frame");
        // its project name is a link to the project
        claim.findViewById(com.brabetix.scheduling.schedule.R.id.projectNameTitleAnswerView).performClick();
        Intent project = shadowOf(claim).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("PJ-1", project.getStringExtra("project_id_detail_screen"));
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
        Start.standAt(43.5081, 16.4402, 0);
        KoinJavaComponent.<WorktimeModel>get(WorktimeModel.class).startWorktime(new Date(), "0").blockingAwait();

        // the Winter tasting job at Corner Market (45 paid minutes), claimed in this test only
        Activity jobs = Robolectric.buildActivity(JobsOnPlaceActivity.class, new Intent(app, JobsOnPlaceActivity.class)
                .putExtra("LokacijaId", "L-CORNER")).setup().get();
        awaitText(jobs, "Winter tasting");
        ((RecyclerView) jobs.findViewById(com.brabetix.scheduling.schedule.R.id.rvJobsOnPlaces)).getChildAt(0).performClick();
        Activity details = Robolectric.buildActivity(ScheduleDetailsActivity.class, shadowOf(jobs).getNextStartedActivity()).setup().get();
        awaitText(details, "Time frame");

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
        // 45 minutes after the check-in, which came between the tap and now
        assertTrue(reminder.triggerAtTime >= checkIn + 45 * 60_000 && reminder.triggerAtTime <= System.currentTimeMillis() + 45 * 60_000);

        // when it fires, the rep is told and the notification leads back to the client
        reminder.operation.send();
        ShadowLooper.idleMainLooper();
        Notification told = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .filter(n -> app.getString(com.brabetix.core.R.string.project_max_paid_duration_title).contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                .findFirst().orElse(null);
        assertTrue("no notification", told != null);
        assertEquals("L-CORNER", shadowOf(told.contentIntent).getSavedIntent().getStringExtra("GoToPlace"));
    }

    @Test
    public void withTheJobBoardOnTheProjectsJobsAreShownAgainWhenItsScreenIsRecreated() throws Exception {
        JobBoard.on = true;
        try {
            ActivityController<ProjectDetailActivity> project = Robolectric.buildActivity(ProjectDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("project_id_detail_screen", "PJ-1")).setup();
            awaitText(project.get(), "Plaza Foods");
            // the rep looks at the planned jobs and back, then turns the phone: the screen is made anew from its saved
            // state, its job pages with it, and loads the jobs again
            TabLayout tabs = project.get().findViewById(com.brabetix.scheduling.schedule.R.id.tlJobs);
            tabs.getTabAt(1).select();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            tabs.getTabAt(0).select();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            project.recreate();
            String shown = awaitText(project.get(), "Plaza Foods");
            assertTrue(shown, shown.contains("Available jobs (2)") && shown.contains("Due by Dec 18"));
        } finally {
            JobBoard.on = false;
        }
    }

    /** The job board flag as LaunchDarkly serves it: on for a company that has the job board, else its default (off). */
    @Implements(LDClient.class)
    public static class JobBoard {
        static boolean on;

        @Implementation
        protected boolean boolVariation(String flagKey, boolean defaultValue) {
            return on && "projects-job-board".equals(flagKey) || defaultValue;
        }
    }

    /** The row of the list that holds a text view with the text, scrolled into view. */
    private static View rowWith(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The texts of a row, each followed by "|". */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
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

}
