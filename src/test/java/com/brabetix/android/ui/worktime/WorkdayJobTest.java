package com.brabetix.android.ui.worktime;

import android.app.AlarmManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.brabetix.android.ui.worktime.edit.EditWorktimeActivity;
import com.brabetix.android.ui.worktime.restperiod.RestPeriodUseCase;
import com.brabetix.android.ui.worktime.restperiod.review.RestPeriodReviewActivity;
import com.brabetix.core.data.entity.RestPeriodHistory;

import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.repository.WorkdayUseCase;
import com.brabetix.core.util.WorkdayHelper;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The workday as the feed's workday bar runs it: started with the start mileage, ended with the end mileage, the
 * end-of-day alarm set and cancelled, and both sent to the backend stand-in; the day's unpaid rest periods reviewed,
 * confirmed and sent; the ended day opened from the workday history, its end edited and sent; the history's toolbar
 * filter opens its filter.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkdayJobTest {

    private static StandInServer server;
    private static TimeZone zone;
    private SpDbHelper db;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
        // the phone's clock reads midday, so a day's end can be moved later the same day at any hour the tests run
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((12 * 3600 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay()) / 60 * 60)));
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
        TimeZone.setDefault(zone);
    }

    @Before
    public void setUp() {
        db = Start.signedIn();
    }

    @After
    public void tearDown() throws Exception {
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

    @Test
    public void theDaysUnpaidRestPeriodsAreConfirmedAndSent() throws Exception {
        String id = WorkdayHelper.startWorkday(null, "5", false);
        // what the workday bar checks before the end-of-day dialog: today's rest periods not yet accepted, by offset
        List<String> pending = new ArrayList<>();
        for (RestPeriodHistory h : KoinJavaComponent.<RestPeriodUseCase>get(RestPeriodUseCase.class).getActiveRestPeriodWarning().blockingGet()) pending.add(h.getName());
        assertEquals(Arrays.asList("Stretch", "Lunch", "Coffee"), pending);

        // the review the bar opens lists the unpaid ones; lunch is marked taken and set to 25 minutes, then saved
        Activity review = Robolectric.buildActivity(RestPeriodReviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), RestPeriodReviewActivity.class)
                .putExtra("workday_id", id)).setup().get();
        RecyclerView list = review.findViewById(com.brabetix.android.R.id.rvRestPeriods);
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(3, list.getAdapter().getItemCount());   // the note, Lunch and Stretch
        View lunch = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.brabetix.android.R.id.tvRestPeriodName);
            if (name != null && name.getText().toString().equals("Lunch")) lunch = list.getChildAt(i);
        }
        ((CompoundButton) lunch.findViewById(com.brabetix.android.R.id.switchRestPeriod)).setChecked(true);
        ((EditText) lunch.findViewById(com.brabetix.android.R.id.etRestPeriodDuration)).setText("25");
        shadowOf(review).clickMenuItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());

        // the rest-period writer sends both; the server holds lunch taken for 25 minutes
        long end = System.currentTimeMillis() + 20_000;
        JsonArray sent = null;
        while (sent == null && System.currentTimeMillis() < end) {
            Start.networkUp();
            for (JsonObject row : server.writtenRows("RestPeriodRealization").values()) sent = row.getAsJsonObject("data").getAsJsonArray("realizations");
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertNotNull("nothing sent", sent);
        assertEquals(2, sent.size());
        for (JsonElement e : sent) {
            JsonObject r = e.getAsJsonObject();
            boolean isLunch = r.get("RestPeriodRowId").getAsString().equals("RP-LUNCH");
            assertEquals(isLunch, r.get("Done").getAsBoolean());
            assertEquals(isLunch ? 25 : 0, r.get("ActualDurationMinutes").getAsInt());
        }
    }

    @Test
    public void theEndedDayOpensFromTheHistoryAndItsEndIsEditedAndSent() throws Exception {
        // More → Workday history with no day on the phone (offline: the stand-in keeps the other tests' days) shows its empty view
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppCompatActivity empty = history();
        await(() -> empty.findViewById(R.id.rlEmptyView).isShown(), () -> Start.describe(empty));
        assertTrue(Start.describe(empty), Start.describe(empty).contains(empty.getString(com.brabetix.core.R.string.history_log_empty)));
        assertFalse(empty.findViewById(R.id.recyclerWorktimeHistory).isShown());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        String id = WorkdayHelper.startWorkday(null, "12.5", false);
        WorkdayHelper.endWorkday(null, "40", true);
        AppCompatActivity listed = history();
        RecyclerView list = listed.findViewById(R.id.recyclerWorktimeHistory);
        await(() -> list.getAdapter().getItemCount() == 1, () -> Start.describe(listed) + server.received);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.getChildAt(0).performClick();
        EditWorktimeActivity edit = Robolectric.buildActivity(EditWorktimeActivity.class, shadowOf(listed).getNextStartedActivity()).setup().get();
        EditText endMileage = edit.findViewById(R.id.etMileageEnd);
        await(() -> endMileage.length() > 0, () -> Start.describe(edit));
        // its times, and its mileage in the locale's miles (12.5 km is 7.8 mi, 40 km 24.9 mi) under its label
        java.text.DateFormat time = android.text.format.DateFormat.getTimeFormat(edit);
        assertEquals(time.format(db.getDnevnikRada(id).vrijemeKraja), ((EditText) edit.findViewById(R.id.etTimeEnd)).getText().toString());
        assertEquals("7.8", ((EditText) edit.findViewById(R.id.etMileage)).getText().toString());
        assertEquals("24.9", endMileage.getText().toString());
        assertEquals(edit.getString(com.brabetix.core.R.string.work_set_mileage, "(mi)"), ((TextView) edit.findViewById(R.id.textViewMileageEnd)).getText().toString());

        // an end below the start is refused (each edit stamps where the rep stands)
        Start.standAt(43.5081, 16.4402, 0);
        endMileage.setText("5");
        shadowOf(edit).clickMenuItem(0);
        ShadowLooper.idleMainLooper();
        assertFalse(edit.isFinishing());
        assertEquals(40000, db.getDnevnikRada(id).kilometriKraj);

        // the end moved to 5:30 PM at 30 mi is saved and sent
        edit.findViewById(R.id.etTimeEnd).performClick();
        ShadowLooper.idleMainLooper();
        edit.onTimeSelected((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("end_time"), 17, 30);
        endMileage.setText("30");
        shadowOf(edit).clickMenuItem(0);
        await(edit::isFinishing, () -> Start.describe(edit) + server.received);
        assertTrue(server.received.contains("PUT api.company.example/mobile.15.00/EditWorkday"));
        // the history reads the day back from the server (GetWorkday) with its new end
        AppCompatActivity again = history();
        await(() -> Start.describe(again).contains("22.2 mi(7.8 - 30.0)"), () -> Start.describe(again));
        assertTrue(Start.describe(again).contains(" - " + time.format(db.getDnevnikRada(id).vrijemeKraja) + ")"));
        assertEquals(48280, db.getDnevnikRada(id).kilometriKraj);

        // the history's toolbar shows its title, and its filter icon opens the history's filter
        Toolbar toolbar = again.findViewById(com.brabetix.core.R.id.toolbar);
        assertEquals(again.getString(com.brabetix.core.R.string.drawer_time_and_mileage_history), toolbar.getTitle().toString());
        toolbar.findViewById(2).performClick();
        ShadowLooper.idleMainLooper();
        NavHostFragment host = (NavHostFragment) again.getSupportFragmentManager().getPrimaryNavigationFragment();
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof WorktimeFilterFragment);
    }

    @Test
    public void aSelectedMileageDigitIsReplacedByTheOneTyped() throws Exception {
        String id = WorkdayHelper.startWorkday(null, "12.5", false);
        WorkdayHelper.endWorkday(null, "40", true);
        // the day opened by its date, as the history opens it; the rep selects the 9 of 24.9 mi and types 5
        EditWorktimeActivity edit = Robolectric.buildActivity(EditWorktimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditWorktimeActivity.class)
                .putExtra("date", db.getDnevnikRada(id).datum)).setup().get();
        EditText endMileage = edit.findViewById(R.id.etMileageEnd);
        await(() -> endMileage.length() > 0, () -> Start.describe(edit));
        endMileage.setSelection(3, 4);
        endMileage.onCreateInputConnection(new EditorInfo()).commitText("5", 1);
        assertEquals("24.5", endMileage.getText().toString());
    }

    /** More → Workday history, as the main screen's navigation opens it. */
    private static AppCompatActivity history() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment host = NavHostFragment.create(R.navigation.brabetix_module_worktime_nav_graph);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        return activity;
    }

    private static void await(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("timed out; " + state.get());
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
