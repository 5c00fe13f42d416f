package com.brabetix.android.ui.ordersnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetix.android.R;
import com.brabetix.android.ui.client.feed.FeedNewActivity;
import com.brabetix.android.ui.client.visit.PlaceVisitActivity;
import com.brabetix.android.ui.ordersnew.mainview.OrdersMainActivity;
import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.start.Start;
import com.google.gson.JsonArray;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order taken at the visit to Corner Market, as the rep takes it: the sales documents of the place, Order, the
 * group Drinks of its price list CJ-MAIN, three waters (0.89) and one juice (2.49, 5 % off the price list), a juice
 * taken out again to zero and put back, the cart (its names in the normal colour) and its total with 25 % tax, the
 * document details, Done and send; the next write brings the document to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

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
    public void anOrderTakenAtTheVisitIsSentWithItsItemsAndTotals() throws Exception {
        Activity feed = orderTappedAtTheVisit();
        Activity orders = Start.follow(feed, 2);
        settle(orders);

        tap(orders, "Drinks", 0);
        tap(orders, "Sparkling water 0.5 l", R.id.productNoQuantity);
        tap(orders, "Sparkling water 0.5 l", R.id.addQuantity);
        tap(orders, "Sparkling water 0.5 l", R.id.addQuantity);
        tap(orders, "Orange juice 1 l", R.id.productNoQuantity);
        tap(orders, "Orange juice 1 l", R.id.removeQuantity);   // down to zero: out of the cart
        assertEquals("1 item, 3 pcs", text(orders, R.id.cartNumberOfItems));
        tap(orders, "Orange juice 1 l", R.id.addQuantity);
        assertEquals("2 items, 4 pcs", text(orders, R.id.cartNumberOfItems));
        // 2.67 + 2.49 less 5 % (2.37) = 5.04, with 25 % tax 6.30
        assertEquals("$6.30", text(orders, R.id.cartSumPrice));
        orders.findViewById(R.id.cartLayoutTopView).performClick();   // the cart opens
        settle(orders);
        TextView water = (TextView) find(orders.findViewById(R.id.cartLayout), "Sparkling water 0.5 l", R.id.productName);
        assertEquals("a product with no availability dates is not marked unavailable",
                orders.getColor(com.brabetix.core.R.color.orders_product_details_text), water.getCurrentTextColor());

        tap(orders, "Next", R.id.cartSubmitOrder);
        tap(orders, "Done", R.id.cartSubmitOrder);
        AlertDialog send = (AlertDialog) ShadowDialog.getLatestDialog();
        send.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(orders);
        assertEquals(PlaceVisitActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));
        Collection<JsonObject> sent = server.writtenRows("Dokument").values();
        assertEquals(1, sent.size());
        JsonObject order = sent.iterator().next().getAsJsonObject("data");
        assertEquals("L-CORNER", order.get("lokacijaId").getAsString());
        assertEquals("VPNAR", order.get("vrstaTransakcijeSifra").getAsString());
        assertEquals("1", order.get("DocumentTypeID").getAsString());
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(6.30, order.get("ukupnoIznos").getAsDouble(), 1e-9);
        JsonArray items = order.getAsJsonArray("stavke");
        assertEquals(2, items.size());
        assertEquals(3, items.get(0).getAsJsonObject().get("kolicina").getAsInt());
        assertEquals(5, items.get(1).getAsJsonObject().get("rabatPostotak").getAsDouble(), 1e-9);
        assertNull(db.getDocumentDraftsForPlace("L-CORNER", 1).isEmpty() ? null : "a draft is left");
    }

    @Test
    public void productDetailsOpenWhenTheProcessEndsComeBackWithTheProduct() throws Exception {
        Intent order = shadowOf(orderTappedAtTheVisit()).getNextStartedActivity();
        ActivityController<OrdersMainActivity> first = Robolectric.buildActivity(OrdersMainActivity.class, order).setup();
        settle(first.get());
        tap(first.get(), "Drinks", 0);
        tap(first.get(), "Sparkling water 0.5 l", R.id.wholeProductDetailsLayout);

        // the phone ends the app in the background; its saved state is kept as a parcel, and the screen rebuilt from it
        // starts with the product's details (it then goes back to the product list)
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity second = Robolectric.buildActivity(OrdersMainActivity.class, order).create(Bundle.CREATOR.createFromParcel(parcel)).start().get();
        parcel.recycle();
        assertEquals("Sparkling water 0.5 l", text(second, R.id.productDetailsName));
    }

    /** The rep checked in at Corner Market taps the visit's Order tile; gives the visit's activities screen. */
    private Activity orderTappedAtTheVisit() throws InterruptedException {
        Obilazak visit = new Obilazak("L-CORNER");   // the rep is checked in at the place
        visit.datumVrijemePoc = new Date();
        visit.save(db);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedNewActivity.class)
                .putExtra("LokacijaId", "L-CORNER").putExtra("feed_new_activity_order", true);
        Activity feed = Robolectric.buildActivity(FeedNewActivity.class, intent).setup().get();
        settle(feed);
        tap(feed, "Order", R.id.rl_new_activity);
        return feed;
    }

    /** Lets the app's work finish and lays the window out as a 480x800 phone screen. */
    private static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            Thread.sleep(120);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
    }

    /** Taps the view with that id in the shown row holding the text (the row itself for id 0). */
    private static void tap(Activity activity, String text, int id) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text, id);
        assertNotNull(text + " not on screen:\n" + Start.describe(activity), view);
        view.performClick();
        settle(activity);
    }

    private static View find(View view, String text, int id) {
        if (!view.isShown() || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = find(group.getChildAt(i), text, id);
            if (found != null) return found;
        }
        if (!holds(group, text)) return null;
        View byId = id == 0 ? group : group.findViewById(id);
        return byId != null && byId.isShown() ? byId : null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView) return view.isShown() && ((TextView) view).getText().toString().equals(text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
