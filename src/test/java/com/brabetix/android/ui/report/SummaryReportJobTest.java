package com.brabetix.android.ui.report;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brabetix.android.ui.emailing.ContactsCompletionView;
import com.brabetix.android.ui.emailing.EmailingActivity;
import com.brabetix.app.MainActivity;
import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.start.Start;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The summary report from the app's start: Ana's visits and a client note of today reach the server; More → Summary
 * shows today's counts as the server computes them; the toolbar's Email opens the mail screen and the report is emailed to
 * an address she types.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryReportJobTest {

    /**
     * Started once for the class; the test reads its outbox after sending.
     */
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
    public void todaysVisitsAndNoteAreSummedAndTheReportIsEmailed() throws Exception {
        // 40 minutes from 9:00 at one client and 20 minutes from 11:00 at another make 60 minutes,
        // which shows as "1:00".
        visit("L-CORNER", 9, 0, 40);
        visit("L-PLAZA", 11, 0, 20);
        Dogadjaj note = new Dogadjaj();
        // init() runs before the fields are set, so these assignments are the ones that are saved.
        note.init();
        note.tip = DogadjajTypeEnum.porukaKlijent;
        note.lokacijaId = "L-CORNER";
        note.opis = "Shelf moved to the entrance";
        note.status = 1;
        db.saveDogadjaj(null, note);
        // The summary is computed by the server, so the data must be written there before the
        // screen asks for it.
        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.moreNavigationFragment_dest);
        // Lets the navigation change finish before searching for the summary entry.
        ShadowLooper.idleMainLooper();
        click(main, main.getString(com.brabetix.core.R.string.tab_document_header));
        // today: two visits, 40 + 20 minutes at the clients, one activity (the note)
        await(() -> shown(main, "Team avg. visits: 2.0") != null);
        // The trailing space keeps this from matching a longer value that merely starts with 1:00.
        assertNotNull(shown(main, "1:00 "));
        assertNotNull(shown(main, "Team avg. activities: 1.0"));

        // the summary's toolbar shows its title, Email and the filter; Email opens the mail screen
        Toolbar toolbar = main.findViewById(com.brabetix.core.R.id.toolbar);
        assertEquals(main.getString(com.brabetix.core.R.string.tab_document_header), toolbar.getTitle().toString());
        // The menu items are added after the title, so the test waits until both ids exist before
        // clicking Email (id 1).
        await(() -> toolbar.findViewById(2) != null && toolbar.findViewById(1) != null);
        toolbar.findViewById(1).performClick();
        // Robolectric records started activities instead of launching them; peek waits without
        // consuming the intent, and getNextStartedActivity then takes it to build the mail screen.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        EmailingActivity mail = Robolectric.buildActivity(EmailingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ContactsCompletionView to = mail.findViewById(com.brabetix.android.R.id.ccv_email_complete);
        to.requestFocus();
        // Only the first address is closed with a comma; "max" is left as typed, yet still appears
        // among the recipients that are sent.
        for (char typed : "lead@northwind.example,max".toCharArray()) {
            to.append(String.valueOf(typed));
            ShadowLooper.idleMainLooper();
        }
        ((Toolbar) mail.findViewById(com.brabetix.android.R.id.toolbar)).findViewById(android.view.Menu.FIRST).performClick();
        await(() -> server.outbox.stream().anyMatch(m -> m.has("report")));

        // The subject's dates use this yyyy-MM-dd form with the US locale, so today's date is
        // formatted the same way here.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new Date());
        JsonObject sent = server.outbox.stream().filter(m -> m.has("report")).findFirst().get();
        // a name without '@' becomes an address on the default domain
        assertEquals("lead@northwind.example,max@email.com", sent.get("to").getAsString());
        // The subject is the summary title followed by the period, whose ends are both today.
        assertEquals(main.getString(com.brabetix.core.R.string.tab_document_header) + " " + today + " - " + today, sent.get("subject").getAsString());
        JsonObject report = sent.getAsJsonObject("report");
        // Joining the three values into one string checks them together against the two visits and
        // one note saved at the start.
        assertEquals("2 1 1", report.get("UkObilazaka").getAsInt() + " " + report.get("UkPorukaKupac").getAsInt() + " " + report.get("UkupnoAktivnosti").getAsInt());
    }

    private void visit(String place, int hour, int minute, int minutes) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, minute);
        Obilazak visit = new Obilazak(place);
        visit.datumVrijemePoc = start.getTime();
        visit.datumVrijemeKraj = new Date(start.getTimeInMillis() + minutes * 60_000L);
        // visitDone is set together with status 1, so the visit counts as a finished visit.
        visit.visitDone = true;
        visit.status = 1;
        visit.save(db);
    }

    private static void click(Activity activity, String text) throws Exception {
        await(() -> shown(activity, text) != null);
        View v = shown(activity, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Idling runs the work the click posted before the caller looks at the screen.
        ShadowLooper.idleMainLooper();
    }

    private static View shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // A hidden view ends the search of its whole subtree, so text on hidden screens is never
        // matched.
        if (!view.isShown()) return null;
        // A partial match is enough, and the search is depth-first, so the first matching view in
        // child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 20 seconds, running main-thread work each round and sleeping 50 ms so
        // background requests can finish.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 20 s");
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
