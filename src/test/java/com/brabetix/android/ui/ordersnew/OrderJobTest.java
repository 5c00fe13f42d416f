package com.brabetix.android.ui.ordersnew;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetix.android.ui.client.feed.FeedNewActivity;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.standin.StandInServer;

import static org.junit.Assert.assertNotNull;

/**
 * The order job from the visit on.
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

    /** Lets the app's work finish and the window lay out (a phone's 480x800). */
    private static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(150);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
    }

    /** The shown view with that id inside the shown row (or view) holding the text; the row itself for id 0. */
    private static View find(View view, String text, int id) {
        if (!view.isShown()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, id);
                if (found != null) return found;
            }
            if (holds(group, text)) {
                if (id == 0) return group;
                View byId = group.findViewById(id);
                if (byId != null && byId.isShown()) return byId;
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static void tap(Activity activity, String text, int id) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text, id);
        assertNotNull(text + " / " + id + " not on screen:\n" + Start.describe(activity), view);
        view.performClick();
        settle(activity);
        Thread.sleep(250);   // the quantity buttons take one tap in 200 ms
    }

    @Test
    public void anOrderIsTakenFromTheVisit() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedNewActivity.class)
                .putExtra("LokacijaId", "L-CORNER").putExtra("feed_new_activity_order", true);
        com.brabetix.core.data.entity.Obilazak visit = new com.brabetix.core.data.entity.Obilazak("L-CORNER");
        visit.datumVrijemePoc = new java.util.Date();
        visit.save(db);
        Activity feed = Robolectric.buildActivity(FeedNewActivity.class, intent).setup().get();
        settle(feed);
        tap(feed, "Order", com.brabetix.android.R.id.rl_new_activity);
        Activity orders = Start.follow(feed, 2);
        settle(orders);
        System.out.println(Start.describe(orders));
        tap(orders, "Drinks", 0);
        System.out.println(Start.describe(orders));
        tap(orders, "Sparkling water 0.5 l", com.brabetix.android.R.id.productNoQuantity);
        tap(orders, "Sparkling water 0.5 l", com.brabetix.android.R.id.addQuantity);
        tap(orders, "Sparkling water 0.5 l", com.brabetix.android.R.id.addQuantity);
        tap(orders, "Orange juice 1 l", com.brabetix.android.R.id.productNoQuantity);
        System.out.println(Start.describe(orders));
        tap(orders, "Next", com.brabetix.android.R.id.cartSubmitOrder);
        System.out.println(Start.describe(orders));
        tap(orders, "Done", com.brabetix.android.R.id.cartSubmitOrder);
        android.app.AlertDialog send = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + org.robolectric.Shadows.shadowOf(send).getTitle() + " / " + org.robolectric.Shadows.shadowOf(send).getMessage());
        send.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(orders);
        System.out.println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println(Start.describe(orders));
        Intent next = org.robolectric.Shadows.shadowOf(orders).getNextStartedActivity();
        System.out.println("next: " + next);
        System.out.println(com.brabetix.core.AppController.serverWrite((com.brabetix.core.config.CommonConfig) com.brabetix.core.data.local.ConfigHelper.getInstance().getAppConfig(), db));
        System.out.println(server.writtenRows("Dokument"));
        System.out.println(server.writtenRows("Dogadjaj"));
    }
}
