/*
 * Runs the login flows against a StandInServer started once for the class; each test starts the
 * providers and ends with Start.endProcess. Screen tests drive the activities through their views
 * and wait with await, which idles the main looper while io work runs on other threads. They check
 * the server's received paths and mail outbox. Model tests build LoginModel directly from the
 * app's singletons and check the stored UserData, the lockout preferences and the GDPR question.
 */
package com.brabetix.login;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.brabetix.app.MainActivity;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.exception.LoginException;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.FileHelper;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.login.forgotpassword.EditTextWithClearButton;
import com.brabetix.login.forgotpassword.ForgotPasswordActivity;
import com.brabetix.start.Start;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in against the backend stand-in: the login screen as a user drives it, the local lockout rule, the offline
 * login with the stored hash, the GDPR rule, and signing out from the More screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LoginJobTest {

    /**
     * The address and password the sign-in tests succeed with; the offline test treats any other
     * pair as unknown.
     */
    private static final String ANA = "ana@northwind.example";
    private static final String ANA_PASSWORD = "Ana-pass-1";
    /**
     * Kept so the tests can read the request paths it received and the mail it sent.
     */
    private static StandInServer server;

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
        // Each test starts from the providers being set up, before any screen or model is built.
        Start.startProviders();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void signingInWithEmailAndPasswordStoresTheUserAndOpensTheFirstDownload() throws Exception {
        // setup takes the activity through create, start and resume.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Counts registrations beforehand, so a new /registerdevice request is needed whatever
        // earlier tests sent.
        long registrations = received("/registerdevice");

        enterEmail(activity, ANA);
        submit(activity, ANA_PASSWORD);
        // Waits until the login screen starts the next activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstReadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(received("/registerdevice") > registrations);
        UserData user = LoginHelper.getUserData();
        assertEquals(ANA, user.email);
        // The stored hash is the MD5 of the password, which the offline login compares against.
        assertEquals(StringHelper.getMD5Hash(ANA_PASSWORD), user.hash);
        assertTrue(user.loggedIn);
        assertFalse(LoginHelper.getToken().isEmpty());
    }

    @Test
    @Config(qualifiers = "tr")
    public void anEmailTypedWithCapitalsOnATurkishPhoneSignsInAsThePlainAddress() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enterEmail(activity, "ana@NORTHWIND.example");
        submit(activity, ANA_PASSWORD);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ANA, LoginHelper.getUserData().email);
    }

    @Test
    public void aResetRequestedJustBeforeLeavingTheScreenStillEndsWhenTheUserComesBack() throws Exception {
        ActivityController<ForgotPasswordActivity> controller = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        ForgotPasswordActivity activity = controller.get();
        ((EditTextWithClearButton) activity.findViewById(R.id.layout_email)).setText(ANA);
        activity.findViewById(R.id.forgot_password_submit).performClick();
        // Pausing and resuming right after the submit must not lose the answer that hides the
        // progress.
        controller.pause().resume();
        await(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(ANA, server.outbox.get(server.outbox.size() - 1).get("to").getAsString());
    }

    @Test
    public void threeRefusedPasswordsLockTheFormForAMinute() {
        LoginModel model = model();
        model.updateLocalLockoutMechanismPref();
        model.updateLocalLockoutMechanismPref();
        // Two refusals leave no lockout date.
        assertNull(model.getLocalLockoutMechanismDate());
        // The third refusal stores the date.
        model.updateLocalLockoutMechanismPref();

        // the presenter's rule: three refusals, then no login until a minute after the stored time
        assertEquals(3, model.getLocalLockoutMechanismAttempts());
        Date lockedAt = DateTimeUtil.fromServerISODateTimeWithNull(model.getLocalLockoutMechanismDate());
        assertFalse(DateTimeUtil.isDifferenceOneMinute(lockedAt, new Date()));
        // Just after locking, a minute has not passed; 61 s later it has.
        assertTrue(DateTimeUtil.isDifferenceOneMinute(lockedAt, new Date(System.currentTimeMillis() + 61_000)));
    }

    @Test
    public void offlineLoginAcceptsOnlyTheEmailAndPasswordOfTheUserWhoSignedInBefore() {
        LoginModel model = model();
        // A network sign-in stores the user and hash; the user is then marked logged out to set up
        // the offline case.
        assertTrue(model.authorizeUser(new LoginCredentials(ANA, null, ANA_PASSWORD), "https://api.sample.example").blockingGet());
        UserData stored = LoginHelper.getUserData();
        stored.loggedIn = false;
        LoginHelper.saveUserData(stored);

        // A wrong password for the known address is refused as UnknownUser.
        assertEquals(new LoginException(LoginException.Type.UnknownUser),
                model.loginWithoutNetwork(new LoginCredentials(ANA, null, "Ana-pass-2"), null).blockingGet());
        // Another address with the right password is refused the same way, and the user stays
        // logged out.
        assertEquals(new LoginException(LoginException.Type.UnknownUser),
                model.loginWithoutNetwork(new LoginCredentials("lea@southwind.example", null, ANA_PASSWORD), null).blockingGet());
        assertFalse(LoginHelper.getUserData().loggedIn);

        // The stored pair gives null and marks the user logged in.
        assertNull(model.loginWithoutNetwork(new LoginCredentials(ANA, null, ANA_PASSWORD), "https://api.sample.example").blockingGet());
        assertTrue(LoginHelper.getUserData().loggedIn);
    }

    @Test
    public void gdprIsAskedOnlyWhenTheCompanyNeedsItAndNobodyConsented() throws Exception {
        // The Java escapes leave the JSON key as AUTHORIZATION\\GDPR\\Eligible, which decodes to
        // single backslashes.
        DbHandler.getDbHandler().setAppDictionary(null, "keyValues", "{\"AUTHORIZATION\\\\GDPR\\\\Eligible\":\"True\"}");
        DbHandler.getDbHandler().setAppDictionary(null, "putnik", putnik("P-MAX", 0));
        PreferenceManager.getInstance().setGDPRAccepted(false);
        // The company is eligible, the server has no consent and the device has none, so the
        // question is asked.
        assertTrue(LoginHelper.needsGDPRConfirmation());

        // accepted on this device but not yet on the server: no question, the consent is sent
        PreferenceManager.getInstance().setGDPRAccepted(true);
        assertFalse(LoginHelper.needsGDPRConfirmation());
        // Work tagged send_gdpr has been enqueued.
        assertFalse(WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("send_gdpr").get().isEmpty());

        PreferenceManager.getInstance().setGDPRAccepted(false);
        DbHandler.getDbHandler().setAppDictionary(null, "putnik", putnik("P-ANA", 1));
        // Consent already on the server means no question, even with none on the device.
        assertFalse(LoginHelper.needsGDPRConfirmation());

        // ConfigHelper is invalidated before keyValues changes, so the False value is the one
        // read.
        ConfigHelper.getInstance().invalidate();
        DbHandler.getDbHandler().setAppDictionary(null, "putnik", putnik("P-MAX", 0));
        DbHandler.getDbHandler().setAppDictionary(null, "keyValues", "{\"AUTHORIZATION\\\\GDPR\\\\Eligible\":\"False\"}");
        // Not eligible means no question, even without consent.
        assertFalse(LoginHelper.needsGDPRConfirmation());
    }

    @Test
    public void signingOutFromTheMoreScreenEndsTheTaskAndTheProcessOnlyWhenConfirmed() throws Exception {
        // Signs in before MainActivity is built.
        Start.signIn(ANA, ANA_PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.moreNavigationFragment_dest);
        ShadowLooper.idleMainLooper();

        // The negative answer must leave the user logged in.
        answerLogOut(main, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // no sign-out progress
        assertTrue(LoginHelper.getUserData().loggedIn);

        answerLogOut(main, AlertDialog.BUTTON_POSITIVE);
        // on SUCCESS the fragment finishes the task and ends the process (exitProcess), which this JVM turns into an exception
        SecurityManager system = System.getSecurityManager();
        // Turns a process exit into a SecurityException carrying the status; checkPermission
        // allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            // The condition never holds, so the wait ends only through the exit exception or the
            // timeout assertion.
            await(() -> false, () -> "waiting for the process to end");
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally so later tests run with the original security manager.
            System.setSecurityManager(system);
            controller.pause().stop().destroy();
        }
        assertEquals("exit 0", exit);
        assertTrue(main.isFinishing());
        // Exactly one logout request reached the server.
        assertEquals(1, received("/authorizationservice/logout"));
        assertTrue(LoginHelper.getToken().isEmpty());
        assertFalse(LoginHelper.getUserData().loggedIn);
    }

    /** More → "System logout", then the given button of the question. */
    private static void answerLogOut(MainActivity main, int button) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        RecyclerView menu = main.findViewById(com.brabetix.app.R.id.rvMoreMenu);
        await(() -> {
            menu.scrollToPosition(1);   // the profile group, below the screen's edge
            // Collects the views showing the logout text once the menu has scrolled.
            main.getWindow().getDecorView().findViewsWithText(found, main.getString(com.brabetix.core.R.string.system_logout), View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View item = found.get(0);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String putnik(String id, int gdprConsented) {
        // Builds the putnik entry with the given id and GDPRConsented flag.
        return "{\"id\":\"" + id + "\",\"putnik\":\"Rep\",\"tvrtka\":\"Northwind\",\"active\":1,\"confirmed\":1,"
                + "\"email\":\"rep@northwind.example\",\"GDPRConsented\":" + gdprConsented + "}";
    }

    private static LoginModel model() {
        Application context = RuntimeEnvironment.getApplication();
        // Builds the model from the same singletons the app uses and a real network service.
        return new LoginModel(DbHandler.getDbHandler(), PreferenceManager.getInstance(), ConfigHelper.getInstance(),
                FileHelper.getInstance(), WorkManager.getInstance(context),
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE), NetworkHelper.getInstance(),
                new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance()));
    }

    private static void enterEmail(LoginActivity activity, String email) throws Exception {
        EditTextWithClearButton field = activity.findViewById(com.brabetix.core.R.id.edit_email);
        field.setText(email);
        View next = activity.findViewById(R.id.buttonNext);
        // Waits until the Next button is enabled by the typed text.
        await(next::isEnabled);
        Thread.sleep(1_100);   // the buttons take one tap a second
        next.performClick();
        // The password field appears only after Next.
        await(() -> activity.findViewById(com.brabetix.core.R.id.edit_password).getVisibility() == View.VISIBLE);
    }

    private static void submit(LoginActivity activity, String password) throws Exception {
        EditTextWithClearButton field = activity.findViewById(com.brabetix.core.R.id.edit_password);
        field.setText(password);
        View submit = activity.findViewById(R.id.buttonSubmit);
        await(submit::isEnabled);
        // The same one-second spacing between taps as in enterEmail.
        Thread.sleep(1_100);
        submit.performClick();
    }

    private static long received(String path) {
        synchronized (server.received) {
            // Locks the list while other threads may append to it, and counts the paths ending in
            // the given one, ignoring case.
            return server.received.stream().filter(r -> r.toLowerCase().endsWith(path)).count();
        }
    }

    /** Runs the main looper (the app's ui scheduler) until the condition holds; the io work runs on its own threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, () -> "");
    }

    private static void await(BooleanSupplier condition, java.util.function.Supplier<String> state) throws InterruptedException {
        // Gives up after 20 s.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // On timeout, fails with the caller's state text and every path the server received.
            assertTrue("timed out " + state.get() + "; the server got " + server.received, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // The 20 ms pause lets the io threads move on between idles.
            Thread.sleep(20);
        }
    }
}
