package com.brabetix.android.ui.client.checkin;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brabetix.android.R;
import com.brabetix.android.ui.client.visit.PlaceVisitActivity;
import com.brabetix.android.ui.worktime.WorktimeModel;
import com.brabetix.core.AppController;
import com.brabetix.core.CheckInError;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleTask;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.exception.CheckInException;
import com.brabetix.core.receiver.GeofenceAwarenessBroadcastReceiver;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.start.Start;
import com.google.android.gms.awareness.fence.FenceState;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.Single;
import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules a visit rests on: the check-in radius (an old fix waits for a new one), one visit at a time, unfinished
 * scheduled tasks at check-out and at the automatic check-out, and how often the geofence asks "Are you at ...?".
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInRulesTest {

    // Corner Market in the seed is at 43.5081, 16.4402; the company's check-in radius is 200 m
    private static final double CORNER_LAT = 43.5081, CORNER_LNG = 16.4402;
    private static long fixTime = System.currentTimeMillis() - 60_000;

    private static StandInServer server;
    private SpDbHelper db;
    private CheckInUseCase checkIn;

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
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationHelper.restartGpsLocation();   // a new process holds no fix of its own, only the phone's last one:
        Start.standAt(44.13, 15.21, 15 * 60_000);   // 15 minutes old, about 2 km from Riva Kiosk
        db = Start.signedIn();
        checkIn = KoinJavaComponent.get(CheckInUseCase.class);
        KoinJavaComponent.<WorktimeModel>get(WorktimeModel.class).startWorktime(new Date(), "0").blockingAwait();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void aCheckInFarFromTheClientOrWhileAnotherVisitRunsIsRefused() throws Exception {
        standAt(CORNER_LAT + 0.01, CORNER_LNG);   // about 1.1 km away
        refused(checkIn.checkInToPlace("L-CORNER", false), CheckInError.DISTANCE_HIGHER_THAN_RADIUS);
        assertNull(db.getUnfinishedVisit());
        // a remote check-in does not look at the distance
        assertNotNull(checkIn.checkInToPlace("L-CORNER", true).blockingGet().visitFeedItem);

        // one visit at a time: a check-in at another client asks, naming the client of the running visit; Cancel keeps
        // that visit, Accept finishes it and checks in here
        PlaceVisitActivity plaza = Robolectric.buildActivity(PlaceVisitActivity.class,
                new Intent().putExtra("LokacijaId", "L-PLAZA")).setup().get();
        askedToReplace(plaza, "Corner Market").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("L-CORNER", db.getUnfinishedVisit().lokacijaId);
        askedToReplace(plaza, "Corner Market").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> plaza.findViewById(R.id.checkOutLayout).getVisibility() == View.VISIBLE);
        assertEquals("L-PLAZA", db.getUnfinishedVisit().lokacijaId);
        assertNull(Obilazak.getActiveByLokacijaId(db, "L-CORNER"));
    }

    /** Taps the remote check-in; the dialog that asks whether to end the running visit, whose message names it. */
    private static AlertDialog askedToReplace(PlaceVisitActivity screen, String running) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.newCheckInRemoteButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains(running));
        return ask;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A far fix 15 minutes old: the screen waits for a new fix (UPDATEGPS), and a fix at the door checks in. */
    @Test
    public void anOldFarFixWaitsForANewFixThatChecksIn() throws Exception {
        PlaceVisitActivity kiosk = searchingForGpsAtTheKiosk();
        Start.standAt(44.1151, 15.2240, 0);   // Riva Kiosk's door: the location service reports it with UPDATEGPS
        waitFor(() -> kiosk.findViewById(R.id.checkOutLayout).getVisibility() == View.VISIBLE);
        assertNull(kiosk.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        Obilazak visit = db.getUnfinishedVisit();
        assertEquals("L-KIOSK", visit.lokacijaId);
        assertEquals(44.1151, visit.gpsPoc.latitude, 1e-9);
        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));
        assertTrue(server.writtenRows("Obilazak").values().stream().anyMatch(r -> r.toString().contains(visit.id) && r.toString().contains("L-KIOSK")));
    }

    /** Cancelling the searching dialog stops the wait: a later fix starts no check-in. */
    @Test
    public void cancellingTheGpsSearchLeavesTheScreenCheckedOut() throws Exception {
        PlaceVisitActivity kiosk = searchingForGpsAtTheKiosk();
        ((DialogFragment) kiosk.getSupportFragmentManager().findFragmentByTag("progress_dialog")).getDialog().cancel();
        Start.standAt(44.1151, 15.2240, 0);
        waitFor(() -> LocationHelper.getGpsLokacija().getLatitude() == 44.1151);   // the fix is in and UPDATEGPS sent
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(db.getUnfinishedVisit());
        assertEquals(View.VISIBLE, kiosk.findViewById(R.id.newCheckInButton).getVisibility());
    }

    /** Ana at Riva Kiosk, the phone's last fix 15 minutes old and 2 km away, taps Check in: the searching dialog shows. */
    private static PlaceVisitActivity searchingForGpsAtTheKiosk() throws InterruptedException {
        PlaceVisitActivity kiosk = Robolectric.buildActivity(PlaceVisitActivity.class,
                new Intent().putExtra("LokacijaId", "L-KIOSK")).setup().get();
        kiosk.findViewById(R.id.newCheckInButton).performClick();
        waitFor(() -> kiosk.getSupportFragmentManager().findFragmentByTag("progress_dialog") instanceof DialogFragment
                && ((DialogFragment) kiosk.getSupportFragmentManager().findFragmentByTag("progress_dialog")).getDialog().isShowing());
        return kiosk;
    }

    @Test
    public void unfinishedScheduledTasksHoldTheCheckOutAndTheAutoCheckOutOnlyWhenMandatory() throws Exception {
        ScheduleEntry plan = new ScheduleEntry("L-CORNER", DateTimeUtil.getDate(new Date()));
        plan.setCreatedDateTimeUTC(new Date());
        plan.setDuration(30);
        ScheduleTask photo = new ScheduleTask();
        photo.type = "photo";
        plan.setTasks(Collections.singletonList(photo));
        db.saveScheduleEntry(null, plan);

        checkIn.checkInToPlaceWithSchedule("L-CORNER", plan, null, true).blockingGet();
        Obilazak visit = db.getUnfinishedVisit();
        assertEquals(plan.id, visit.scheduleId);
        // the photo task is not done: checking out is held, and the tasks are not mandatory here
        CheckInException held = refused(checkIn.canCheckOutOrThrow("L-CORNER", true, "L-CORNER", true), CheckInError.UNFINISHED_TASKS);
        assertFalse(held.mandatoryTasks);
        // leaving the client's radius checks out all the same while tasks are not mandatory
        checkIn.autoCheckOut(visit).blockingAwait();
        assertNull(db.getUnfinishedVisit());
        assertTrue(db.getObilazak(visit.id).visitDone);

        setKeyValue("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\CalendarVisitPlans\\TasksAreMandatory", "True");
        checkIn.checkInToPlaceWithSchedule("L-CORNER", plan, null, true).blockingGet();
        Obilazak second = db.getUnfinishedVisit();
        assertTrue(refused(checkIn.canCheckOutOrThrow("L-CORNER", true, "L-CORNER", true), CheckInError.UNFINISHED_TASKS).mandatoryTasks);
        refused(checkIn.autoCheckOut(second), CheckInError.UNFINISHED_TASKS);
        assertEquals(second.id, db.getUnfinishedVisit().id);
    }

    @Test
    public void theGeofencePromptComesOncePerFiveMinutesAndOncePerHourForAClient() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        GeofenceAwarenessBroadcastReceiver receiver = new GeofenceAwarenessBroadcastReceiver();

        receiver.onReceive(app, entered("L-CORNER"));
        assertEquals(1, shadowOf(notifications).size());
        notifications.cancelAll();

        // within five minutes of the last prompt nothing is asked, for this client or another
        receiver.onReceive(app, entered("L-PLAZA"));
        assertEquals(0, shadowOf(notifications).size());

        // six minutes on: another client is asked about, the same client not before the hour is over
        PreferenceManager.getInstance().setAwarenesNotificationTime(System.currentTimeMillis() - 6 * 60_000);
        receiver.onReceive(app, entered("L-CORNER"));
        assertEquals(0, shadowOf(notifications).size());
        receiver.onReceive(app, entered("L-PLAZA"));
        assertEquals(1, shadowOf(notifications).size());
        notifications.cancelAll();

        // nothing is asked while a visit runs
        PreferenceManager.getInstance().setAwarenesNotificationTime(0);
        checkIn.checkInToPlace("L-KIOSK", true).blockingGet();
        PreferenceManager.getInstance().setAwarenesNotificationTimeForPlace("L-CORNER", 0);
        receiver.onReceive(app, entered("L-CORNER"));
        assertEquals(0, shadowOf(notifications).size());
    }

    private static Intent entered(String placeId) {
        return new Intent().putExtra(FenceState.EXTRA_FENCE_KEY, placeId).putExtra(FenceState.EXTRA_CURRENT_STATE, FenceState.TRUE);
    }

    private void setKeyValue(String key, String value) throws Exception {
        @SuppressWarnings("unchecked")
        HashMap<String, String> keyValues = (HashMap<String, String>) db.getAppDictionary("keyValues");
        keyValues.put(key, value);
        db.setAppDictionary(null, "keyValues", new JSONObject(keyValues).toString());
        ConfigHelper.getInstance().invalidate();
    }

    private static CheckInException refused(Single<?> call, CheckInError expected) {
        return refused(call.ignoreElement(), expected);
    }

    private static CheckInException refused(Completable call, CheckInError expected) {
        Throwable error = call.blockingGet();
        if (error == null) fail("not refused; expected " + expected);
        assertTrue(String.valueOf(error), error instanceof CheckInException);
        assertEquals(expected, ((CheckInException) error).status);
        return (CheckInException) error;
    }

    /** The rep's last fix, newer than any before it, as the location service reports it. */
    private static void standAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(fixTime += 1000);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
    }
}
