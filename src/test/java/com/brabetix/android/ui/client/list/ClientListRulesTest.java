package com.brabetix.android.ui.client.list;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetix.android.R;
import com.brabetix.app.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.brabetix.android.ui.client.filter.ClientsFilterFragmentModelImpl;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.data.entity.extended.PlaceListResult;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.exception.NoMoreDataException;
import com.brabetix.core.exception.NoSearchDataException;
import com.brabetix.core.util.LoadPlacesParams;
import com.brabetix.core.util.LocationHelper;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clients list's rules on the stand-in's places (Corner Market: Buyer, Premium, City in Split; Plaza Foods: Buyer,
 * Premium and Wholesale, Old Town under City, in Zagreb; Riva Kiosk: Prospect, Coast, in Zadar), with the filters stored
 * as the filter screen stores them and read back as the list reads them; then the filter screen itself, its territory
 * tree under the company's top territory.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientListRulesTest {

    private final ClientsFilterFragmentModelImpl filter = new ClientsFilterFragmentModelImpl();
    private ClientsModelImpl model;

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
        Start.signedIn();
        model = new ClientsModelImpl();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void tagsStatusTerritoryAndSearchNarrowTheListAndALocationOrdersItByDistance() {
        // every tag chosen must be on the place
        assertEquals(Arrays.asList("Corner Market", "Plaza Foods"), names(filtered(set("Premium"), null, null)));
        assertEquals(Collections.singletonList("Plaza Foods"), names(filtered(set("Premium", "Wholesale"), null, null)));
        // a status is chosen by its name
        assertEquals(Collections.singletonList("Riva Kiosk"), names(filtered(set(), "Prospect", null)));
        // a territory takes the places of the territories below it
        assertEquals(Arrays.asList("Corner Market", "Plaza Foods"), names(filtered(set(), null, "/1/")));
        assertEquals(Collections.singletonList("Plaza Foods"), names(filtered(set(), null, "/1/1/")));
        // filters add up; the count is of all the places found
        PlaceListResult both = filtered(set("Premium"), "Buyer", "/1/1/");
        assertEquals(Collections.singletonList("Plaza Foods"), names(both));
        assertEquals(1, both.getNumberOfLocationsFound());
        // none left: its own error (not the search's)
        filter.applyFilter(set("Wholesale"), "Prospect", 0, 0, null, "", false, false, false, set()).blockingAwait();
        model.loadPlaces(params()).test().assertError(NoDataException.class);

        // the search looks at the name and the address, letter case aside; nothing found is its own error
        filter.applyFilter(set(), null, 0, 0, null, "", false, false, false, set()).blockingAwait();
        PreferenceManager.getInstance().setPlacesListScreenSearchText("ZAGREB");
        assertEquals(Collections.singletonList("Plaza Foods"), names(model.loadPlaces(params()).blockingGet()));
        PreferenceManager.getInstance().setPlacesListScreenSearchText("kiosk");
        assertEquals(Collections.singletonList("Riva Kiosk"), names(model.loadPlaces(params()).blockingGet()));
        PreferenceManager.getInstance().setPlacesListScreenSearchText("no such client");
        model.loadPlaces(params()).test().assertError(NoSearchDataException.class);
        PreferenceManager.getInstance().setPlacesListScreenSearchText("");

        // with a location (the device's fix in Zadar), the nearest first; the page after the last is its own error
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location zadar = new Location(LocationManager.GPS_PROVIDER);
        zadar.setLatitude(44.1194);
        zadar.setLongitude(15.2314);
        zadar.setAccuracy(10);
        zadar.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(zadar);
        LocationHelper.restartGpsLocation();
        assertTrue(model.locationAvailable());
        LoadPlacesParams near = params();
        near.showDistance = true;
        near.myLocation = model.getLocation().blockingGet();
        PlaceListResult nearest = model.loadPlaces(near).blockingGet();
        assertEquals(Arrays.asList("Riva Kiosk", "Corner Market", "Plaza Foods"), names(nearest));
        near.size = nearest.getLocationList().size();
        model.loadPlaces(near).test().assertError(NoMoreDataException.class);
    }

    @Test
    @Config(qualifiers = "h640dp")   // a phone tall enough that the list below the toolbar shows the three places
    public void theToolbarsSearchAndTheFilterScreensTerritoryTreeNarrowTheListAndItsTopTerritoryTakesAll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.brabetix_module_places_list_nav_graph);
        await(main, () -> shown(main, "Riva Kiosk") && shown(main, "Corner Market"));

        // the toolbar's search icon opens the search field; a search leaves the places it finds
        main.findViewById(R.id.toolbar).findViewById(ClientsFragment.SEARCH_MENU).performClick();
        await(main, () -> main.findViewById(com.brabetix.core.R.id.text_search).isShown());
        ((TextView) main.findViewById(com.brabetix.core.R.id.text_search)).setText("kiosk");
        await(main, () -> shown(main, "Riva Kiosk") && !shown(main, "Corner Market") && !shown(main, "Plaza Foods"));
        ((TextView) main.findViewById(com.brabetix.core.R.id.text_search)).setText("");
        await(main, () -> shown(main, "Corner Market"));

        // the tree: the top territory, City below it, Old Town and Harbour below City; Old Town leaves its place only
        chooseTerritory(main, "Old Town");
        await(main, () -> shown(main, "Plaza Foods") && !shown(main, "Corner Market") && !shown(main, "Riva Kiosk"));
        // the top territory is no filter: every place again
        chooseTerritory(main, "All territories");
        await(main, () -> shown(main, "Plaza Foods") && shown(main, "Corner Market") && shown(main, "Riva Kiosk"));
    }

    /** The toolbar's filter icon, the territory field, the territory in the tree, Apply. */
    private static void chooseTerritory(MainActivity main, String territory) throws InterruptedException {
        main.findViewById(R.id.toolbar).findViewById(ClientsFragment.FILTER_MENU).performClick();
        // the field takes taps once the company's territories are read (its click listener is set then)
        await(main, () -> main.findViewById(R.id.textViewTerritories) != null && main.findViewById(R.id.textViewTerritories).isShown()
                && main.findViewById(R.id.textViewTerritories).hasOnClickListeners());
        main.findViewById(R.id.textViewTerritories).performClick();
        await(main, () -> shown(main, "Harbour"));
        View row = find(main.getWindow().getDecorView(), territory);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        await(main, () -> territory.contentEquals(((TextView) main.findViewById(R.id.textViewTerritories)).getText()));
        main.findViewById(R.id.buttonApplyFilter).performClick();
        await(main, () -> main.findViewById(R.id.buttonApplyFilter) == null);
    }

    private static boolean shown(MainActivity main, String text) {
        View view = find(main.getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void await(MainActivity main, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(Start.describe(main), condition.getAsBoolean());
    }

    private PlaceListResult filtered(Set<String> tags, String status, String territoryPath) {
        filter.applyFilter(tags, status, 0, 0, territoryPath, territoryPath == null ? "" : territoryPath, false, false, false, set()).blockingAwait();
        return model.loadPlaces(params()).blockingGet();
    }

    private LoadPlacesParams params() {
        return model.getFilterParamsForClients().blockingGet();
    }

    private static List<String> names(PlaceListResult result) {
        return result.getLocationList().stream().map(p -> p.naziv).collect(Collectors.toList());
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }
}
