package com.brabetix.scheduling.routing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.app.MainActivity;
import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.ui.TutorialView;
import com.brabetix.core.ui.dialogs.bottomsheetoption.EditRouteTypes;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.data.SchedulingRepository;
import com.brabetix.start.Start;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A day's route, from the Schedule tab's route item: the route screen's map is ready and its stops go to Google
 * Directions in their order (the origin first, the destination last); a reorder (ReorderRouteActivity, opened from the route
 * screen's edit-route sheet) comes back to the route screen, which lists and requests
 * the new order. Google refuses the app's key (hidden in the native library, empty here), so the route screen shows
 * the routing error and no route is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteJobTest {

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
    public void theScheduleTabsRouteItemRequestsTheDaysStopsInTimeOrderAndAReorderIsRequestedAgain() throws Exception {
        int today = DateTimeUtil.getDate(new Date());
        // the seed's monthly plan (SCH-1, Corner Market at 9:00) falls on some days: the test's day holds only its own two
        server.deleteSchedule("SCH-1");
        db.saveScheduleEntry(null, plan("L-CORNER", today, 14));
        db.saveScheduleEntry(null, plan("L-PLAZA", today, 9));
        Date day = DateTimeUtil.getDate(today);

        // the Schedule tab's day view of today, two plans left: its toolbar offers the route
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.schedule_nav_graph);
        await(() -> routeItem(main) != null);
        int calls = server.mapsCalls.size();
        routeItem(main).performClick();
        ShadowLooper.idleMainLooper();
        Activity routing = Robolectric.buildActivity(RoutingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // its map is ready, so its presenter asks for the route
        String error = routing.getString(com.brabetix.core.R.string.routing_error_msg);
        await(() -> Start.describe(routing).contains(error));
        Map<String, String> request = server.mapsCalls.get(calls);
        assertEquals("/maps/api/directions/json", request.get("path"));
        assertEquals("45.8131,15.9775", request.get("origin"));        // Plaza Foods at 9:00
        assertEquals("43.5081,16.4402", request.get("destination"));   // Corner Market at 14:00
        assertEquals("driving", request.get("mode"));
        assertEquals("", request.get("key"));
        SchedulingRepository repository = KoinJavaComponent.<SchedulingRepository>inject(SchedulingRepository.class).getValue();
        assertTrue(repository.getRoutingList(day).isEmpty());
        // a route built anew is stored as not optimized
        assertFalse(repository.getRouteInfo(day).optimized);

        // the edit-route sheet's reorder opens the reorder screen with the rows the list holds after a route (Google's
        // refusal left it empty): its header, then the stops
        ((RoutingActivity) routing).onItemClick(EditRouteTypes.REORDER_ROUTE.getValue());
        Intent open = shadowOf(routing).getNextStartedActivityForResult().intent;
        List<RouteListItem> rows = new ArrayList<>();
        rows.add(new RoutingModel().getRoutingHeaderItem());
        rows.addAll(repository.getRouteItemsOptimized(true, day));
        RoutingDataSource.INSTANCE.setRouteItems(rows);
        Activity reorder = Robolectric.buildActivity(ReorderRouteActivity.class, open).setup().get();
        RecyclerView list = reorder.findViewById(com.brabetix.scheduling.schedule.R.id.recycler_places);
        RouteItemTouchHelper drag = new RouteItemTouchHelper((RoutingAdapter) list.getAdapter());
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0), plaza = list.findViewHolderForAdapterPosition(1),
                corner = list.findViewHolderForAdapterPosition(2);
        // the header stays on top: it is not dragged and nothing is dropped above it
        assertEquals(0, drag.getMovementFlags(list, header));
        assertFalse(drag.onMove(list, corner, header));
        assertTrue(drag.onMove(list, corner, plaza));
        drag.onMoved(list, corner, 2, plaza, 1, 0, 0);
        shadowOf(reorder).clickMenuItem(1);   // Save
        assertTrue(reorder.isFinishing());
        List<RouteListItem> saved = RoutingDataSource.INSTANCE.getRouteItems();
        assertEquals(Arrays.asList("L-CORNER", "L-PLAZA"), Arrays.asList(saved.get(1).getPlace().id, saved.get(2).getPlace().id));

        // the route screen takes the saved order back, lists it and asks for its route
        shadowOf(routing).receiveResult(open, shadowOf(reorder).getResultCode(), shadowOf(reorder).getResultIntent());
        await(() -> server.mapsCalls.size() > calls + 1);
        request = server.mapsCalls.get(calls + 1);
        assertEquals("43.5081,16.4402", request.get("origin"));
        assertEquals("45.8131,15.9775", request.get("destination"));
        RoutingAdapter stops = (RoutingAdapter) ((RecyclerView) routing.findViewById(com.brabetix.scheduling.schedule.R.id.recycler_places)).getAdapter();
        assertEquals(Arrays.asList("L-CORNER", "L-PLAZA"), Arrays.asList(stops.getItem(1).getPlace().id, stops.getItem(2).getPlace().id));
    }

    @Test
    public void theRouteTutorialLeftShowingAsTheAppIsLeftShowsAgainWhenItComesBack() throws Exception {
        Field running = TutorialView.class.getDeclaredField("RUNNING");   // a new process: no tutorial is showing
        running.setAccessible(true);
        running.set(null, false);
        db.saveScheduleEntry(null, plan("L-PLAZA", DateTimeUtil.getDate(new Date()), 9));
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) first.get().findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.schedule_nav_graph);
        await(() -> tutorial(first.get()) != null);
        first.pause().stop().destroy();   // left with its tutorial showing, not tapped

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) again.findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.schedule_nav_graph);
        await(() -> routeItem(again) != null);
        await(() -> tutorial(again) != null);
    }

    /** The tutorial overlay showing on the window (show() gave it its click listener), if any. */
    private static View tutorial(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TutorialView && decor.getChildAt(i).hasOnClickListeners()) return decor.getChildAt(i);
        }
        return null;
    }

    /** The route item on the Schedule tab's toolbar, when it shows. */
    private static View routeItem(Activity main) {
        for (View v : main.getWindow().getDecorView().getTouchables()) {
            if (v instanceof ActionMenuItemView && ((ActionMenuItemView) v).getItemData().getItemId() == 1) return v;
        }
        return null;
    }

    private static ScheduleEntry plan(String placeId, int day, int hour) {
        ScheduleEntry e = new ScheduleEntry(placeId, day);
        e.setCreatedDateTimeUTC(new Date());
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        e.setTime(time.getTime());
        e.setDuration(30);
        return e;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
