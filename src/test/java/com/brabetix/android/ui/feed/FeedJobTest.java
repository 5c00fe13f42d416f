/*
 * End-to-end feed tests against a signed-in app and the test server, run in three settings: the
 * module's nav graph hosted in a bare activity, then MainActivity with its toolbar filter, then
 * the notification fragment and its pull-to-refresh. The server is started once for the class, and
 * each test ends the app process. Two helpers are shared. count tallies the request paths the
 * server received. await polls a condition for up to 20 s while idling the main looper, and on
 * timeout it fails with a state text.
 */
package com.brabetix.android.ui.feed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brabetix.android.R;
import com.brabetix.app.MainActivity;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.WorkdayHelper;
import com.brabetix.notifications.feednotification.FeedNotificationFragment;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed tab as the app's start shows it after the first download: the server's feed comes down into the list,
 * and the workday bar starts the day and the write that follows it; the feed's notifications come down on a pull and a
 * tap marks one read. The toolbar's filter icon opens the feed's filter, and a filter narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobTest {

    /**
     * This is static because count reads the requests the server received.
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

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void theFeedComesDownAndTheWorkdayBarStartsTheDay() throws Exception {
        Start.signedIn();

        // A bare AppCompatActivity hosts the module's nav graph, so the graph's start screen with
        // the feed list shows without MainActivity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment host = NavHostFragment.create(R.navigation.brabetix_module_nav_graph);
        // commitNow adds the host right away, so its views exist before the list is looked up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host)
                .setPrimaryNavigationFragment(host).commitNow();
        // the seed's announcement of 1 December comes down into the list under its day's header, its title and text shown
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_feed);
        // At least two items are awaited: the day's header and the announcement. On timeout the
        // message also lists the requests the server received.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2, () -> Start.describe(activity) + server.received);
        // The downloaded item must also be stored locally under its id.
        assertNotNull(DbHandler.getDbHandler().getFeedItem("F-SEED-1"));
        await(() -> Start.describe(activity).contains("New prices apply from Monday."), () -> Start.describe(activity));
        String screen = Start.describe(activity);
        assertTrue(screen, screen.contains("December 1, 2026") && screen.contains("New price list") && screen.contains("Max Petrov"));

        // The working-time state is 0 before the bar is tapped and 1 once the day has started.
        assertEquals(0, WorkdayHelper.getWorkingTimeState());
        // Writes are counted before the tap, so only writes that start afterwards satisfy the last
        // wait.
        long writes = count("/write");
        activity.findViewById(R.id.card_workday).performClick();
        // Idling lets the click's dialog transaction commit before the dialog is looked up by tag.
        ShadowLooper.idleMainLooper();
        // The dialog lives in the nav host's child fragment manager, not the activity's.
        DialogFragment dialog = (DialogFragment) host.getChildFragmentManager().findFragmentByTag("TAG_WORKTIME");
        assertNotNull(dialog);
        // the company lets its reps enter the day's time and mileage: the dialog's type image confirms them
        dialog.getDialog().findViewById(R.id.img_worktime_type).performClick();
        await(() -> WorkdayHelper.getWorkingTimeState() == 1, () -> "state " + WorkdayHelper.getWorkingTimeState());
        await(() -> ((android.widget.TextView) activity.findViewById(R.id.tv_time_and_mileage)).getText().toString()
                .startsWith(activity.getString(com.brabetix.core.R.string.workday_label)), () -> Start.describe(activity));
        // A work-diary entry must exist for the date DateTimeUtil.getDate(null) returns.
        assertNotNull(DbHandler.getDbHandler().getDnevnikRada(DateTimeUtil.getDate(null)));
        // starting the day starts a write to the server
        await(() -> count("/write") > writes, () -> String.valueOf(server.received));
    }

    @Test
    public void theToolbarsFilterIconOpensTheFilterAndAFilterNarrowsTheList() throws Exception {
        Start.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> Start.describe(main).contains("New price list"), () -> Start.describe(main));
        // the feed's own toolbar shows the filter icon, off while no filter is kept
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Menu item 2 is the filter item, and the resource its icon was created from shows the
        // filter state.
        assertEquals(R.drawable.ic_filter_off, shadowOf(toolbar.getMenu().findItem(2).getIcon()).getCreatedFromResId());
        // The toolbar view with the same id 2 is clicked, as a tap on the icon would be.
        toolbar.findViewById(2).performClick();
        View window = main.getWindow().getDecorView();
        // Waiting for the view tagged -604 means the filter's options have been laid out.
        await(() -> window.findViewWithTag("-604") != null, () -> Start.describe(main));
        // photos only: the announcement leaves the list, and the icon shows the filter on
        window.findViewWithTag("-604").findViewById(R.id.rl_feed_filter_radio_button_with_icons).performClick();
        main.findViewById(R.id.button_apply_filter).performClick();
        // With the announcement filtered out the list is empty, so the empty view shows.
        await(() -> main.findViewById(R.id.rl_empty_view) != null && main.findViewById(R.id.rl_empty_view).isShown(), () -> Start.describe(main));
        assertFalse(Start.describe(main).contains("New price list"));
        Toolbar filtered = main.findViewById(R.id.toolbar);
        // After applying, the icon changes from ic_filter_off to ic_filter_on.
        assertEquals(R.drawable.ic_filter_on, shadowOf(filtered.getMenu().findItem(2).getIcon()).getCreatedFromResId());
    }

    @Test
    public void pulledNotificationsComeInUnreadAndATapMarksOneRead() throws Exception {
        SpDbHelper db = Start.signedIn();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FeedNotificationFragment()).commitNow();
        RecyclerView list = activity.findViewById(com.brabetix.notifications.R.id.recyclerFeedNotification);
        SwipeRefreshLayout refresh = activity.findViewById(com.brabetix.notifications.R.id.swipeRrefreshNotifications);
        // SwipeRefreshLayout keeps its listener in the private field mListener, which is read by
        // reflection so the refresh runs as a pull would, without a touch gesture.
        java.lang.reflect.Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();   // the user pulls the list down
        // The network is brought up on each poll until the app has asked /feednotifications at
        // least once.
        await(() -> { Start.networkUp(); return count("/feednotifications") > 0; },
                () -> String.valueOf(server.received));

        // Max's announcement comes down as one unread notification
        await(() -> list.getAdapter().getItemCount() == 1 && Start.describe(activity).contains("New price list"), () -> Start.describe(activity) + server.received);
        // Notifications are stored for the signed-in user, so they are read back by the id kept in
        // the config.
        String ana = ConfigHelper.getInstance().getPutnikId();
        // A non-empty readFlag marks the notification unread here; after the tap it must become
        // empty.
        assertFalse(db.getAllNotifications(ana, 0).get(0).readFlag.isEmpty());
        // An unread row uses the unread item layout as its view type.
        assertEquals(com.brabetix.notifications.R.layout.template_feed_notification_unread_item, list.getAdapter().getItemViewType(0));

        list.getChildAt(0).findViewById(com.brabetix.notifications.R.id.rlFeedNotificationItem).performClick();
        await(() -> db.getAllNotifications(ana, 0).get(0).readFlag.isEmpty(), () -> "still unread");
        // The row's view type must switch to the read layout as well as the stored flag.
        await(() -> list.getAdapter().getItemViewType(0) == com.brabetix.notifications.R.layout.template_feed_notification_item, () -> "the row stays unread");
    }

    private static long count(String path) {
        // The received list is locked while it is streamed over, so requests added meanwhile do
        // not disturb the count. Paths are lowercased before the suffix test, so any letter case
        // matches.
        synchronized (server.received) {
            return server.received.stream().filter(r -> r.toLowerCase().endsWith(path)).count();
        }
    }

    private static void await(BooleanSupplier condition, java.util.function.Supplier<String> state) throws InterruptedException {
        // Each round idles the main looper and sleeps 20 ms. The state text is only built on
        // timeout.
        long until = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("timed out; " + state.get());
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
