package com.brabetix.scheduling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.app.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.brabetix.core.data.entity.schedule.CalendarDay;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.local.CalendarManager;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.scheduling.schedule.GetSchedulesTask;
import com.brabetix.scheduling.schedule.ClientCalendarActivity;
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity;
import com.brabetix.scheduling.schedule.edit.EditScheduleItemActivity;
import com.brabetix.scheduling.schedule.upcoming.UpcomingVisitsActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visit plan job as the app runs it: the plans come down with the sync, a plan opened shows its client, day and
 * time, and checking in to today's plan starts the workday and then asks the device for a location; the Schedule tab
 * marks its days and opens the upcoming visits and a new plan; a client's calendar shows only that client's plans.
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
        // Ends the process after every test; the next test signs in again at its start.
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
        Activity details = open(intent);   // its rows come in as they load
        // The condition and the result both read the screen text. The result is read again after
        // the condition holds, so the assertions below see the text that met the wait.
        String screen = await(details, () -> Start.describe(details).contains("Monthly visit"), () -> Start.describe(details));
        assertTrue(screen, screen.contains("Corner Market"));
        assertTrue(screen, screen.contains("Monthly visit"));
        assertTrue(screen, screen.contains("Jan 13, 2027"));
        assertTrue(screen, screen.contains("9:00 AM - 9:30 AM"));
        // not today's plan: no check-in from it
        assertFalse(screen, screen.contains("#btnCheckIn"));

        // checking in to today's plan asks to start the workday first
        ScheduleEntry today = new ScheduleEntry("L-CORNER", DateTimeUtil.getDate(new Date()));
        // Saved straight to the local database with today's date and no server round trip. That
        // date makes it today's plan, so the details screen offers a check-in for it.
        today.setCreatedDateTimeUTC(new Date());
        DbHandler.getDbHandler().saveScheduleEntry(null, today);
        Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailsActivity.class)
                .putExtra("schedule_id", today.id)
                .putExtra("place_id", "L-CORNER")
                .putExtra("calendar_day_schedule_date", new Date().getTime()));

        activity.findViewById(com.brabetix.scheduling.schedule.R.id.btnCheckIn).performClick();
        // the company lets its reps enter the day's time and mileage: the start-day dialog's type image confirms them
        Dialog startDay = await(activity, () -> ShadowDialog.getLatestDialog() != null, ShadowDialog::getLatestDialog);
        startDay.findViewById(com.brabetix.android.R.id.img_worktime_type).performClick();
        // this host has no location fix: the check-in stops there and no visit is recorded
        String after = await(activity, () -> Start.describe(activity).contains("Your location is unavailable. Turn on GPS to check in."), () -> Start.describe(activity));
        // No activity started means the check-in never reached the visit screen.
        assertTrue(after, shadowOf(activity).peekNextStartedActivity() == null);
        // The int form of a date, as 20261218 for 18 December 2026. The same value is used for
        // both ends of the one-day period.
        int day = DateTimeUtil.getDate(new Date());
        // Queries only today and only this plan's id; an empty result means no visit was saved for
        // it.
        assertTrue(DbHandler.getDbHandler().getScheduledVisitsForPeriod(null, day, day, today.id).isEmpty());
    }

    @Test
    public void theScheduleTabMarksItsDaysAndOpensAllUpcomingVisitsAndAClientsCalendarShowsOnlyItsOwn() throws Exception {
        signInAndSync();
        // six plans due tomorrow: more than the list shows, so it offers them all
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 1);
        // Three clients, each twice. All six begin today and are due tomorrow, so the upcoming
        // list is longer than it shows, and L-PLAZA's calendar has two plans of its own.
        for (String place : new String[]{"L-CORNER", "L-PLAZA", "L-KIOSK", "L-CORNER", "L-PLAZA", "L-KIOSK"}) {
            ScheduleEntry e = new ScheduleEntry(place, DateTimeUtil.getDate(new Date()));
            e.setCreatedDateTimeUTC(new Date());
            e.setDueDate(true);
            e.setIntDateEnd(DateTimeUtil.getDate(due.getTime()));
            DbHandler.getDbHandler().saveScheduleEntry(null, e);
        }
        // The due date in the default locale's medium format, the text the tab, the upcoming list
        // and the client calendar are all expected to show.
        String dueText = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(due.getTime());
        // The day of the month as plain text, compared with the first text of each calendar day
        // cell.
        String dueDay = String.valueOf(due.get(Calendar.DAY_OF_MONTH));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.schedule_nav_graph);
        // "View all" appears once there are more upcoming visits than the list shows, so waiting
        // for it also waits for the six plans to load.
        String tab = await(main, () -> Start.describe(main).contains("View all"), () -> Start.describe(main));
        assertTrue(tab, tab.contains("Upcoming visits") && tab.contains(dueText));
        // the month calendar marks the day they are due (when it falls in this month)
        if (due.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
            assertTrue(markedDays(main).toString(), markedDays(main).contains(dueDay));
        }
        // "View all" has no id used here; it is found by scanning the window's touchable views for
        // a TextView whose text is exactly that.
        for (View v : main.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "View all".contentEquals(((TextView) v).getText())) v.performClick();
        }
        // Idling lets the click's startActivity run, so getNextStartedActivity has the upcoming
        // visits intent to return.
        ShadowLooper.idleMainLooper();
        Intent all = shadowOf(main).getNextStartedActivity();
        Activity upcoming = Robolectric.buildActivity(UpcomingVisitsActivity.class, all).setup().get();
        String list = await(upcoming, () -> Start.describe(upcoming).contains(dueText), () -> Start.describe(upcoming));
        assertTrue(list, list.contains("Upcoming visits") && list.contains("Corner Market"));

        // as the client screen's Schedule button opens it: only that client's plans
        Activity calendar = Robolectric.buildActivity(ClientCalendarActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClientCalendarActivity.class)
                .putExtra("LokacijaId", "L-PLAZA").putExtra("place_name", "Plaza Foods")).setup().get();
        // Waiting for the due date waits for this client's plans to load before the other clients'
        // names are checked as absent.
        String client = await(calendar, () -> Start.describe(calendar).contains(dueText), () -> Start.describe(calendar));
        assertTrue(client, client.contains("Plaza Foods"));
        assertFalse(client, client.contains("Corner Market") || client.contains("Riva Kiosk") || client.contains("View all"));
    }

    @Test
    public void aNewPlanFromTheTabNeedsAClientAndRepeatsEveryChosenWeek() throws Exception {
        Start.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.schedule_nav_graph);
        // Nothing needs to be returned here; the wait only holds until the tab's fragment has put
        // up the new-plan button and it is visible.
        await(main, () -> main.findViewById(com.brabetix.android.R.id.fab_new_schedule) != null
                && main.findViewById(com.brabetix.android.R.id.fab_new_schedule).isShown(), () -> null);
        main.findViewById(com.brabetix.android.R.id.fab_new_schedule).performClick();
        ShadowLooper.idleMainLooper();
        // The editor is built from the intent the button started, so its extras are the ones the
        // tab passes for a new plan.
        Activity edit = Robolectric.buildActivity(EditScheduleItemActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // no client yet: refused as the screen says
        shadowOf(edit).clickMenuItem(1);
        // The earlier toast may be null, so the wait holds until saving without a client has
        // produced one.
        await(edit, () -> ShadowToast.getTextOfLatestToast() != null, () -> null);
        assertEquals(edit.getString(com.brabetix.core.R.string.schedule_event_missing_client), ShadowToast.getTextOfLatestToast());
        // The screen stays open, so nothing was saved.
        assertFalse(edit.isFinishing());

        // the client found by name; with the flag off, the repeat is a count of weeks: every second week
        AutoCompleteTextView client = edit.findViewById(com.brabetix.scheduling.schedule.R.id.actv_client_name);
        client.setText("Plaza");
        // Typing filters the client suggestions in the background; the listener is called only
        // once the adapter has at least one entry.
        await(edit, () -> client.getAdapter().getCount() > 0, () -> null);
        // Calls the item listener directly, with a null parent and view, as a tap on the first
        // suggestion.
        client.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Spinner repeat = edit.findViewById(com.brabetix.scheduling.schedule.R.id.repeatSpinner);
        // Position 2 of the repeat spinner is every second week, as the comment above states.
        repeat.setSelection(2);
        ShadowLooper.idleMainLooper();
        shadowOf(edit).clickMenuItem(1);
        // Finishing after the save means the plan was accepted and written.
        await(edit, edit::isFinishing, () -> null);

        // today and every second week from it
        Calendar twoWeeks = Calendar.getInstance();
        twoWeeks.add(Calendar.DATE, 14);
        // Asks for the days from today to today plus 14, so index i is i days from today. A plan
        // today and one two weeks on give Plaza entries at indexes 0 and 14.
        List<CalendarDay> days = new CalendarManager(false).getCalendarDays(DateTimeUtil.getDate(new Date()), DateTimeUtil.getDate(twoWeeks.getTime()));
        List<Integer> plaza = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            // One index is added per Plaza entry on each day, so an extra repeat or a duplicate on
            // a day would change the list.
            for (ScheduleEntry e : days.get(i).getAllScheduleEntries()) if (e.getLocationId().equals("L-PLAZA")) plaza.add(i);
        }
        assertEquals(java.util.Arrays.asList(0, 14), plaza);
    }

    @Test
    public void aPlanOpenedForEditingStaysThatPlanWhenTheScreenIsRecreated() throws Exception {
        Start.signedIn();
        ScheduleEntry plan = new ScheduleEntry("L-CORNER", DateTimeUtil.getDate(new Date()));
        plan.setCreatedDateTimeUTC(new Date());
        DbHandler.getDbHandler().saveScheduleEntry(null, plan);
        // as the plan's details open it, then turned as a phone is
        org.robolectric.android.controller.ActivityController<EditScheduleItemActivity> controller = Robolectric.buildActivity(EditScheduleItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditScheduleItemActivity.class).putExtra("scheduleId", plan.id)
                        .putExtra("locationId", "L-CORNER").putExtra("selectedDate", DateTimeUtil.getStringDateFromStandardFormat(3, new Date()))).setup();
        // recreate destroys the activity and builds a new one from its saved state; controller.get
        // returns the new instance, so the checks below run on the recreated screen.
        controller.recreate();
        Activity edit = controller.get();
        String screen = await(edit, () -> Start.describe(edit).contains("Corner Market"), () -> Start.describe(edit));
        // The new-plan title is absent, so the recreated screen still edits the saved plan rather
        // than starting a new one.
        assertFalse(screen, screen.contains(edit.getString(com.brabetix.core.R.string.calendar_visits_schedule_new)));
    }

    @Test
    public void aRepeatingPlanChangedForThisDateOnlyGivesAPlanOfThatOneDay() throws Exception {
        Start.signedIn();
        Calendar end = Calendar.getInstance();
        // The plan repeats weekly from today to 28 days on: today, +7, +14, +21 and +28.
        end.add(Calendar.DATE, 28);
        ScheduleEntry weekly = new ScheduleEntry("L-CORNER", DateTimeUtil.getDate(new Date()));
        weekly.setCreatedDateTimeUTC(new Date());
        weekly.setRecurring(true);
        weekly.setRecurringPeriod(ScheduleEntry.RecurringPeriod.week);
        weekly.setRecurringInterval(1);
        weekly.setIntDateEnd(DateTimeUtil.getDate(end.getTime()));
        DbHandler.getDbHandler().saveScheduleEntry(null, weekly);
        Activity edit = Robolectric.buildActivity(EditScheduleItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditScheduleItemActivity.class)
                .putExtra("scheduleId", weekly.id).putExtra("locationId", "L-CORNER")
                .putExtra("selectedDate", DateTimeUtil.getStringDateFromStandardFormat(3, new Date()))).setup().get();
        TextView endDate = edit.findViewById(com.brabetix.scheduling.schedule.R.id.etEndDate);
        // An empty end date means the plan has not loaded into the form yet; saving before that
        // would save the blank form.
        await(edit, () -> endDate.length() > 0, () -> null);

        shadowOf(edit).clickMenuItem(1);
        // Saving a repeating plan asks which dates to change; the wait holds until that dialog is
        // up.
        Dialog which = await(edit, () -> ShadowDialog.getLatestDialog() != null, ShadowDialog::getLatestDialog);
        ((androidx.appcompat.app.AlertDialog) which).getButton(Dialog.BUTTON_POSITIVE).performClick();   // this date only
        await(edit, edit::isFinishing, () -> null);
        // The result intent names the plan that was written. Its begin and end are both today, so
        // it is a plan of that one day.
        ScheduleEntry moved = DbHandler.getDbHandler().getScheduleEntry(shadowOf(edit).getResultIntent().getStringExtra("schedule_id"));
        assertEquals(DateTimeUtil.getDate(new Date()), moved.getIntDateBegin());
        assertEquals(moved.getIntDateBegin(), moved.getIntDateEnd());
    }

    /** The days of a schedule calendar that show a plan's dot. */
    private static List<String> markedDays(Activity activity) {
        // Collects from the calendar view only, so day texts elsewhere on the screen are not
        // counted.
        List<String> days = new ArrayList<>();
        collect(activity.findViewById(com.brabetix.android.R.id.calendarView), days);
        return days;
    }

    private static void collect(View view, List<String> days) {
        // Views that are not groups cannot be day cells.
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        // A day cell is a group with at least two children: a TextView first, then a child that is
        // neither a TextView nor a group (the dot). Its first text, the day number, is recorded.
        if (group.getChildCount() > 1 && group.getChildAt(0) instanceof TextView && !(group.getChildAt(1) instanceof TextView)
                && !(group.getChildAt(1) instanceof ViewGroup)) {
            days.add(((TextView) group.getChildAt(0)).getText().toString());
        }
        // Recurses into every child, matched cells included.
        for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), days);
    }

    private static void signInAndSync() {
        Start.signedIn();
        // The sync's result is not checked; the tests that follow check for the plans on screen
        // instead.
        GetSchedulesTask.getSchedules();
    }

    /** Opens the details as an intent does and waits for their rows (they load on the io dispatcher). */
    private static Activity open(Intent intent) throws InterruptedException {
        // Always builds ScheduleDetailsActivity, whatever component the intent names.
        Activity activity = Robolectric.buildActivity(ScheduleDetailsActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(com.brabetix.scheduling.schedule.R.id.rvScheduleDetails);
        await(activity, () -> rows.getChildCount() > 0, () -> null);
        return activity;
    }

    /**
     * Checks the condition before idling, so a condition already true returns at once. Each pass
     * fails the test after 20 seconds of wall time, with the screen described in the message, and
     * otherwise idles the main looper and sleeps 20 ms.
     */
    private static <T> T await(Activity activity, BooleanSupplier condition, Supplier<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out on " + Start.describe(activity), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The result supplier runs once, after the condition holds.
        return result.get();
    }
}
