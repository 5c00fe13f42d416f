package com.brabetix.scheduling.routing;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.data.SchedulingRepository;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A day's route: its stops go to Google Directions in their order (the origin first, the destination last), and a
 * reorder (ReorderRouteActivity, opened as RoutingActivity opens it from its edit-route sheet) is saved and requested
 * again. Google refuses the app's key (hidden in the native library, empty here), so the route screen shows the
 * routing error and no route is cached.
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
    public void aDaysStopsGoToDirectionsInTimeOrderAndAReorderIsSavedAndRequestedAgain() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        int tomorrow = DateTimeUtil.getDate(c.getTime());
        db.saveScheduleEntry(null, plan("L-CORNER", tomorrow, 14));
        db.saveScheduleEntry(null, plan("L-PLAZA", tomorrow, 9));
        Date day = DateTimeUtil.getDate(tomorrow);

        // as RoutingActivity starts its presenter once the map is ready
        Recorder view = new Recorder();
        RoutingPresenter presenter = new RoutingPresenter(view, new RoutingModel());
        int calls = server.mapsCalls.size();
        presenter.start(false, day);
        await(() -> view.error != null);
        Map<String, String> request = server.mapsCalls.get(calls);
        assertEquals("/maps/api/directions/json", request.get("path"));
        assertEquals("45.8131,15.9775", request.get("origin"));        // Plaza Foods at 9:00
        assertEquals("43.5081,16.4402", request.get("destination"));   // Corner Market at 14:00
        assertEquals("driving", request.get("mode"));
        assertEquals("", request.get("key"));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.brabetix.core.R.string.routing_error_msg), view.error);
        SchedulingRepository repository = KoinJavaComponent.<SchedulingRepository>inject(SchedulingRepository.class).getValue();
        assertTrue(repository.getRoutingList(day).isEmpty());

        // the rows RoutingActivity hands to the reorder screen: its header, then the stops
        List<RouteListItem> rows = new ArrayList<>();
        rows.add(new RoutingModel().getRoutingHeaderItem());
        rows.addAll(repository.getRouteItemsOptimized(true, day));
        RoutingDataSource.INSTANCE.setRouteItems(rows);
        Activity reorder = Robolectric.buildActivity(ReorderRouteActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReorderRouteActivity.class)
                .putExtra("selected_date_for_routing_activity", day)).setup().get();
        RecyclerView list = reorder.findViewById(com.brabetix.scheduling.schedule.R.id.recycler_places);
        RoutingAdapter adapter = (RoutingAdapter) list.getAdapter();
        RouteItemTouchHelper drag = new RouteItemTouchHelper(adapter);
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0), plaza = list.findViewHolderForAdapterPosition(1),
                corner = list.findViewHolderForAdapterPosition(2);
        // the header stays on top: it is not dragged and nothing is dropped above it
        assertEquals(0, drag.getMovementFlags(list, header));
        assertFalse(drag.onMove(list, corner, header));
        assertTrue(drag.onMove(list, corner, plaza));
        drag.onMoved(list, corner, 2, plaza, 1, 0, 0);
        shadowOf(reorder).clickMenuItem(1);   // Save
        assertTrue(reorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reorder).getResultCode());
        List<RouteListItem> saved = RoutingDataSource.INSTANCE.getRouteItems();
        assertEquals(Arrays.asList("L-CORNER", "L-PLAZA"), Arrays.asList(saved.get(1).getPlace().id, saved.get(2).getPlace().id));

        // RoutingActivity takes the saved order back and asks for its route
        view.error = null;
        presenter.requestRoute(saved);
        await(() -> view.error != null);
        request = server.mapsCalls.get(calls + 1);
        assertEquals("43.5081,16.4402", request.get("origin"));
        assertEquals("45.8131,15.9775", request.get("destination"));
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
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** What the route screen is told. */
    private static final class Recorder implements RoutingView {
        volatile String error;

        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void onError() { error = "generic"; }
        @Override public void onError(String error) { this.error = error; }
        @Override public void showDestinationDialog(List<RouteListItem> items) { }
        @Override public void showTutorial() { }
        @Override public void addMarkersToMap(List<RouteListItem> items) { }
        @Override public void addItems(List<RouteListItem> items) { }
        @Override public void refreshItems() { }
        @Override public void showRoute(String polyline) { }
        @Override public void onNavigationPressed(int position) { }
    }
}
