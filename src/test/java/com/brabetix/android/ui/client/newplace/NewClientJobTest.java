package com.brabetix.android.ui.client.newplace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brabetix.android.R;
import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.Lokacija;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new client: a name is required, a name another client has is asked about again, a new one is saved on the
 * device and reaches the backend stand-in on the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class NewClientJobTest {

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
        db = Start.signedIn();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void aNewClientNeedsAFreeNameIsSavedAndReachesTheServer() throws Exception {
        NewPlaceActivity activity = Robolectric.buildActivity(NewPlaceActivity.class).setup().get();
        idle();
        EditText name = activity.findViewById(R.id.etName);
        int before = db.getLokacijaCount();

        // no name: refused, nothing asked
        name.setText("");
        shadowOf(activity).clickMenuItem(1);
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // the name of a client already there
        name.setText("Corner Market");
        shadowOf(activity).clickMenuItem(1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(com.brabetix.core.R.string.place_already_exists),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        name.setText("Harbour Bakery");
        shadowOf(activity).clickMenuItem(1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        assertEquals(before + 1, db.getLokacijaCount());
        Lokacija saved = null;
        for (Lokacija l : db.getLokacijaAll(100, 0)) if ("Harbour Bakery".equals(l.naziv)) saved = l;
        assertTrue(saved != null);
        String id = saved.id;

        // the new client travels as a new-client event holding its contact (the app's own sync may send it first);
        // the server makes it a place from that
        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));
        waitFor(() -> server.writtenRows("Dogadjaj").values().stream().map(r -> r.getAsJsonObject("data")).anyMatch(d ->
                String.valueOf(d.get("tip")).contains("noviKupac") && String.valueOf(d.get("lokacijaId")).contains(id)
                        && String.valueOf(d.get("extra")).contains("Harbour Bakery")));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
