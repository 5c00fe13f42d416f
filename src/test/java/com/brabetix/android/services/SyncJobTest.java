/*
 * Checks the sync path: posts (Dogadjaj) and documents are saved locally, read back through the
 * unsent list, and sent by AppController.serverWrite or by ServerWriteReadWorker, after which the
 * server's written rows and request lines are inspected. Each test starts from Start.signedIn,
 * whose first download fills the places table. tearDown puts the shared server's user state, reset
 * orders and sync rate back before ending the process, so server setup does not leak between
 * tests. The worker is built directly and run with doWork on the test thread. Its outcome is read
 * from the Result it returns, the activities it starts, the notifications it posts and the local
 * broadcasts it sends.
 */
package com.brabetix.android.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.brabetix.android.services.workers.ServerWriteReadWorker;
import com.brabetix.android.ui.unsent.UnsentListModel;
import com.brabetix.android.ui.unsent.UnsentListPresenter;
import com.brabetix.android.ui.unsent.UnsentListView;
import com.brabetix.core.AppController;
import com.brabetix.core.R;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.UnsentItem;
import com.brabetix.core.data.entity.VrstaTransakcijeEnum;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.DokumentStavka;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.interceptor.LogoutAuthenticator;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.DocFunctions;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.dispatcher.DispatcherProvider;
import com.brabetix.core.util.schedulers.BaseSchedulerProvider;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync job from the app's start against the backend stand-in: what was made offline waits in the unsent list,
 * the write/read worker sends it and reads back only what is new, the server's reset orders, and the worker's ends
 * for a trial-expired or deactivated user and an overloaded server. (Paging, the write statuses, the circuit breaker's
 * waits and the login errors are RemoteSyncTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {

    /**
     * The signed-in user whose server-side state these tests change and tearDown restores.
     */
    private static final String ANA = "ana@northwind.example";
    private static StandInServer server;
    private Application context;
    private CommonConfig config;
    private SpDbHelper db;
    private int places;   // what the first download brought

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
        // Clears LogoutAuthenticator's logout flag before signing in.
        LogoutAuthenticator.resetLogoutFlag();
        db = Start.signedIn();
        places = db.getLokacijaCount();
        context = RuntimeEnvironment.getApplication();
        // serverWrite takes the app config as a CommonConfig, so it is cast once here.
        config = (CommonConfig) ConfigHelper.getInstance().getAppConfig();
    }

    /**
     * Restores the user to active with no trial end, clears both reset orders, and sets the sync
     * rate back to 60 calls per minute, the value the overload test lowers to 0.
     */
    @After
    public void tearDown() throws Exception {
        server.setUser(ANA, "state", "active");
        server.setUser(ANA, "trialUntil", null);
        server.setDefault("resetData", 0);
        server.setDefault("resetMaster", 0);
        server.setSyncCallsPerMinute(60);
        Start.endProcess();
    }

    @Test
    public void whatWasMadeOfflineIsUnsentUntilTheServerTakesIt() {
        Dogadjaj known = post("L-CORNER", "Shelf restocked", new Date());
        Dogadjaj unknown = post("L-NOWHERE", "A place the server does not know", new Date());
        int places = db.getLokacijaCount();
        UnsentListModel unsent = new UnsentListModel();
        // Before the worker runs, both posts are unsent with status 1; idsAndStatuses turns them
        // into id:status strings, so the set comparison ignores order.
        assertEquals(Set.of(known.id + ":1", unknown.id + ":1"), idsAndStatuses(unsent.getUnsentItems().blockingGet()));
        // The read requests made so far, so that only this worker run's reads are counted below.
        long reads = requestsTo("/read");

        // doWork reports failure for this run; the checks after it show what still reached the
        // server.
        assertEquals(ListenableWorker.Result.failure(), worker().doWork());

        assertTrue(server.writtenRows("Dogadjaj").containsKey(known.id));
        // The post at the unknown place stays unsent with status -11, while the accepted post
        // leaves the list.
        assertEquals(Set.of(unknown.id + ":-11"), idsAndStatuses(unsent.getUnsentItems().blockingGet()));
        // the read after the write sends the stored generation back: the first download took five packages of four,
        // this one only what is new (one package), and it stores the generation the write moved the server to
        assertTrue(requestsTo("/read") - reads < 4);
        // Compared with >= because the stored generation can be later than the one recorded for
        // the post's row.
        assertTrue(ConfigHelper.getInstance().getGeneration(db) >= server.writtenRows("Dogadjaj").get(known.id).get("generation").getAsLong());
        // The incremental read adds or removes no places.
        assertEquals(places, db.getLokacijaCount());
    }

    @Test
    public void unsentItemsStandUnderOneHeaderPerStatusNewestFirst() {
        Dogadjaj older = post("L-CORNER", "older", new Date(System.currentTimeMillis() - 60_000));
        Dogadjaj newer = post("L-CORNER", "newer", new Date());
        Dogadjaj noPlace = post("L-NOWHERE", "no place", new Date());
        // Setting a status and saving the row again overrides the status 1 that post stored.
        noPlace.status = -11;
        db.saveDogadjaj(null, noPlace);
        Dogadjaj failedForm = post("L-CORNER", "form refused", new Date());
        failedForm.status = -400;
        db.saveDogadjaj(null, failedForm);

        List<UnsentItem> shown = new ArrayList<>();
        UnsentListPresenter presenter = new UnsentListPresenter(trampoline(), DispatcherProvider.INSTANCE);
        presenter.attachView(view(shown));
        presenter.getUnsentItems();

        // Each header becomes H followed by its status and each item becomes its id, so one list
        // comparison checks grouping and order together.
        List<String> rows = shown.stream().map(i -> i.isUnsentHeader ? "H" + i.status : i.id).collect(Collectors.toList());
        // Headers run -11, -1, 1; the item with status -400 sits under the -1 header, and under 1
        // the newer post comes before the older.
        assertEquals(List.of("H-11", noPlace.id, "H-1", failedForm.id, "H1", newer.id, older.id), rows);
        // a row names its place (the id of a place that is not here) and carries the event's text
        UnsentItem newest = shown.get(5), nowhere = shown.get(1);
        assertEquals(List.of("Corner Market", "newer", "L-NOWHERE"), List.of(newest.place, newest.details, nowhere.place));

        // deleting one reloads the list with the same headers
        UnsentItem oldest = shown.get(6);
        // Cleared first because the reload adds its rows to this same list through addData.
        shown.clear();
        presenter.deleteOneActivity(oldest);
        rows = shown.stream().map(i -> i.isUnsentHeader ? "H" + i.status : i.id).collect(Collectors.toList());
        assertEquals(List.of("H-11", noPlace.id, "H-1", failedForm.id, "H1", newer.id), rows);
    }

    @Test
    public void aReturnTheServerRefusesWaitsUnsentWithTheTimeItWasTaken() {
        // A document with a fresh id for the place L-CORNER.
        DocFunctions doc = new DocFunctions(GuidUtil.newId(), "L-CORNER", "CJ-MAIN", VrstaTransakcijeEnum.VPNAR, null);
        Dokument taken = doc.createDocument(true, "2");   // a return: every item wants a tag
        DokumentStavka item = doc.createDokumentStavka("1001", "CJ-MAIN", null);
        // One item with a quantity of 2.
        item.kolicina = 2;
        taken.stavke.add(item);
        // Status 1 is the value the posts use while they wait to be sent.
        taken.status = 1;
        taken.save(db);

        // The write's own result is not checked; the refusal is read from the unsent list instead.
        AppController.serverWrite(config, db);
        UnsentItem refused = new UnsentListModel().getUnsentItems().blockingGet().get(0);
        // The refused document is first in the unsent list, with status -10.
        assertEquals(List.of(taken.id, -10), List.of(refused.id, refused.status));
        // Compared in whole seconds by dividing milliseconds by 1000, so 12:00:05.100 and
        // 12:00:05.900 both count as second 5.
        assertEquals(taken.datumVrijeme.getTime() / 1000, refused.time.getTime() / 1000);
        assertEquals(refused.time, db.getDokument(taken.id).datumVrijeme);   // opened to be mended, it keeps its time
    }

    @Test
    public void aResetOrderDropsWhatWasSentOnceAndTheNextReadBringsEverythingAgain() {
        int places = db.getLokacijaCount();
        Dogadjaj sent = post("L-CORNER", "Sent before the reset", new Date());
        // The first post is written and accepted before the reset is ordered.
        assertEquals(ResponseType.OK, AppController.serverWrite(config, db));
        Dogadjaj pending = post("L-CORNER", "Made after it", new Date());
        server.setDefault("resetData", 1);

        // With resetData at 1, the read returns NEED_RESET_DATA and drops the sent post, every
        // place and the generation, while the post made afterwards stays.
        assertEquals(ResponseType.NEED_RESET_DATA, AppController.serverRead(context, config, db, false, null));
        assertNull(db.getDogadjaj(sent.id));
        assertNotNull(db.getDogadjaj(pending.id));
        assertEquals(0, db.getLokacijaCount());
        assertEquals(0, ConfigHelper.getInstance().getGeneration(db));
        // the order is carried out once; generation 0 goes back, so the next read downloads everything again
        assertEquals(ResponseType.OK, AppController.serverRead(context, config, db, true, null));
        // The full download brings back as many places as there were before the reset.
        assertEquals(places, db.getLokacijaCount());

        // the worker sends the user to the splash screen's reset dialog, and out for a reset-master order
        server.setDefault("resetData", 1);
        // The reset order was set again just above; the worker fails and starts an activity
        // flagged ResetDataDialog.
        assertEquals(ListenableWorker.Result.failure(), worker().doWork());
        assertTrue(startedActivity().getBooleanExtra("ResetDataDialog", false));
        server.setDefault("resetMaster", 1);
        // With resetMaster also set, the started activity carries LogoutResetMaster.
        assertEquals(ListenableWorker.Result.failure(), worker().doWork());
        assertTrue(startedActivity().getBooleanExtra("LogoutResetMaster", false));
    }

    @Test
    public void theWorkerWarnsOfAnEndedTrialLogsADeactivatedUserOutAndBacksOffAn533() {
        // A trial end date in the past.
        server.setUser(ANA, "trialUntil", "2020-01-01");
        assertEquals(ListenableWorker.Result.failure(), worker().doWork());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // The last notification posted carries the trial-ended text, and no activity is started
        // for it.
        assertEquals(context.getText(R.string.sync_failed_text5).toString(),
                shown.get(shown.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shadowOf(context).getNextStartedActivity());

        server.setUser(ANA, "trialUntil", null);
        // A deactivated user makes the worker start an activity flagged Logout.
        server.setUser(ANA, "state", "deactivated");
        assertEquals(ListenableWorker.Result.failure(), worker().doWork());
        assertTrue(startedActivity().getBooleanExtra("Logout", false));

        server.setUser(ANA, "state", "active");
        // A rate of zero sync calls per minute puts every sync call over the limit, which is the
        // overload case the test name calls 533.
        server.setSyncCallsPerMinute(0);
        List<Intent> updates = new ArrayList<>();
        // Registered before the run, so the broadcast that the worker sends is caught.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) { updates.add(intent); }
        }, new IntentFilter("com.brabetix.android.UPDATE"));
        assertEquals(ListenableWorker.Result.failure(), worker().doWork());
        ShadowLooper.idleMainLooper();   // the local broadcast is delivered on the main thread
        // The latest update broadcast reports the circuit breaker as active.
        assertTrue(updates.get(updates.size() - 1).getBooleanExtra("circuit_breaker_active", false));
        // Backing off starts no activity, unlike the deactivated case.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    /**
     * Builds a post with init and then the given place, text and time, saved with status 1 so that
     * it counts as unsent.
     */
    private Dogadjaj post(String placeId, String text, Date time) {
        Dogadjaj dogadjaj = new Dogadjaj();
        dogadjaj.init();
        dogadjaj.tip = DogadjajTypeEnum.post;
        dogadjaj.lokacijaId = placeId;
        dogadjaj.opis = text;
        dogadjaj.datumVrijeme = time;
        dogadjaj.status = 1;
        db.saveDogadjaj(null, dogadjaj);
        return dogadjaj;
    }

    /**
     * Fails the test if no activity was started; otherwise returns the earliest start not yet
     * taken.
     */
    private Intent startedActivity() {
        Intent started = shadowOf(context).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /**
     * Pairs with the same id and status collapse into one entry in the set.
     */
    private static Set<String> idsAndStatuses(List<UnsentItem> items) {
        Set<String> set = new HashSet<>();
        for (UnsentItem item : items)
            set.add(item.id + ":" + item.status);
        return set;
    }

    /**
     * Counts recorded request lines that end with path after lower-casing, so /Read and /read both
     * count; it holds the list's lock because the server appends to that list.
     */
    private long requestsTo(String path) {
        synchronized (server.received) {
            return server.received.stream().filter(r -> r.toLowerCase().endsWith(path)).count();
        }
    }

    /**
     * Each call builds a new worker with a random id, empty input and Runnable::run as its
     * executor, so background work runs inline when doWork is called.
     */
    private ServerWriteReadWorker worker() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null, null);
        return new ServerWriteReadWorker(context, params);
    }

    /**
     * Every scheduler is trampoline, so the presenter's loads and deletes finish before the call
     * returns.
     */
    private static BaseSchedulerProvider trampoline() {
        return new BaseSchedulerProvider() {
            public Scheduler computation() { return Schedulers.trampoline(); }
            public Scheduler io() { return Schedulers.trampoline(); }
            public Scheduler ui() { return Schedulers.trampoline(); }
            public Scheduler single() { return Schedulers.trampoline(); }
        };
    }

    /**
     * Records every row passed to addData in order and ignores the other view calls.
     */
    private static UnsentListView view(List<UnsentItem> shown) {
        return new UnsentListView() {
            public void addData(List<? extends UnsentItem> items) { shown.addAll(items); }
            public void showEmptyScreen() { }
            public void hideSyncErroNotification() { }
            public void cantOpenOrderDocument() { }
            public void openOrdersMainActivity(Dokument document) { }
            public void showCantOpenUnsentActivity() { }
            public void navigateToActivityDetails(FeedItemActivity fia) { }
        };
    }
}
