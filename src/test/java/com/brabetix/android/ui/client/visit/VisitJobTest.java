/*
 * Drives a check-in and check-out at the L-CORNER client through PlaceVisitActivity, then syncs
 * the finished visit to the test server. The server is started once for the class; each test
 * grants location permissions, enables the GPS provider and signs in. The test first simulates a
 * GPS fix near the client and starts the workday, then taps check-in and reads the unfinished
 * visit from the database. It then taps check-out, confirms the dialog, runs the sync and looks
 * for the visit among the rows the server received. The fix and the workday start come before the
 * check-in tap.
 */
package com.brabetix.android.ui.client.visit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.brabetix.android.R;
import com.brabetix.android.ui.worktime.WorktimeModel;
import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ResponseType;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visit: a client's screen, check in at the client (the rep's location from the location service), check out,
 * and the visit reaches the backend stand-in on the next sync (its rules: CheckInRulesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitJobTest {

    // Corner Market in the seed is at 43.5081, 16.4402; the company's check-in radius is 200 m
    private static final double CORNER_LAT = 43.5081, CORNER_LNG = 16.4402;

    private static StandInServer server;
    private SpDbHelper db;
    /**
     * It starts one minute in the past and grows by a second with each simulated fix, so every fix
     * is newer than the one before.
     */
    private static long fixTime = System.currentTimeMillis() - 60_000;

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
        // The check-in reads the rep's location, so permissions and the GPS provider are set up
        // before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        db = Start.signedIn();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void checkInAndOutAtAClientAndTheVisitReachesTheServer() throws Exception {
        // 0.0003 degrees of latitude is about 0.0003 × 111 km ≈ 33 m, well inside the 200 m
        // radius.
        standAt(CORNER_LAT + 0.0003, CORNER_LNG);   // about 33 m from the shop
        // blockingAwait waits until the workday start completes before the visit screen opens.
        KoinJavaComponent.<WorktimeModel>get(WorktimeModel.class).startWorktime(new Date(), "0").blockingAwait();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceVisitActivity.class).putExtra("LokacijaId", "L-CORNER");
        ActivityController<PlaceVisitActivity> screen = Robolectric.buildActivity(PlaceVisitActivity.class, intent).setup();
        PlaceVisitActivity activity = screen.get();
        activity.findViewById(R.id.newCheckInButton).performClick();
        // The check-out layout turning visible is the sign that the check-in has completed.
        waitFor(() -> activity.findViewById(R.id.checkOutLayout).getVisibility() == View.VISIBLE);

        Obilazak visit = db.getUnfinishedVisit();
        assertNotNull(visit);
        assertEquals("L-CORNER", visit.lokacijaId);
        // The visit's start position must equal the simulated fix exactly, within 1e-9.
        assertEquals(CORNER_LAT + 0.0003, visit.gpsPoc.latitude, 1e-9);

        activity.findViewById(R.id.newCheckOutButton).performClick();
        // Check-out asks for confirmation in an AlertDialog, and its positive button confirms it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        // After check-out no visit is left unfinished, and the same visit id is now marked done
        // with an end time.
        assertNull(db.getUnfinishedVisit());
        Obilazak done = db.getObilazak(visit.id);
        assertTrue(done.visitDone);
        assertNotNull(done.datumVrijemeKraj);

        // Runs the sync directly with the current app config and database; OK means the write was
        // accepted.
        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));
        // A row counts as the visit if its string form holds both the visit id and the place id.
        assertTrue(server.writtenRows("Obilazak").values().stream().anyMatch(r -> r.toString().contains(visit.id) && r.toString().contains("L-CORNER")));
        // The activity is taken through pause, stop and destroy, so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    /** The rep's last fix, newer than any before it, as the location service reports it. */
    private void standAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        // The += moves the shared fixTime forward before it is used, giving each fix a later time.
        fix.setTime(fixTime += 1000);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, and idles the main looper between checks so
        // posted UI work runs. One last check fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
