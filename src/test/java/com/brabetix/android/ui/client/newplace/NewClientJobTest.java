package com.brabetix.android.ui.client.newplace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brabetix.android.R;
import com.brabetix.android.ui.client.ClientInfoActivity;
import com.brabetix.android.ui.client.NavigationClientFormActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new client, started where the rep stands (the address of the fix is looked up; Google's stand-in refuses the
 * hidden key, so the address is typed under Show more, with the company's store details, whose manager is required):
 * a name is required, then a territory of the lowest level (the rep's tree: City with Old Town and
 * Harbour); a name another client has is asked about again; a new one is saved on the device with its address and
 * store details, and they reach the backend stand-in on the next sync. An edited client (from its contact screen) needs a name too; the edit is saved on the
 * device and reaches the stand-in, which keeps it.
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
    public void aNewClientNeedsANameAndATerritoryIsSavedAndReachesTheServer() throws Exception {
        Start.standAt(45.8, 15.97, 10_000);
        NewPlaceActivity activity = Robolectric.buildActivity(NewPlaceActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.btExtend).hasOnClickListeners());   // the form is prepared
        // the address of the fix is looked up under a progress dialog, then the form is left to fill
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        Dialog lookup = ShadowDialog.getLatestDialog();
        EditText name = activity.findViewById(R.id.etName);
        int before = db.getLokacijaCount();

        // no name: refused, nothing asked
        name.setText("");
        shadowOf(activity).clickMenuItem(1);
        idle();
        assertEquals(lookup, ShadowDialog.getLatestDialog());

        // the name of a client already there (letter case aside): asked again after the territory
        name.setText("corner market");
        shadowOf(activity).clickMenuItem(1);
        chooseTerritory(awaitDialog(lookup), "Harbour");
        Dialog taken = awaitDialog(null);
        assertEquals(activity.getString(com.brabetix.core.R.string.place_already_exists, "corner market"),
                ((TextView) taken.findViewById(android.R.id.message)).getText().toString());
        taken.dismiss();

        // Show more: the address typed, the store's details (the company's extra client info) without its manager
        activity.findViewById(R.id.btExtend).performClick();
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Store manager") != null);
        ((EditText) row(activity, activity.getString(com.brabetix.core.R.string.client_form_street))
                .findViewById(R.id.autocomplete_geolocoation_answer)).setText("7 Marjan Path");
        answer(activity, com.brabetix.core.R.string.client_form_city).setText("Split");
        answer(activity, com.brabetix.core.R.string.client_form_zip).setText("21000");
        ((Spinner) row(activity, "Opening hours").findViewById(R.id.answer_spinner)).setSelection(1);
        name.setText("Harbour Bakery");
        EditText manager = row(activity, "Store manager").findViewById(R.id.answer);
        manager.setText("");
        shadowOf(activity).clickMenuItem(1);
        Dialog territories = awaitDialog(taken);
        territories.findViewById(R.id.dialog_done).performClick();   // none chosen yet: the dialog stays
        idle();
        assertTrue(territories.isShowing());
        chooseTerritory(territories, "Harbour");
        Dialog ask = awaitDialog(territories);
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());   // a required answer left empty: refused, the form stays

        manager.setText("Marta Kovac");
        shadowOf(activity).clickMenuItem(1);
        chooseTerritory(awaitDialog(ask), "Harbour");
        ((AlertDialog) awaitDialog(ask)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        assertEquals(before + 1, db.getLokacijaCount());
        Lokacija saved = null;
        for (Lokacija l : db.getLokacijaAll(100, 0)) if ("Harbour Bakery".equals(l.naziv)) saved = l;
        assertTrue(saved != null);
        assertEquals(45.8, saved.latitude, 1e-9);
        assertEquals("7 Marjan Path, Split, 21000", saved.adresa1);
        String id = saved.id;

        // the new client travels as a new-client event holding its contact and territory (the app's own sync may
        // send it first); the server makes it a place from that
        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));
        waitFor(() -> server.writtenRows("Dogadjaj").values().stream().map(r -> r.getAsJsonObject("data")).anyMatch(d ->
                String.valueOf(d.get("tip")).contains("noviKupac") && String.valueOf(d.get("lokacijaId")).contains(id)
                        && String.valueOf(d.get("extra")).contains("Harbour Bakery") && String.valueOf(d.get("extra")).contains("T-HARBOUR")
                        && String.valueOf(d.get("extra")).contains("7 Marjan Path") && String.valueOf(d.get("extra")).contains("21000")));
        waitFor(() -> server.writtenRows("Anketa").values().stream().anyMatch(r -> r.toString().contains(id)
                && r.toString().contains("Marta Kovac") && r.toString().contains("Weekdays")));
    }

    @Test
    public void anEditedClientNeedsANameIsSavedAndTheServerKeepsIt() throws Exception {
        // the client's contact screen opens its form (the company lets reps edit clients)
        ClientInfoActivity info = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent().putExtra("LokacijaId", "L-PLAZA")).setup().get();
        info.findViewById(R.id.editClient).performClick();
        Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(NavigationClientFormActivity.class.getName(), open.getComponent().getClassName());

        // the name emptied: refused, nothing saved or sent, the form closes without a result
        NavigationClientFormActivity form = Robolectric.buildActivity(NavigationClientFormActivity.class, open).setup().get();
        answer(form, com.brabetix.core.R.string.client_form_name).setText("");
        save(form);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertEquals("Plaza Foods", Lokacija.get(db, "L-PLAZA").naziv);

        form = Robolectric.buildActivity(NavigationClientFormActivity.class, open).setup().get();
        answer(form, com.brabetix.core.R.string.client_form_name).setText("Plaza Deli");
        answer(form, com.brabetix.core.R.string.client_form_street).setText("14 Main Square");
        save(form);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Lokacija saved = Lokacija.get(db, "L-PLAZA");
        assertEquals("Plaza Deli", saved.naziv);
        assertEquals("14 Main Square, Zagreb", saved.adresa1);
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(Start.describe(info).contains("14 Main Square"));

        // sent as a client update holding the form's contact; the server applies it, so a device that
        // downloads everything again gets the edited client
        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));
        waitFor(() -> server.writtenRows("Dogadjaj").values().stream().map(r -> r.getAsJsonObject("data")).anyMatch(d ->
                String.valueOf(d.get("tip")).contains("updateKupac") && String.valueOf(d.get("lokacijaId")).contains("L-PLAZA")
                        && String.valueOf(d.get("extra")).contains("Plaza Deli")));
        ConfigHelper.getInstance().clearGeneration();
        assertEquals(ResponseType.OK, AppController.serverRead(RuntimeEnvironment.getApplication(),
                (CommonConfig) ConfigHelper.getInstance().getAppConfig(), db, true, null));
        Lokacija read = Lokacija.get(db, "L-PLAZA");
        assertEquals("Plaza Deli", read.naziv);
        assertEquals("14 Main Square, Zagreb", read.adresa1);
        assertEquals("T-OLDTOWN", read.territoryId);
    }

    @Test
    public void aClientsStatusSetBackToTheEmptyChoiceIsClearedNotSavedAsDots() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NavigationClientFormActivity.class).putExtra("LokacijaId", "L-PLAZA");
        NavigationClientFormActivity form = Robolectric.buildActivity(NavigationClientFormActivity.class, open).setup().get();
        Spinner status = row(form, form.getString(com.brabetix.core.R.string.client_form_status)).findViewById(R.id.answer_spinner);
        status.setSelection(0);   // "..."
        save(form);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(null, Lokacija.get(db, "L-PLAZA").statusKupcaId);
    }

    /** The answer field of the form's question with the given text. */
    private static EditText answer(Activity form, int question) {
        return row(form, form.getString(question)).findViewById(R.id.answer);
    }

    /** The form's question row with the given text. */
    private static View row(Activity form, String question) {
        return (View) withText(form.getWindow().getDecorView(), question).getParent();
    }

    /** Submit, then Yes on the question whether to save. */
    private static void save(Activity form) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(form).clickMenuItem(0);
        Dialog ask = awaitDialog(before);
        ask.findViewById(com.brabetix.core.R.id.buttonOk).performClick();
        waitFor(form::isFinishing);
    }

    /** Opens the dialog's territory tree, taps the territory and Done. */
    private static void chooseTerritory(Dialog dialog, String territory) throws InterruptedException {
        TextView field = dialog.findViewById(R.id.textViewTerritories);
        field.performClick();
        idle();
        View row = withText(dialog.getWindow().getDecorView(), territory);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> territory.contentEquals(field.getText()));
        dialog.findViewById(R.id.dialog_done).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next dialog shown (another than the one given). */
    private static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // animations run on the looper's clock
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
