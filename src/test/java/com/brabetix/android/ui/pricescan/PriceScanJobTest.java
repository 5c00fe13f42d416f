package com.brabetix.android.ui.pricescan;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brabetix.android.ui.client.feed.FeedNewActivity;
import com.brabetix.android.ui.client.visit.PlaceVisitActivity;
import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.extended.AnketaTipEnum;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.entity.extended.BasicListView;
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.start.Start;
import com.google.gson.JsonObject;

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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A retail audit at the stand-in's Corner Market: the active "Shelf prices" template (three products) is listed, the
 * inactive one is not; prices are entered on the list, Next opens the summary, Submit sends it with the next write.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceScanJobTest {

    /**
     * Static because it is started once for the class; tests read what it received through
     * writtenRows.
     */
    private static StandInServer server;
    /**
     * Replaced in setUp before every test, so no test sees another's rows.
     */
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
        // Ends the signed-in process after each test, so the next test's Start.signedIn begins
        // anew.
        Start.endProcess();
    }

    @Test
    public void anAuditFilledOnTheListIsSubmittedAndSentWithItsProducts() {
        NavigationPriceScanSelectionActivity selection = openSelection();
        List<PriceScanStavkeListView> rows = rows(selection);
        // The adapter must list the template's three products in this code order; the other tests
        // pick rows by index.
        assertEquals(List.of("1001", "1002", "2001"), codes(rows));

        enter(selection, rows.get(0), 1.49);
        enter(selection, rows.get(2), 2.10);
        // Two of the three rows have a price, so the info line counts 2 out of 3.
        assertEquals("2 / 3 products checked", ((TextView) selection.findViewById(com.brabetix.android.R.id.textViewInfo)).getText().toString());
        // Saved after the list is filled but before submit; the submit is refused without a visit.
        checkIn();
        NavigationPriceScanSelectedActivity summary = next(selection);
        submit(summary);

        // The summary's intent carries the id of the audit row that the submit updates.
        String id = summary.getIntent().getStringExtra("PriceScanId");
        PriceScan audit = PriceScan.get(db, id);
        // A submitted audit has status 1, while a refused one stays at 0.
        assertEquals(1, audit.status);
        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));
        JsonObject sent = server.writtenRows("PriceScan").get(id);
        assertNotNull(sent);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the count of
        // "proizvodSifra". Two occurrences give three pieces, which yields 2: only the two priced
        // products are sent.
        assertEquals(2, sent.toString().split("proizvodSifra", -1).length - 1);
        assertTrue(sent.toString().contains("2001"));
    }

    @Test
    public void onlyTheActiveTemplatesAreOfferedWithTheirDraft() {
        NavigationPriceScanSelectionActivity selection = openSelection();
        enter(selection, rows(selection).get(1), 0.99);
        // Pausing the fragment directly is what stores the entered row as a draft before the
        // template list is read.
        selection.getSupportFragmentManager().findFragmentByTag("price_scan_selection").onPause();

        ArrayList<AnketaTransakcijaListView> templates = db.getPriceScanTemplateArrayList("L-CORNER");
        // Only the active template comes back for the place.
        assertEquals(1, templates.size());
        assertEquals("PS-SHELF", templates.get(0).id);
        assertEquals(1, templates.get(0).hasDraft);
        // The draft the template points at is the first one in the started list for that template.
        assertEquals(db.getPriceScanStartedList("L-CORNER", "PS-SHELF").get(0).id, templates.get(0).spremljenoId);
        // The price-scan template must not also show up among the place's forms.
        assertTrue(db.getAnketaTemplateArrayList("L-CORNER", AnketaTipEnum.anketa).stream().noneMatch(form -> "PS-SHELF".equals(form.id)));
    }

    @Test
    public void theDraftPickedOfTwoOnTheClientsAuditListIsResumed() {
        // Each pass opens a new list and pauses it, which leaves two drafts with different prices.
        for (double price : new double[]{0.99, 1.29}) {
            NavigationPriceScanSelectionActivity selection = openSelection();
            enter(selection, rows(selection).get(1), price);
            selection.getSupportFragmentManager().findFragmentByTag("price_scan_selection").onPause();
        }
        List<BasicListView> drafts = db.getPriceScanStartedList("L-CORNER", "PS-SHELF");
        assertEquals(2, drafts.size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedNewActivity.class)
                .putExtra("LokacijaId", "L-CORNER").putExtra("feed_new_activity_audit", true);
        FeedNewActivity audits = Robolectric.buildActivity(FeedNewActivity.class, intent).setup().get();
        // With two drafts for the template, the click shows a picker dialog rather than opening
        // the audit at once.
        audits.auditClicked(db.getPriceScanTemplateArrayList("L-CORNER").get(0));
        ShadowLooper.idleMainLooper();
        DialogFragment pick = (DialogFragment) audits.getSupportFragmentManager().findFragmentByTag("tag_pricescan_selection");
        // Position 1 of the picker must open drafts.get(1), so the dialog keeps the order of
        // getPriceScanStartedList.
        shadowOf((ListView) pick.getDialog().findViewById(com.brabetix.android.R.id.list)).performItemClick(1);

        Intent opened = shadowOf(audits).getNextStartedActivity();
        assertEquals("PS-SHELF", opened.getStringExtra("TemplateId"));
        assertEquals(drafts.get(1).id, opened.getStringExtra("PriceScanId"));
    }

    @Test
    public void nextWithoutAnyProductEnteredStaysOnTheList() {
        NavigationPriceScanSelectionActivity selection = openSelection();
        // Menu.FIRST is Next; with no product entered, no summary is started.
        shadowOf(selection).clickMenuItem(Menu.FIRST);
        assertNull(shadowOf(selection).getNextStartedActivity());
    }

    @Test
    public void aSubmitWithoutACheckInIsRefusedAndTheAuditStaysADraft() {
        NavigationPriceScanSelectionActivity selection = openSelection();
        enter(selection, rows(selection).get(0), 1.49);
        NavigationPriceScanSelectedActivity summary = next(selection);
        submit(summary);

        // There is no checkIn here, so the summary stays open and the audit keeps status 0.
        assertFalse(summary.isFinishing());
        assertEquals(0, PriceScan.get(db, summary.getIntent().getStringExtra("PriceScanId")).status);
    }

    @Test
    public void aSubmittedAuditOpensReadOnlyWithoutSubmitOrClear() {
        NavigationPriceScanSelectionActivity selection = openSelection();
        enter(selection, rows(selection).get(0), 1.49);
        checkIn();
        NavigationPriceScanSelectedActivity summary = next(selection);
        submit(summary);

        // ReadOnly is set on the reopen intent; the id is the same one the submit used.
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), NavigationPriceScanSelectedActivity.class)
                .putExtra("PriceScanId", summary.getIntent().getStringExtra("PriceScanId")).putExtra("ReadOnly", true)
                .putExtra("opening_form_no_privilages", true);
        NavigationPriceScanSelectedActivity readOnly = Robolectric.buildActivity(NavigationPriceScanSelectedActivity.class, reopen).setup().get();
        // Menu.FIRST, the item that submit() presses, must be absent from the read-only menu.
        assertNull(shadowOf(readOnly).getOptionsMenu().findItem(Menu.FIRST));
        // Menu.FIRST + 2, the second item the test's name refuses, must be absent as well.
        assertNull(shadowOf(readOnly).getOptionsMenu().findItem(Menu.FIRST + 2));
    }

    @Test
    public void anAuditSubmittedAfterTheSummaryIsRecreatedKeepsItsNameAndReturnsToTheVisit() {
        NavigationPriceScanSelectionActivity selection = openSelection();
        enter(selection, rows(selection).get(0), 1.49);
        checkIn();
        shadowOf(selection).clickMenuItem(Menu.FIRST);
        // recreate() destroys the summary and rebuilds it after setup, so its name and return
        // target must survive being rebuilt.
        NavigationPriceScanSelectedActivity summary = Robolectric.buildActivity(NavigationPriceScanSelectedActivity.class,
                shadowOf(selection).getNextStartedActivity()).setup().recreate().get();
        submit(summary);

        // The name comes from the PriceScanName extra that openSelection sets.
        assertEquals("Shelf prices", PriceScan.get(db, summary.getIntent().getStringExtra("PriceScanId")).naziv);
        // The Back extra "visit" from openSelection makes a submit return to the place visit.
        assertEquals(PlaceVisitActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    private NavigationPriceScanSelectionActivity openSelection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationPriceScanSelectionActivity.class)
                .putExtra("LokacijaId", "L-CORNER").putExtra("TemplateId", "PS-SHELF").putExtra("PriceScanName", "Shelf prices")
                // as the client's audit list (FeedNewActivity) opens it from the visit: a submit returns there
                .putExtra("opening_form_no_privilages", true).putExtra("Back", "visit");
        NavigationPriceScanSelectionActivity activity = Robolectric.buildActivity(NavigationPriceScanSelectionActivity.class, intent).setup().get();
        // Runs work posted during setup, so the list's rows exist before tests read them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<PriceScanStavkeListView> rows(NavigationPriceScanSelectionActivity activity) {
        // The rows are the adapter's own objects, so enter changes the same instances the screen
        // shows.
        ListAdapter adapter = fragment(activity).getListAdapter();
        List<PriceScanStavkeListView> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add((PriceScanStavkeListView) adapter.getItem(i));
        return rows;
    }

    private static List<String> codes(List<PriceScanStavkeListView> rows) {
        List<String> codes = new ArrayList<>();
        for (PriceScanStavkeListView row : rows) codes.add(row.proizvodSifra);
        return codes;
    }

    private static PriceScanSelectionFragment fragment(NavigationPriceScanSelectionActivity activity) {
        return (PriceScanSelectionFragment) activity.getSupportFragmentManager().findFragmentByTag("price_scan_selection");
    }

    /** What the row's price field reports as the rep types a price: the product is present at that price. */
    private static void enter(NavigationPriceScanSelectionActivity activity, PriceScanStavkeListView row, double price) {
        // The row object is changed in place, then handed to itemChanged as the price field would
        // hand it.
        row.cijena = price;
        row.prisutan = 1;
        fragment(activity).itemChanged(row);
    }

    /** The visit the rep checked in to at the place (the visit job's check-in). */
    private void checkIn() {
        Obilazak visit = new Obilazak("L-CORNER");
        visit.datumVrijemePoc = new Date();
        visit.save(db);
    }

    private static NavigationPriceScanSelectedActivity next(NavigationPriceScanSelectionActivity selection) {
        shadowOf(selection).clickMenuItem(Menu.FIRST);
        // Null when Next refuses to move on; the assert makes that a failure here.
        Intent summary = shadowOf(selection).getNextStartedActivity();
        assertNotNull(summary);
        NavigationPriceScanSelectedActivity activity = Robolectric.buildActivity(NavigationPriceScanSelectedActivity.class, summary).setup().get();
        // Lets the summary finish the work it posted while being set up before it is submitted.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Submit, then yes in its confirmation. */
    private static void submit(NavigationPriceScanSelectedActivity summary) {
        // Only shows the confirmation; nothing is saved until the positive answer.
        shadowOf(summary).clickMenuItem(Menu.FIRST);
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("tagSend");
        assertNotNull(confirm);
        // The positive answer is passed straight to the summary's dialog callback rather than by
        // clicking a button.
        summary.onDialogPositiveClick(confirm);
        // Runs the work the confirmation posted, so status and the next started activity can be
        // checked afterwards.
        ShadowLooper.idleMainLooper();
    }
}
