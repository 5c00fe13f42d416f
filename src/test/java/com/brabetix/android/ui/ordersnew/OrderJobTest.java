package com.brabetix.android.ui.ordersnew;

import android.app.Activity;
import android.content.Intent;

import com.brabetix.android.ui.ordersnew.mainview.OrdersMainActivity;
import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.LoginHelper;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.standin.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * The order job from the client's screen on: after the first download, an order of the stand-in's price list
 * CJ-MAIN opens at L-CORNER as FeedNewActivity opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        Start.startProviders();
        ConfigHelper.getInstance().clearGeneration();
        PreferenceManager.getInstance().clearCircuitBreakerWriteRead();
        LoginHelper.saveToken(new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance())
                .getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet());
        ConfigHelper.getInstance().getSimSerialWithGUID();
        assertTrue(ResponseType.OK == AppController.serverRead(RuntimeEnvironment.getApplication(),
                (CommonConfig) ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), true, null));
    }

    @After
    public void tearDown() throws Exception {
        DbHandler.closeAndSetDbHelperToNull();
        Start.endProcess();
    }

    /** Lets the app's background work (Rx io threads) finish and the main thread take its results. */
    private static String settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return Start.describe(activity);
    }

    @Test
    public void anOrderOpensWithThePriceListsProducts() throws Exception {
        // what the client's screen does before it opens an order: the price list's download
        assertTrue(ResponseType.OK == AppController.serverReadCjenik(ConfigHelper.getInstance().getAppConfig(),
                DbHandler.getDbHandler(), "CJ-MAIN", 0, new AppController()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersMainActivity.class)
                .putExtra("LokacijaId", "L-CORNER").putExtra("CjenikId", "CJ-MAIN").putExtra("VrstaTransakcije", "VPNAR");
        Activity activity = Robolectric.buildActivity(OrdersMainActivity.class, intent).setup().get();
        String screen = settle(activity);
        System.out.println(screen);
        assertTrue(screen, screen.contains("Drinks") || screen.contains("Snacks"));
    }
}
