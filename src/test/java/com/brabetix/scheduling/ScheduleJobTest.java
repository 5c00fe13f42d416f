/*
 * Robolectric tests for visit plans, end to end. A server is started once for the class, and
 * GetSchedulesTask and SendSchedulesTask exchange plans with it through the database handle.
 * CalendarManager spreads saved plans over calendar days by their repeat rules, and daysWithPlans
 * reads back which days hold any. Other tests drive the custom repeat screen,
 * EditScheduleItemModelImpl's validation, SchedulingLocalSource's route order and the list and
 * upcoming screens. The plan, dayFrom and timeOfDay helpers build entries and dates, and
 * Start.endProcess runs after every test.
 */
package com.brabetix.scheduling;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.app.MainActivity;
import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.data.entity.schedule.CalendarDay;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleException;
import com.brabetix.core.data.local.CalendarManager;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.exception.SaveScheduleException;
import com.brabetix.core.ui.dialogs.bottomsheetoption.ScheduleViewAs;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.data.local.SchedulingLocalSource;
import com.brabetix.scheduling.schedule.GetSchedulesTask;
import com.brabetix.scheduling.schedule.R;
import com.brabetix.scheduling.schedule.SendSchedulesTask;
import com.brabetix.scheduling.schedule.edit.EditScheduleItemModelImpl;
import com.brabetix.scheduling.schedule.edit.repeat.CustomRepeatActivity;
import com.brabetix.scheduling.schedule.list.adapter.ScheduleListAdapter;
import com.brabetix.scheduling.schedule.list.adapter.ScheduleListItem;
import com.brabetix.scheduling.schedule.upcoming.UpcomingVisitsActivity;
import com.brabetix.start.Start;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Visit plans: read from and sent to the backend stand-in, laid out on their days by the repeat rules, checked before
 * saving and ordered into a day's route (the reminder: ScheduleReminderTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobTest {

    private static StandInServer server;
    /**
     * Set in setUp from DbHandler; tests that talk to the server or open the main screen replace
     * it with the handle Start.signedIn returns.
     */
    private SpDbHelper db;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Started before any test, so the fetch and send tasks in the tests below have a server to
        // reach.
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        // The default handle; it is enough for tests that only save plans locally and read them
        // back.
        db = DbHandler.getDbHandler();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void plansComeFromTheServerFallOnTheirDaysAndANewPlanGoesBack() {
        // Signing in comes first because both server tasks below run against this session.
        db = Start.signedIn();
        assertEquals(ResponseType.OK, GetSchedulesTask.getSchedules());
        ScheduleEntry seeded = db.getScheduleEntry("SCH-1");
        assertEquals("L-CORNER", seeded.getLocationId());
        assertEquals(20261216, seeded.getIntDateBegin());
        // every fourth week from 16 December
        assertEquals(Arrays.asList(20261216, 20270113), daysWithPlans(20261214, 20270120));

        // A one-off plan on Tuesday 5 January 2027 at 10:30 for 45 minutes; status 1 is the value
        // the send task picks up, as the checks after sending show.
        ScheduleEntry mine = new ScheduleEntry("L-PLAZA", 20270105);
        mine.setCreatedDateTimeUTC(new Date());
        mine.setTime(timeOfDay(10, 30));
        mine.setDuration(45);
        mine.setStatus(1);
        db.saveScheduleEntry(null, mine);

        assertEquals(ResponseType.OK, SendSchedulesTask.sendSchedulesToServer());
        // A successful send turns the status to 0 and leaves nothing in the unsent list.
        assertEquals(0, db.getScheduleEntry(mine.id).getStatus());
        assertTrue(db.getUnsentScheduleEntries().isEmpty());

        // the next read brings back only what changed since the last one: the plan just sent
        db.deleteScheduleEntryTaskAndExceptions(null, mine.id);
        // The plan was deleted locally, so finding it again proves it came back from the server
        // under the same id.
        assertEquals(ResponseType.OK, GetSchedulesTask.getSchedules());
        ScheduleEntry back = db.getScheduleEntry(mine.id);
        assertEquals(20270105, back.getIntDateBegin());
        assertEquals(45, back.getDuration());
        // It does not repeat, so within 4 to 10 January it shows only on its own day.
        assertEquals(Arrays.asList(20270105), daysWithPlans(20270104, 20270110));
    }

    @Test
    public void repeatsFollowTheirIntervalWeekdaysEndAndExceptions() {
        // every second week from Monday 4 January 2027, the 18th taken out by an exception
        ScheduleEntry biweekly = plan("L-CORNER", 20270104, 0);
        // No end date (0) is given, so the repeats run past the end of the queried range.
        biweekly.setRecurring(true);
        biweekly.setRecurringPeriod(ScheduleEntry.RecurringPeriod.week);
        biweekly.setRecurringInterval(2);
        biweekly.addException(new ScheduleException(biweekly.id, DateTimeUtil.getDate(20270118)));
        db.saveScheduleEntry(null, biweekly);
        // Every second Monday from 4 January gives 4 January, 18 January (removed by the
        // exception) and 1 February; 15 January and later odd weeks are skipped.
        assertEquals(Arrays.asList(20270104, 20270201), daysWithPlans(20270101, 20270207));

        // Tuesdays and Thursdays of every week, ending on Thursday the 14th
        db.deleteScheduleEntryTaskAndExceptions(null, biweekly.id);
        ScheduleEntry twiceAWeek = plan("L-PLAZA", 20270105, 20270114);
        twiceAWeek.setRecurring(true);
        twiceAWeek.setRecurringPeriod(ScheduleEntry.RecurringPeriod.multipleDaysInWeek);
        twiceAWeek.setRecurringInterval(1);
        // Weekdays are stored as Calendar constants minus one, so Sunday is 0: Tuesday is 2 and
        // Thursday is 4.
        twiceAWeek.setRecurringMultiWeekData(Arrays.asList(Calendar.TUESDAY - 1, Calendar.THURSDAY - 1));
        db.saveScheduleEntry(null, twiceAWeek);
        // Tuesday the 19th and later are past the end date of the 14th, so only two weeks produce
        // days.
        assertEquals(Arrays.asList(20270105, 20270107, 20270112, 20270114), daysWithPlans(20270101, 20270131));
    }

    @Test
    public void aCustomRepeatKeepsADayAndOneToNinetyNineWeeksAndFallsOnItsDaysEveryNthWeek() throws Exception {
        // as the edit screen opens it for a plan starting on Wednesday 6 January 2027
        Date start = DateTimeUtil.getDate(20270106);
        Activity screen = Robolectric.buildActivity(CustomRepeatActivity.class, new Intent(RuntimeEnvironment.getApplication(), CustomRepeatActivity.class)
                .putExtra(CustomRepeatActivity.getSTART_DATE_INTENT(), start)).setup().get();
        // Position 3 is Wednesday here, matching the Sunday-first numbering that the result extras
        // use.
        RecyclerView days = screen.findViewById(R.id.daySelectorRecyclerView);
        assertEquals(7, days.getAdapter().getItemCount());
        pressDay(days, 3);   // Wednesday, the only day chosen, stays chosen
        pressDay(days, 1);   // Monday
        // Wednesday is still selected after the first press, and Monday has been added by the
        // second.
        assertTrue(days.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.dayButton).isSelected());

        EditText weeks = screen.findViewById(R.id.numberOfWeeksEditText);
        // The field clamps what is typed: 0 becomes 1 and 150 becomes 99.
        weeks.setText("0");
        assertEquals("1", weeks.getText().toString());
        weeks.setText("150");
        assertEquals("99", weeks.getText().toString());
        // An empty field makes Done fail: a toast shows the error text and the screen does not
        // finish.
        weeks.setText("");
        shadowOf(screen).clickMenuItem(0);   // Done
        assertEquals(screen.getString(com.brabetix.core.R.string.number_of_weeks_error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        weeks.setText("2");
        shadowOf(screen).clickMenuItem(0);
        // With a valid count, Done stores the chosen weeks and days in the result intent.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getIntExtra(CustomRepeatActivity.getNUMBER_OF_WEEKS(), 0));
        List<Integer> chosen = result.getIntegerArrayListExtra(CustomRepeatActivity.getDAYS_SELECTED_INTENT());
        // The days come back as ascending Sunday-first numbers: Monday 1, then Wednesday 3.
        assertEquals(Arrays.asList(Calendar.MONDAY - 1, Calendar.WEDNESDAY - 1), chosen);

        // the plan keeps it as the edit screen's presenter does (setCustomRecurring): Mondays and Wednesdays of every
        // second week from the start's week
        ScheduleEntry custom = plan("L-CORNER", 20270106, 20270131);
        custom.setRecurring(true);
        custom.setRecurringPeriod(ScheduleEntry.RecurringPeriod.multipleDaysInWeek);
        custom.setRecurringInterval(2);
        custom.setRecurringMultiWeekData(chosen);
        db.saveScheduleEntry(null, custom);
        // Counting every second week from the start's week gives Wednesday the 6th (Monday the 4th
        // is before the start). The week of the 11th is skipped, the week of the 18th gives the
        // 18th and 20th, and the end date of the 31st stops it before 1 February.
        assertEquals(Arrays.asList(20270106, 20270118, 20270120), daysWithPlans(20270101, 20270131));
    }

    @Test
    public void theCustomRepeatScreenTurnedStillOffersTheSevenDays() {
        org.robolectric.android.controller.ActivityController<CustomRepeatActivity> controller = Robolectric.buildActivity(CustomRepeatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomRepeatActivity.class)
                        .putExtra(CustomRepeatActivity.getSTART_DATE_INTENT(), DateTimeUtil.getDate(20270106))).setup();
        // recreate() destroys the activity and builds it again, as a configuration change does;
        // the rebuilt screen must still list all seven days.
        controller.recreate();
        RecyclerView days = controller.get().findViewById(R.id.daySelectorRecyclerView);
        assertEquals(7, days.getAdapter().getItemCount());
    }

    @Test
    public void aPlanFirstLoadedWhenTheCalendarMovesOnKeepsItsExceptions() {
        // weekly from Monday 1 February 2027, the 8th taken out, while the calendar already holds January
        ScheduleEntry weekly = plan("L-CORNER", 20270201, 0);
        weekly.setRecurring(true);
        weekly.setRecurringPeriod(ScheduleEntry.RecurringPeriod.week);
        weekly.setRecurringInterval(1);
        weekly.addException(new ScheduleException(weekly.id, DateTimeUtil.getDate(20270208)));
        db.saveScheduleEntry(null, weekly);
        // Loading January first means February is requested from a calendar that has already
        // loaded days without this plan.
        CalendarManager calendar = new CalendarManager(false);
        calendar.getCalendarDays(20270101, 20270131);
        // Weekly Mondays from 1 February give 1, 8, 15 and 22 February; the exception removes the
        // 8th, and 1 March lies outside the range.
        assertEquals(Arrays.asList(20270201, 20270215, 20270222), daysWithPlans(calendar, 20270201, 20270228));
    }

    @Test
    public void aCustomRepeatTurnedToDoesNotRepeatFallsOnItsOneDay() {
        // as the edit screen's presenter saves it (doesNotRepeat): the period stays, the interval is 0, the end is the start
        ScheduleEntry once = plan("L-CORNER", 20270106, 20270106);
        // The recurring flag is left unset and the interval is 0, so the weekday list must not
        // produce further days.
        once.setRecurringPeriod(ScheduleEntry.RecurringPeriod.multipleDaysInWeek);
        once.setRecurringInterval(0);
        once.setRecurringMultiWeekData(Arrays.asList(Calendar.WEDNESDAY - 1));
        db.saveScheduleEntry(null, once);
        assertEquals(Arrays.asList(20270106), daysWithPlans(20270101, 20270131));
    }

    /**
     * Clicks one day button by adapter position, then drains the main looper so the posted
     * selection updates run before the next check.
     */
    private static void pressDay(RecyclerView days, int position) {
        days.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dayButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPlanInThePastEndingBeforeItStartsOrWithoutAClientIsRefused() {
        EditScheduleItemModelImpl model = new EditScheduleItemModelImpl();
        // Today as an int date; the dates below are counted from it so the test does not depend on
        // when it runs.
        int today = DateTimeUtil.getDate(new Date());

        ScheduleEntry past = plan("L-CORNER", dayFrom(today, -2), 0);
        assertRefused(model, past, false, SaveScheduleException.Type.SCHEDULE_START_IN_PAST);
        // a repeating plan that already began may be edited for its coming days
        past.setRecurring(true);
        past.setRecurringPeriod(ScheduleEntry.RecurringPeriod.week);
        // blockingAwait throws if validation fails, so returning normally means the repeating plan
        // was accepted.
        model.validateSchedule(past, true).blockingAwait();

        // Starts in three days but ends in two, so the end comes before the start.
        assertRefused(model, plan("L-CORNER", dayFrom(today, 3), dayFrom(today, 2)), false, SaveScheduleException.Type.END_DATE_BEFORE_START);
        // An empty place id counts as no place chosen.
        assertRefused(model, plan("", dayFrom(today, 1), 0), false, SaveScheduleException.Type.NO_PLACE_SELECTED);
        // A one-off plan starting today is not treated as being in the past.
        model.validateSchedule(plan("L-CORNER", today, 0), false).blockingAwait();
    }

    @Test
    public void aDaysRouteListsTimedStopsByTimeAndAnyTimeStopsLast() {
        // Tomorrow keeps all three plans in the future whatever time the test runs.
        int tomorrow = dayFrom(DateTimeUtil.getDate(new Date()), 1);
        ScheduleEntry afternoon = plan("L-CORNER", tomorrow, 0);
        afternoon.setTime(timeOfDay(14, 0));
        ScheduleEntry anyTime = plan("L-KIOSK", tomorrow, 0);
        ScheduleEntry morning = plan("L-PLAZA", tomorrow, 0);
        morning.setTime(timeOfDay(9, 15));
        for (ScheduleEntry e : Arrays.asList(afternoon, anyTime, morning)) db.saveScheduleEntry(null, e);

        List<String> stops = new ArrayList<>();
        for (RouteListItem item : new SchedulingLocalSource().getRouteItems(DateTimeUtil.getDate(tomorrow))) {
            stops.add(item.getPlace().id);
        }
        // Timed stops come in time order (9:15, then 14:00), and the stop without a time comes
        // last.
        assertEquals(Arrays.asList("L-PLAZA", "L-CORNER", "L-KIOSK"), stops);
    }

    @Test
    public void theListViewKeepsTheDaysVisitsWithMoreThanFiveUpcomingOnes() throws Exception {
        db = Start.signedIn();
        int today = DateTimeUtil.getDate(new Date());
        ScheduleEntry visit = plan("L-PLAZA", today, 0);
        visit.setTime(timeOfDay(10, 0));
        db.saveScheduleEntry(null, visit);
        // Six due-date plans ending in three days, so there are more upcoming visits than five.
        for (int i = 0; i < 6; i++) {   // due in three days: upcoming until then
            ScheduleEntry due = plan("L-CORNER", today, dayFrom(today, 3));
            due.setDueDate(true);
            db.saveScheduleEntry(null, due);
        }
        // Selects the list layout before the main screen is built, so the schedule tab opens as a
        // list.
        PreferenceManager.getInstance().setScheduleViewSelected(ScheduleViewAs.LIST.getValue().getPosition());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.schedule_nav_graph);
        String upcoming = main.getString(com.brabetix.core.R.string.upcoming_visits);
        // Polls up to 200 times at 50 ms of looper time (10 seconds in all) until the upcoming
        // section is drawn.
        for (int i = 0; i < 200 && !Start.describe(main).contains(upcoming); i++) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(Start.describe(main).contains(upcoming));
        // The day's own visit at 10:00 is still shown alongside the upcoming section, found by its
        // place name.
        assertTrue(Start.describe(main).contains("Plaza Foods"));
    }

    @Test
    public void upcomingVisitsListDuePlansWithoutATimeFirstThenByTimeOfDay() throws Exception {
        db = Start.signedIn();
        int today = DateTimeUtil.getDate(new Date());
        ScheduleEntry ten = plan("L-PLAZA", today, dayFrom(today, 3));
        ten.setTime(timeOfDay(10, 0));
        ScheduleEntry nine = plan("L-CORNER", today, dayFrom(today, 3));
        nine.setTime(timeOfDay(9, 0));
        ScheduleEntry anyTime = plan("L-KIOSK", today, dayFrom(today, 3));
        for (ScheduleEntry due : Arrays.asList(ten, nine, anyTime)) {
            due.setDueDate(true);
            db.saveScheduleEntry(null, due);
        }
        // opened as the list view's View all opens it, on the en-US twelve-hour clock ("9:00 AM", "10:00 AM")
        Activity upcoming = Robolectric.buildActivity(UpcomingVisitsActivity.class, new Intent(RuntimeEnvironment.getApplication(), UpcomingVisitsActivity.class)
                .putExtra("selectedDate", DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, new Date()))).setup().get();
        ScheduleListAdapter rows = (ScheduleListAdapter) ((RecyclerView) upcoming.findViewById(R.id.rv_schedule_list)).getAdapter();
        // Polls the same way until the adapter has rows, because the list is filled
        // asynchronously.
        for (int i = 0; i < 200 && rows.getItemCount() == 0; i++) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        List<String> places = new ArrayList<>();
        for (ScheduleListItem row : rows.getCurrentList()) {
            // Only plan rows are collected; rows of any other ScheduleListItem type are skipped.
            if (row instanceof ScheduleListItem.ScheduleType) places.add(((ScheduleListItem.ScheduleType) row).getScheduleItem().placeId);
        }
        // The plan without a time comes first, then 9:00 before 10:00.
        assertEquals(Arrays.asList("L-KIOSK", "L-CORNER", "L-PLAZA"), places);
    }

    /**
     * Uses a fresh CalendarManager on each call, so nothing loaded earlier affects the result.
     */
    private List<Integer> daysWithPlans(int from, int to) {
        return daysWithPlans(new CalendarManager(false), from, to);
    }

    /**
     * Returns, in the order the manager gives them, the int dates in from..to that hold at least
     * one entry.
     */
    private static List<Integer> daysWithPlans(CalendarManager calendar, int from, int to) {
        List<Integer> days = new ArrayList<>();
        for (CalendarDay day : calendar.getCalendarDays(from, to)) {
            if (!day.getAllScheduleEntries().isEmpty()) days.add(day.intDate);
        }
        return days;
    }

    /**
     * An end of 0 is passed where a test sets no end date.
     */
    private static ScheduleEntry plan(String placeId, int begin, int end) {
        ScheduleEntry e = new ScheduleEntry(placeId, begin);
        e.setIntDateEnd(end);
        e.setCreatedDateTimeUTC(new Date());
        return e;
    }

    private static void assertRefused(EditScheduleItemModelImpl model, ScheduleEntry e, boolean repetitive, SaveScheduleException.Type type) {
        // Completable.blockingGet returns the error validation ended with, or null on success; a
        // null reaches the cast and fails the test with a NullPointerException.
        Throwable error = model.validateSchedule(e, repetitive).blockingGet();
        assertEquals(type, ((SaveScheduleException) error).type);
    }

    /**
     * Adding through Calendar carries across month and year ends; for example, 20270131 plus 1
     * gives 20270201.
     */
    private static int dayFrom(int day, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateTimeUtil.getDate(day));
        c.add(Calendar.DATE, days);
        return DateTimeUtil.getDate(c.getTime());
    }

    /**
     * Builds today's date at the given hour and minute in the default zone; seconds and
     * milliseconds are zeroed so that equal times compare exactly.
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
