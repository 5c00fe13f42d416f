package com.brabetix.android.ui.client.salesdata;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.brabetix.core.data.entity.PlaceStoreProductChartModel;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A client's sales data: the app downloads it after the first read (the stand-in has it for Corner Market only); the
 * sales screen charts all products first, then each product group; a group's name opens its products.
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
    public void theClientsSalesAreChartedByGroupAndAGroupOpensItsProducts() throws Exception {
        Start.networkUp();
        waitFor(() -> db.hasSalesData("L-CORNER"));   // the app's sales-data work, started by the read
        assertFalse(db.hasSalesData("L-PLAZA"));

        // as the client screen's sales tile opens it
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), PlaceSalesActivity.class).putExtra("LokacijaId", "L-CORNER");
        PlaceSalesActivity sales = Robolectric.buildActivity(PlaceSalesActivity.class, tile).setup().get();
        String all = sales.getString(com.brabetix.core.R.string.all_products_from_all_groups);
        waitFor(() -> charts(sales, PlaceSalesFragment.TAG_GROUP).equals(all + "|Drinks|Snacks"));
        assertEquals(all, ((TextView) sales.findViewById(R.id.tvItemName)).getText().toString());   // the first chart shown

        RecyclerView list = sales.findViewById(R.id.storeSalesRecycler);
        list.scrollToPosition(1);
        idle();
        withText(list, "Drinks").performClick();
        waitFor(() -> charts(sales, PlaceSalesFragment.TAG).equals("Orange juice 1 l|Sparkling water 0.5 l"));
        assertEquals("Drinks", String.valueOf(sales.getSupportActionBar().getSubtitle()));
    }

    /** The names of the charts of the sales list under that tag (the groups, or a group's products), in order. */
    private static String charts(PlaceSalesActivity activity, String tag) {
        PlaceSalesFragment list = (PlaceSalesFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (list == null || !list.isResumed()) return "";
        try {
            return list.getProductsWithAmountChartData().stream().map(PlaceStoreProductChartModel::getChartName).collect(Collectors.joining("|"));
        } catch (RuntimeException notYet) {   // the lists are made with the first result
            return "";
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
