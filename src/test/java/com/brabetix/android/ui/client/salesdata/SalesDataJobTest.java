package com.brabetix.android.ui.client.salesdata;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetix.android.R;
import com.brabetix.android.ui.client.visit.PlaceVisitActivity;
import com.brabetix.core.data.local.SpDbHelper;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A client's sales data: the app downloads it after the first read (the stand-in has it for Corner Market only); the
 * client's screen offers it, and the sales screen charts all products first, then each product group; a group's
 * name opens its products.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesDataJobTest {

    private SpDbHelper db;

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
        db = Start.signedIn();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void theSalesTileOpensTheClientsChartsByGroupAndAGroupOpensItsProducts() throws Exception {
        networkUp();
        waitFor(() -> db.hasSalesData("L-CORNER"));   // the app's sales-data work, started by the read
        assertFalse(db.hasSalesData("L-PLAZA"));

        Intent visit = new Intent(RuntimeEnvironment.getApplication(), PlaceVisitActivity.class).putExtra("LokacijaId", "L-CORNER");
        PlaceVisitActivity client = Robolectric.buildActivity(PlaceVisitActivity.class, visit).setup().get();
        waitFor(() -> client.findViewById(R.id.txtSales) != null && client.findViewById(R.id.txtSales).isShown());
        client.findViewById(R.id.txtSales).performClick();
        idle();
        Intent next = shadowOf(client).getNextStartedActivity();
        assertEquals(PlaceSalesActivity.class.getName(), next.getComponent().getClassName());

        PlaceSalesActivity sales = Robolectric.buildActivity(PlaceSalesActivity.class, next).setup().get();
        String all = sales.getString(com.brabetix.core.R.string.all_products_from_all_groups);
        waitFor(() -> withText(sales.getWindow().getDecorView(), "Snacks") != null);
        assertEquals(all + "|Drinks|Snacks", chartNames(sales));

        withText(sales.getWindow().getDecorView(), "Drinks").performClick();
        waitFor(() -> chartNames(sales).equals("Orange juice 1 l|Sparkling water 0.5 l")
                || chartNames(sales).equals("Sparkling water 0.5 l|Orange juice 1 l"));
        assertEquals("Drinks", String.valueOf(sales.getSupportActionBar().getSubtitle()));
    }

    /**
     * The device is online: what the system tells the network callbacks registered with it (the app's work waits for a
     * connection; Robolectric's connectivity service tells them nothing by itself).
     */
    private static void networkUp() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Network network = connectivity.getActiveNetwork();
        shadowOf(connectivity).setNetworkCapabilities(network, online);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, online);
        }
    }

    /** The names of the charts on the page shown, in order. */
    private static String chartNames(PlaceSalesActivity activity) {
        StringBuilder names = new StringBuilder();
        collect(activity.getWindow().getDecorView(), names);
        return names.toString();
    }

    private static void collect(View view, StringBuilder names) {
        if (!view.isShown()) return;
        if (view.getId() == R.id.tvItemName) names.append(names.length() == 0 ? "" : "|").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), names);
        }
    }

    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
