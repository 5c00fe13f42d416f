package com.brabetix.android.ui.feed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.brabetix.android.R;
import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.WorkdayHelper;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The feed tab as the app's start shows it after the first download: the server's feed comes down into the list,
 * and the workday bar starts the day and the write that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @After
    public void tearDown() throws Exception {
        DbHandler.closeAndSetDbHelperToNull();
        Start.endProcess();
    }

    @Test
    public void theFeedComesDownAndTheWorkdayBarStartsTheDay() throws Exception {
        // the app runs in its own (default) process, so WorkManager runs the feed's work here, as on a device
        android.content.Context app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        ShadowApplication.setProcessName(app.getPackageName());
        Start.startProviders();
        LoginHelper.saveToken(new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance())
                .getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet());
        ConfigHelper.getInstance().getSimSerialWithGUID();   // as the login does: the device's SSN header
        assertEquals(ResponseType.OK, AppController.serverRead(RuntimeEnvironment.getApplication(),
                (CommonConfig) ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), true, null));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment host = NavHostFragment.create(R.navigation.brabetix_module_nav_graph);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host)
                .setPrimaryNavigationFragment(host).commitNow();
        // the seed's post of 1 December comes down into the list under its day's header
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_feed);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2, () -> Start.describe(activity) + server.received);
        assertNotNull(DbHandler.getDbHandler().getFeedItem("F-SEED-1"));
        assertTrue(Start.describe(activity).contains("December 1, 2026"));

        assertEquals(0, WorkdayHelper.getWorkingTimeState());
        long writes = count("/write");
        activity.findViewById(R.id.card_workday).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) host.getChildFragmentManager().findFragmentByTag("TAG_WORKTIME");
        assertNotNull(dialog);
        View ok = dialog.getDialog().findViewById(com.brabetix.core.R.id.buttonOk);
        ok.performClick();
        await(() -> WorkdayHelper.getWorkingTimeState() == 1, () -> "state " + WorkdayHelper.getWorkingTimeState());
        await(() -> ((android.widget.TextView) activity.findViewById(R.id.tv_time_and_mileage)).getText().toString()
                .startsWith(activity.getString(com.brabetix.core.R.string.workday_label)), () -> Start.describe(activity));
        assertNotNull(DbHandler.getDbHandler().getDnevnikRada(DateTimeUtil.getDate(null)));
        // starting the day starts a write to the server
        await(() -> count("/write") > writes, () -> String.valueOf(server.received));
    }

    private static long count(String path) {
        synchronized (server.received) {
            return server.received.stream().filter(r -> r.toLowerCase().endsWith(path)).count();
        }
    }

    private static void await(BooleanSupplier condition, java.util.function.Supplier<String> state) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("timed out; " + state.get());
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
