/*
 * Each test logs in through NetworkServiceImpl, drives AppController's read or write or a plain
 * authenticated call, then checks both the requests the server recorded and what the app kept in
 * its database or preferences. setUp clears the static logout flag and the stored circuit breaker,
 * so no test inherits an open breaker or a logout from another. tearDown puts back the server's
 * token lifetime and sync rate, which some tests change, before ending the process. The server is
 * shared by the whole class, so request counts are taken as differences against a baseline.
 */
package com.brabetix.core;

import android.app.Application;
import android.content.Intent;

import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.CircuitBreaker;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.data.remote.interceptor.CircuitBreakerInterceptor;
import com.brabetix.core.data.remote.interceptor.LogoutAuthenticator;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.exception.LoginException;
import com.brabetix.core.util.LoginHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync against the backend stand-in, reached over the hosts route (the app's own URLs): the paged read, the
 * write's per-row statuses, the circuit breaker on 533, the refresh-token exchange and the logout on 401.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSyncTest {

    /**
     * Started once for the class and kept static, so settings one test changes on it must be
     * restored in tearDown.
     */
    private static StandInServer server;
    private Application context;
    private CommonConfig config;
    private SpDbHelper db;
    private NetworkService networkService;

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
        com.brabetix.start.Start.startProviders();
        context = RuntimeEnvironment.getApplication();
        config = (CommonConfig) ConfigHelper.getInstance().getAppConfig();
        db = DbHandler.getDbHandler();
        networkService = new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance());
        LogoutAuthenticator.resetLogoutFlag();
        // An open breaker left by the 533 test would block every later read, as that test itself
        // shows while the breaker is open.
        PreferenceManager.getInstance().clearCircuitBreakerWriteRead();
    }

    @After
    public void tearDown() throws Exception {
        // These two values are put back after each test because the 533 test and the refresh-token
        // test lower them.
        server.setTokenLifetimeSeconds(3600);
        server.setSyncCallsPerMinute(60);
        com.brabetix.start.Start.endProcess();
    }

    /**
     * Returns the token so the refresh test can compare it with the one the app holds later.
     */
    private String logIn(String email, String password) {
        String token = networkService.getAuthToken(email, password, AuthType.standard, null).blockingGet();
        LoginHelper.saveToken(token);
        ConfigHelper.getInstance().getSimSerialWithGUID();   // as the login does: the device's SSN header
        return token;
    }

    /**
     * The app's background work can add requests while the test reads the list, so it is counted
     * under the list's own lock. The match lowercases each request and checks its ending, so path
     * must be passed in lowercase.
     */
    private long requestsTo(String path) {
        synchronized (server.received) {
            return server.received.stream().filter(r -> r.toLowerCase().endsWith(path)).count();
        }
    }

    @Test
    public void readFetchesEveryPackageUntilIsLastAndStoresTheGeneration() throws Exception {
        logIn("ana@northwind.example", "Ana-pass-1");
        // A baseline, since requests from earlier tests and from the app's own sync stay in the
        // shared list.
        long before = requestsTo("/read");

        assertEquals(ResponseType.OK, AppController.serverRead(context, config, db, true, null));

        // 20 seed items, 4 per package: the app re-posts with each package's dataPackageItemID until isLast (the app's
        // own sync work may read beside it, so at least 5)
        assertTrue(requestsTo("/read") - before >= 5);
        assertNotNull(db.getLokacijaById("L-CORNER"));
        assertNotNull(db.getLokacijaById("L-KIOSK"));   // sent in the third package
        // The expected count is the length of the Lokacija array under entities in the JSON seed
        // file named by the standin.data system property, so every place the server holds must end
        // up stored locally.
        assertEquals(com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get(System.getProperty("standin.data"))))
                .getAsJsonObject().getAsJsonObject("entities").getAsJsonArray("Lokacija").size(), db.getLokacijaCount());
        assertEquals(server.generation(), ConfigHelper.getInstance().getGeneration(db));
    }

    @Test
    public void writeMarksEachRowWithTheStatusTheServerAnswered() {
        logIn("ana@northwind.example", "Ana-pass-1");
        // Reading first brings L-CORNER into the local database before a post refers to it.
        AppController.serverRead(context, config, db, true, null);
        Dogadjaj known = post("L-CORNER", "Shelf restocked");
        Dogadjaj unknown = post("L-NOWHERE", "Visit at a place the server does not know");

        // One refused row is enough for the whole write to report SERVER_ERROR, even though the
        // other row was accepted.
        assertEquals(ResponseType.SERVER_ERROR, AppController.serverWrite(config, db));

        assertTrue(server.writtenRows("Dogadjaj").containsKey(known.id));
        assertFalse(server.writtenRows("Dogadjaj").containsKey(unknown.id));
        // Each row keeps the status the server answered for it: 2 for the accepted post, -11 for
        // the one at the unknown place.
        assertEquals(2, db.getDogadjaj(known.id).status);
        assertEquals(-11, db.getDogadjaj(unknown.id).status);
    }

    /**
     * Builds and saves a post with status 1; after a write the test expects a different status in
     * its place.
     */
    private Dogadjaj post(String placeId, String text) {
        Dogadjaj dogadjaj = new Dogadjaj();
        dogadjaj.init();
        dogadjaj.tip = DogadjajTypeEnum.post;
        dogadjaj.lokacijaId = placeId;
        dogadjaj.opis = text;
        dogadjaj.status = 1;
        db.saveDogadjaj(null, dogadjaj);
        return dogadjaj;
    }

    @Test
    public void a533OpensTheCircuitBreakerAndEachTripDoublesTheWait() {
        logIn("ana@northwind.example", "Ana-pass-1");
        // With zero sync calls allowed per minute, the server answers the read with 533.
        server.setSyncCallsPerMinute(0);

        long start = System.currentTimeMillis();
        assertEquals(ResponseType.CIRCUIT_BREAKER, AppController.serverRead(context, config, db, false, null));
        assertTrue(CircuitBreakerInterceptor.isCircuitBreakerWriteReadActive());
        CircuitBreaker first = PreferenceManager.getInstance().getCircuitBreakerWriteRead();
        // The first trip opens the breaker for about a minute, with 2 s of tolerance for the time
        // the call took.
        assertEquals(60_000, first.validUntil - start, 2_000);

        // while it is open, no read goes out
        long reads = requestsTo("/read");
        assertEquals(ResponseType.CIRCUIT_BREAKER, AppController.serverRead(context, config, db, false, null));
        assertEquals(reads, requestsTo("/read"));

        // once the minute is over, the next 533 closes it for two
        first.validUntil = 0;
        PreferenceManager.getInstance().setCircuitBreakerWriteRead(first);
        start = System.currentTimeMillis();
        assertEquals(ResponseType.CIRCUIT_BREAKER, AppController.serverRead(context, config, db, false, null));
        // The second trip opens it for 120 000 ms, twice the first 60 000.
        assertEquals(120_000, PreferenceManager.getInstance().getCircuitBreakerWriteRead().validUntil - start, 2_000);
    }

    @Test
    public void aRefreshTokenHeaderIsExchangedForANewToken() throws Exception {
        server.setTokenLifetimeSeconds(4);
        String first = logIn("ana@northwind.example", "Ana-pass-1");

        // With a 4 s lifetime, 2.1 s is past half; the call that follows is only there to carry a
        // request and receive the header.
        Thread.sleep(2_100);   // past half its life, the server adds a RefreshToken header
        assertFalse(networkService.isOktaMigrationEnabled().blockingGet());
        String second = LoginHelper.getToken();
        assertNotEquals(first, second);

        // By now 4.2 s have passed since the first login, more than the 4 s lifetime, so a
        // successful call here must have used the exchanged token.
        Thread.sleep(2_100);   // the first token has expired; the exchanged one still works
        assertFalse(networkService.isOktaMigrationEnabled().blockingGet());
    }

    @Test
    public void a401LogsTheUserOutToTheSplashScreen() {
        logIn("ana@northwind.example", "Ana-pass-1");
        LoginHelper.saveToken("not.a.token");

        // The made-up token draws a 401; the read reports SERVER_ERROR and the logout sends the
        // app to its start screen.
        assertEquals(ResponseType.SERVER_ERROR, AppController.serverRead(context, config, db, false, null));

        Intent splash = shadowOf(context).getNextStartedActivity();
        assertNotNull(splash);
        assertTrue(splash.getBooleanExtra("unauthorized", false));
        // A login status of 0 after the 401 means the user is logged out.
        assertEquals(0, LoginHelper.checkLoginStatus());
    }

    @Test
    public void deactivatedAndTrialExpiredUsersAreRefused() {
        // assertEquals compares LoginException values, so the check is on the type each account's
        // login ends in.
        assertEquals(new LoginException(LoginException.Type.TrialEnded), loginError("eva@northwind.example", "Eva-pass-3"));
        assertEquals(new LoginException(LoginException.Type.UserDeactivated), loginError("ivo@northwind.example", "Ivo-pass-2"));
        assertEquals(new LoginException(LoginException.Type.UnknownUser), loginError("ana@northwind.example", "wrong"));
        // A null here means this login succeeded.
        assertNull(loginError("lea@southwind.example", "Lea-pass-4"));
    }

    private Throwable loginError(String email, String password) {
        // ignoreElement drops the token, so blockingGet gives back the error the login failed
        // with, or null when it succeeded.
        return networkService.getAuthToken(email, password, AuthType.standard, null).ignoreElement().blockingGet();
    }
}
