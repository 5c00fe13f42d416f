package com.brabetix.android.ui.report;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.brabetix.android.ui.emailing.ClientEmail;
import com.brabetix.android.ui.emailing.ContactsCompletionView;
import com.brabetix.android.ui.emailing.EmailingActivity;
import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.SavedEmails;
import com.brabetix.core.data.entity.extended.JsonSummaryReportData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the mails and the summary rest on: with custom addresses off only the client's own addresses stay as
 * recipients; an activity's mail carries its table and recipients and is remembered for the place; a mail for an
 * activity the server lacks is refused; the report's period runs from the filter's first day to its last (today when
 * unset).
 */
@RunWith(RobolectricTestRunner.class)
public class EmailAndSummaryRulesTest {

    /**
     * Shared by every test in the class; tests look for what the app sent by filtering its outbox
     * for messages that have an "activity" key.
     */
    private static StandInServer server;
    /**
     * Replaced in each setUp with the signed-in session's database, so nothing written here is
     * reused across tests.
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
        Start.endProcess();
    }

    @Test
    public void withCustomAddressesOffOnlyTheClientsAddressIsKeptAndTheOrderIsMailedToIt() throws Exception {
        // The dictionary change and the invalidate call both come before the screen opens, so the
        // screen builds its address rules from the changed setting.
        db.setAppDictionary(null, "keyValues", "{}");   // the company allows no other recipients
        ConfigHelper.getInstance().invalidate();
        // the client's buyer (the suggestions take addresses whose last domain part has 2 to 4 letters)
        Lokacija corner = Lokacija.get(db, "L-CORNER");
        // A top-level domain of 2 to 4 letters is needed, otherwise this address would not be
        // offered as the client's own.
        corner.kontakt.email = "buyer@corner.hr";
        db.saveLokacija(null, corner);
        // Unlike order(2) in the next test, this order is written to the server by the serverWrite
        // call that follows, so the server knows the activity the mail refers to.
        Dokument order = order(1);
        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));

        EmailingActivity screen = open(order);
        ContactsCompletionView to = screen.findViewById(com.brabetix.android.R.id.ccv_email_complete);
        // The trailing comma closes the entry; because the address is not the client's, it is
        // refused with the custom-mails-disabled toast rather than kept.
        type(to, "boss@other.example,");
        assertEquals(screen.getString(com.brabetix.core.R.string.email_custom_mails_disabled), ShadowToast.getTextOfLatestToast());
        type(to, "buyer@corner.hr,");
        // Only the client's own address survives as an entry, which shows the refused one was
        // never added.
        assertEquals(List.of("buyer@corner.hr"), to.getObjects().stream().map(ClientEmail::getEmail).collect(Collectors.toList()));

        ((Toolbar) screen.findViewById(com.brabetix.android.R.id.toolbar)).findViewById(android.view.Menu.FIRST).performClick();
        // Sending is asynchronous, so the test polls until a message carrying an "activity" key
        // reaches the outbox.
        await(() -> server.outbox.stream().anyMatch(m -> m.has("activity")));
        JsonObject sent = server.outbox.stream().filter(m -> m.has("activity")).findFirst().get();
        assertEquals("Dokument/" + order.id + " buyer@corner.hr", sent.get("activity").getAsString() + " " + sent.get("to").getAsString());
        // The subject is the template name passed as EmailActivityTemplateName, the "at" string
        // and the place's name.
        assertEquals("Order " + screen.getString(com.brabetix.core.R.string.email_subject_at) + " Corner Market", sent.get("subject").getAsString());
        // The recipients are remembered under the place id and "1", so the next mail for this
        // place can start from them.
        assertEquals("buyer@corner.hr", SavedEmails.get(db, "L-CORNER", "1").recipients);
        // The success toast only shows after the server's answer is handled, which comes after the
        // message already appears in the outbox.
        await(() -> screen.getString(com.brabetix.core.R.string.email_server_response_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMailForAnOrderTheServerNeverGotIsRefused() throws Exception {
        Dokument order = order(2);   // counted as synced here, never written to the server
        EmailingActivity screen = open(order);
        type(screen.findViewById(com.brabetix.android.R.id.ccv_email_complete), "lead@northwind.example,");
        ((Toolbar) screen.findViewById(com.brabetix.android.R.id.toolbar)).findViewById(android.view.Menu.FIRST).performClick();
        // The server has no such activity, so the screen reports it with the no-activity toast.
        await(() -> screen.getString(com.brabetix.core.R.string.email_server_response_no_activity).equals(ShadowToast.getTextOfLatestToast()));
        // No message with an "activity" key may reach the outbox for the refused mail.
        assertNull(server.outbox.stream().filter(m -> m.has("activity")).findFirst().orElse(null));
    }

    @Test
    public void theReportCoversTheFiltersDaysAndAnUnsetEndMeansToday() throws Exception {
        // Yesterday's visit gives the filter a period spanning two days.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // All three visits start at 10 o'clock: 30 minutes at the kiosk yesterday, then 15 and 50
        // minutes today, which makes 95 minutes in total and 65 today.
        visit("L-KIOSK", yesterday.getTime(), 30);
        visit("L-CORNER", new Date(), 15);
        visit("L-PLAZA", new Date(), 50);
        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));
        SummaryReportModel model = new SummaryReportModel();
        // The same format code is used for both ends of the period, so the model receives matching
        // date strings.
        String from = DateTimeUtil.getStringDateFromStandardFormat(3, yesterday.getTime());

        JsonSummaryReportData both = summary(model, from, DateTimeUtil.getStringDateFromStandardFormat(3, new Date()));
        JsonSummaryReportData fromYesterday = summary(model, from, null);
        // With neither end set, the period is today alone.
        JsonSummaryReportData today = summary(model, null, null);

        // Both days give 3 visits at 3 clients and 30 + 15 + 50 = 95 minutes, which reads as 1:35.
        assertEquals("3 3 1:35", both.numberOfClientVisits + " " + both.visitedClients + " " + both.timeAtClientHours + ":" + both.timeAtClientMinutes);
        assertEquals(2, both.chartData.getNumberOfXDots());   // a dot per day
        // With no end set the period runs to today, so the result matches the explicit two-day
        // filter: 3 visits and 2 daily dots.
        assertEquals("3 2", fromYesterday.numberOfClientVisits + " " + fromYesterday.chartData.getNumberOfXDots());
        // Today alone gives 2 visits, a 24-dot chart and 15 + 50 = 65 minutes once hours and
        // minutes are added back together.
        assertEquals("2 24 65", today.numberOfClientVisits + " " + today.chartData.getNumberOfXDots() + " "
                + (Integer.parseInt(today.timeAtClientHours) * 60 + Integer.parseInt(today.timeAtClientMinutes)));   // a dot per hour
    }

    private JsonSummaryReportData summary(SummaryReportModel model, String from, String to) throws InterruptedException {
        // getSummary is a Kotlin suspend function, so Java supplies the continuation (done) as its
        // last argument, and runBlocking returns the summary it produces.
        return BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, done) -> model.getSummary(from, to, "-1", done));
    }

    private Dokument order(int status) {
        Dokument order = new Dokument();
        order.id = GuidUtil.newId();
        order.lokacijaId = "L-CORNER";
        order.datum = DateTimeUtil.getDate(null);
        order.documentTypeId = "1";
        order.status = status;
        // Only saved locally; the caller decides whether serverWrite sends it on.
        db.saveDokument(null, order);
        return order;
    }

    /** The emailing screen as the feed opens it for a document of today. */
    private EmailingActivity open(Dokument order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailingActivity.class)
                .putExtra("EmailComesFromEmail", 2).putExtra("LokacijaId", "L-CORNER").putExtra("EmailActivityId", order.id)
                .putExtra("ActivityTypeEmail", 1).putExtra("EmailActivityTemplateName", "Order").putExtra("DateForActivity", order.datum);
        // setup() drives the activity through creation to a resumed, visible screen, so its views
        // can be looked up at once.
        return Robolectric.buildActivity(EmailingActivity.class, intent).setup().get();
    }

    private void visit(String place, Date day, int minutes) {
        Calendar start = Calendar.getInstance();
        start.setTime(day);
        // Only the hour is set, so minutes and seconds keep the current time's values, but the
        // duration is still exactly the given number of minutes.
        start.set(Calendar.HOUR_OF_DAY, 10);
        Obilazak visit = new Obilazak(place);
        visit.datumVrijemePoc = start.getTime();
        // The long literal keeps the millisecond multiplication out of int range.
        visit.datumVrijemeKraj = new Date(start.getTimeInMillis() + minutes * 60_000L);
        visit.status = 1;
        visit.save(db);
    }

    private static void type(ContactsCompletionView field, String text) {
        field.requestFocus();
        for (char typed : text.toCharArray()) {
            // Characters are appended one at a time, with the main looper idled after each, so the
            // field reacts as if typed; a comma closes the current entry.
            field.append(String.valueOf(typed));
            ShadowLooper.idleMainLooper();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop gives up after 20 seconds; each round runs pending main-thread work and then
        // sleeps 50 ms so background sending can progress.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 20 s");
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
