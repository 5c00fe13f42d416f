/*
 * Shows one day's route as a list of route items and as numbered markers and a polyline on a map.
 * onCreate reads the date from the intent extras, builds the list adapter and adds a map fragment.
 * Only when the map is ready does it wire info-window clicks, ask for location permission and call
 * presenter.start, so presenter callbacks that draw on the map come after the map exists. The
 * presenter drives the screen through the RoutingView callbacks such as addItems, addMarkersToMap,
 * showRoute and showDestinationDialog. The edit-route bottom sheet reorders the route in another
 * activity, optimizes by distance after a permission and network check, or restarts the presenter
 * to order by visit time.
 */
package com.brabetix.scheduling.routing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;
import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.RouteInfo;
import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.ui.dialogs.ChooseOptionsAdapter;
import com.brabetix.core.ui.dialogs.ChooseOptionsBottomSheetDialog;
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption;
import com.brabetix.core.ui.dialogs.bottomsheetoption.EditRouteTypes;
import com.brabetix.core.util.ClientHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.MapTypeSwitcherHelper;
import com.brabetix.core.util.MarkerClickWithoutMoving;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.TutorialHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.scheduling.schedule.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;

@RuntimePermissions
public class RoutingActivity extends BaseActivity implements OnMapReadyCallback, RoutingView, IDialogFragmentListener, View.OnClickListener, ChooseOptionsAdapter.Listener {

    /**
     * Request code passed to startActivityForResult when a marker's info window opens the
     * place-visit screen.
     */
    public static final int PLACE_NAVIGATION = 1;

    /**
     * Fragment tags for the two pickers; the dialog callbacks compare dialog.getTag() with
     * ROUTE_DESTINATION, and none of them react to ROUTE_START.
     */
    private static final String ROUTE_START = "route_start";
    private static final String ROUTE_DESTINATION = "route_destination";

    private ProgressBar progressBar;
    private RecyclerView rvPlaces;
    private LinearLayoutManager llm;
    private FrameLayout mapContainer;
    private GoogleMap map;

    /**
     * Each marker on the map mapped to its place id, or to its title when the item has no place.
     * addMarkersToMap rebuilds it; fitMarkersToMap uses its keys for the camera, and
     * onDialogCancel uses its size to tell whether anything was drawn.
     */
    private final HashMap<Marker, String> mapMarkers = new HashMap<>();

    private MapTypeSwitcherHelper mapTypeSwitcherHelper;
    private RoutingAdapter adapter;

    /**
     * Both are resolved from Koin on the first getValue(). The data source carries the route items
     * to ReorderRouteActivity and back, so it must be filled before that launch.
     */
    private final Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
    private final Lazy<RoutingDataSource> routingDataSource = KoinJavaComponent.inject(RoutingDataSource.class);

    private RoutingPresenter presenter;

    /**
     * Parsed from the ISO string in the intent arguments and passed to the adapter, the presenter,
     * the route-info lookup and the reorder screen.
     */
    private Date selectedDate;
    private Snackbar snackBar;

    /**
     * Kept so onItemClick can dismiss the open bottom sheet and drop the reference.
     */
    private ChooseOptionsBottomSheetDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routing_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(getString(com.brabetix.core.R.string.schedule_route_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // The routing date comes only from the intent extras; without extras a toast is shown and
        // the activity is finished.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            RoutingActivityArgs args = RoutingActivityArgs.fromBundle(bundle);
            selectedDate = DateTimeUtil.fromISODateTime(args.getSelectedDate());
        } else {
            Toast.makeText(this, "Date for routing not provided!", Toast.LENGTH_SHORT).show();
            finish();
        }

        rvPlaces = findViewById(R.id.recycler_places);
        llm = new LinearLayoutManager(this);
        rvPlaces.setLayoutManager(llm);

        // The edit-route listener is optimizeRoute, which only reacts to clicks on btn_edit_route.
        adapter = new RoutingAdapter(this, this, this.selectedDate);
        adapter.setListener(optimizeRoute);
        rvPlaces.setAdapter(adapter);

        mapContainer = findViewById(R.id.map);
        progressBar = findViewById(R.id.progress);

        // The framework MapFragment is added with getFragmentManager, not the support manager;
        // getMapAsync calls onMapReady once the map can be used.
        MapFragment mapFragment = new MapFragment();
        getFragmentManager().beginTransaction().add(R.id.map, mapFragment, "map").commit();
        mapFragment.getMapAsync(this);

        // The presenter is created here but not started until onMapReady, because its results are
        // drawn on the map.
        presenter = new RoutingPresenter(this, new RoutingModel());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        mapTypeSwitcherHelper = new MapTypeSwitcherHelper(map, getWindow().getDecorView().getRootView(), this);

        // Show infoWindow when click on marker
        map.setOnMarkerClickListener(new MarkerClickWithoutMoving(false));

        // Opens the place-visit screen for the place tied to the marker. The start and destination
        // type names are the ids given to the current-location and destination entries, so those
        // markers, and markers without an id, do nothing when clicked. Failures from starting the
        // activity are only printed.
        map.setOnInfoWindowClickListener(marker -> {
            String lokacijaId = mapMarkers.get(marker);
            if (!StringHelper.isNullOrEmpty(lokacijaId)
                    && !RouteListItem.Type.start.name().equals(lokacijaId)
                    && !RouteListItem.Type.destination.name().equals(lokacijaId)) {
                Bundle args = new Bundle();
                Intent intent = new Intent(this, navigationRouter.getValue().providePlaceVisitActivity());
                args.putString("LokacijaId", lokacijaId);
                intent.putExtras(args);
                try {
                    startActivityForResult(intent, PLACE_NAVIGATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Asks for location permission; on grant the dispatcher calls showMyLocationOnMap, on
        // denial permissionDenied.
        RoutingActivityPermissionsDispatcher.showMyLocationOnMapWithPermissionCheck(this);

        mapTypeSwitcherHelper.doOnMapLoad(mapContainer);

        // false here, while the visit-time option in onItemClick starts the presenter with true.
        presenter.start(false, selectedDate);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result to the dispatcher so it can call the annotated grant or
        // denial method.
        RoutingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Builds a start-type item from the last location known to LocationHelper. Its id is the start
     * type name, which the info-window click handler ignores. Returns null when no location is
     * known.
     */
    private RouteListItem createCurentLocationItem() {
        RouteListItem startLocation = new RouteListItem(RouteListItem.Type.start);
        LokacijaListView lokacijaListView = new LokacijaListView();

        GPS gpsLocation = LocationHelper.getLocation();
        if (gpsLocation != null) {
            lokacijaListView.latitude = gpsLocation.latitude;
            lokacijaListView.longitude = gpsLocation.longitude;
            lokacijaListView.id = RouteListItem.Type.start.name();
            lokacijaListView.naziv = getString(com.brabetix.core.R.string.route_spinner_current_location);
            startLocation.setPlace(lokacijaListView);
            startLocation.setTitle(getString(com.brabetix.core.R.string.route_spinner_current_location));
            return startLocation;
        } else
            return null;
    }

    /**
     * Puts the current location first, changing the caller's list in place; returns false when no
     * location is known so the caller can show an error.
     */
    private boolean addCurrentLocation(List<RouteListItem> items) {
        RouteListItem currentLocation = createCurentLocationItem();

        if (currentLocation != null) {
            items.add(0, currentLocation);
        } else
            return false;

        return true;
    }

    /**
     * Offers the current location plus the given places as the final destination.
     * onDialogPositiveClick later reads "selected_key" from the arguments bundle attached here.
     * Without a known location no dialog is shown, only an error.
     */
    private void showDialogForFinalDestination(List<RouteListItem> locations) {
        if (addCurrentLocation(locations)) {
            DropDownSelectionFragment frag = DropDownSelectionFragment.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material)
                    .setTitleText(getString(com.brabetix.core.R.string.route_dialog_choose_location_title))
                    .setOkButtonText(getString(com.brabetix.core.R.string.ok))
                    .setCancelButtonText(getString(com.brabetix.core.R.string.cancel));
            frag.setListener(this);
            frag.setContext(this);

            Bundle args = new Bundle();

            frag.setArguments(args);
            frag.setData(locations);
            frag.show(getSupportFragmentManager(), ROUTE_DESTINATION);
        } else {
            onError(getString(com.brabetix.core.R.string.routing_error_msg));
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showTutorial() {
        // Posted so it runs after the list has laid out; the tutorial needs the header view at
        // position 0 and the card at position 1, and is skipped if either is not on screen.
        rvPlaces.post(() -> {
            View headerVies = llm.findViewByPosition(0);
            if (headerVies != null) {

                Button editRouteButton = headerVies.findViewById(R.id.btn_edit_route);

                View listSecondRow = llm.findViewByPosition(1);
                if (listSecondRow != null) {
                    CardView cardViewCard = listSecondRow.findViewById(R.id.cardView);

                    TutorialHelper.showRoutingTutorial(this, editRouteButton, cardViewCard);
                }
            }
        });
    }

    @Override
    public void addItems(List<RouteListItem> items) {

        // The visit in progress and the optimized flag go to the adapter before the items, so the
        // new rows bind with them.
        String visitInProgress = ClientHelper.checkForVisitInProgress();
        adapter.setVisitInProgress(visitInProgress);

        // No stored route info for the date counts as not optimized.
        RouteInfo routeInfo = presenter.getRouteInfo(selectedDate);
        if (routeInfo != null) {
            adapter.setOptimize(routeInfo.optimized);
        } else {
            adapter.setOptimize(false);
        }

        adapter.addItems(items);
        // Setting the adapter again makes the list bind all rows anew.
        rvPlaces.setAdapter(adapter);
    }

    @Override
    public void showRoute(String encodedPoints) {
        // The encoded points are decoded to coordinates and drawn as a 5-pixel geodesic line.
        // Nothing is removed first; the earlier line goes away only when addMarkersToMap calls
        // map.clear.
        List<LatLng> polylineList = LocationHelper.decodePolyline(encodedPoints);

        PolylineOptions polylineOptions = new PolylineOptions().width((float) 5).color(ContextCompat.getColor(this, com.brabetix.core.R.color.turqouise)).geodesic(true);
        polylineOptions.addAll(polylineList);

        map.addPolyline(polylineOptions);
    }

    @Override
    public void onError() {
        // Unlike onError(String), this also hides the progress bar.
        Snackbar.make(rvPlaces, getString(com.brabetix.core.R.string.routing_error_msg_visits_completed), Snackbar.LENGTH_LONG).show();

        hideProgress();
    }

    @Override
    public void onError(String message) {
        Snackbar.make(rvPlaces, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showDestinationDialog(List<RouteListItem> items) {
        showDialogForFinalDestination(items);
    }

    @Override
    public void addMarkersToMap(List<RouteListItem> items) {
        // Map and marker table are emptied first, which also removes any route line, so an empty
        // or null list leaves a blank map.
        mapMarkers.clear();
        map.clear();
        if (items == null || items.isEmpty()) {
            return;
        }
        boolean addMyLocationAsDestination = true;
        int markerCounter = 1;
        RouteListItem myLocation = null;
        // The loop starts at index 1, so the first item never gets a marker here.
        for (int i = 1; i < items.size(); i++) {
            RouteListItem item = items.get(i);

            // New items are left off the map.
            if (item.isNew()) {
                continue;
            }
            Marker mapMarker = null;
            // The start item is only remembered here; its marker is added after the loop unless a
            // destination replaces it.
            if (item.getType() == RouteListItem.Type.start) {
                myLocation = item;
            } else {
                switch (item.getType()) {
                    case start_place:
                        LatLng start_place_location = new LatLng(item.getPlace().latitude, item.getPlace().longitude);
                        mapMarker = map.addMarker(new MarkerOptions().position(start_place_location).
                                icon(ViewHelper.getBitmapDescriptor(R.drawable.ic_pin_visited)).
                                title(item.getTitle()).
                                snippet(item.getPlace().adresa));
                        break;
                    case place:
                        // Places with latitude 0 get no marker. Unvisited places with a non-zero
                        // longitude get numbered pins counting up from 1, and the rest get the
                        // visited pin; for visited, unvisited, unvisited the pins are visited, 1
                        // and 2.
                        if (item.getPlace().latitude != 0) {
                            LatLng place_location = new LatLng(item.getPlace().latitude, item.getPlace().longitude);

                            int drawable = R.drawable.ic_pin_visited;
                            if (item.getPlace().longitude != 0 && !item.isVisited()) {
                                drawable = RoutingUtils.getDrawableForPin(markerCounter);
                                markerCounter++;
                            }

                            mapMarker = map.addMarker(new MarkerOptions().position(place_location).
                                    icon(ViewHelper.getBitmapDescriptor(drawable)).
                                    title(item.getPlace().naziv).
                                    snippet(item.getPlace().adresa));
                        }
                        break;
                    // Optimized places are pinned at their route leg's end location rather than at
                    // the place's coordinates, and are skipped when they have no route.
                    case place_optimized:
                        if (item.getRoute() != null) {
                            int drawable = R.drawable.ic_pin_visited;
                            if (item.getPlace().longitude != 0 && !item.isVisited()) {
                                drawable = RoutingUtils.getDrawableForPin(markerCounter);
                                markerCounter++;
                            }

                            mapMarker = map.addMarker(new MarkerOptions().position(item.getRoute().getEndLocation()).
                                    icon(ViewHelper.getBitmapDescriptor(drawable)).
                                    title(item.getPlace().naziv).
                                    snippet(item.getPlace().adresa));
                        }
                        break;
                    case start:
                        LatLng start_location = new LatLng(item.getPlace().latitude, item.getPlace().longitude);
                        mapMarker = map.addMarker(new MarkerOptions().position(start_location).
                                icon(ViewHelper.getBitmapDescriptor(RoutingUtils.getDrawableForPin(0))).
                                title(item.getTitle()).
                                snippet(item.getPlace().adresa));
                        break;
                    case destination:
                        LatLng end_location = new LatLng(item.getPlace().latitude, item.getPlace().longitude);

                        // A destination whose id is the destination type name, when a start item
                        // was seen earlier, gets pin -1 and stops the extra start marker; any
                        // other destination gets pin 0 and allows it. Each destination item
                        // overwrites the flag, so the last one decides.
                        int dNumber;
                        if (item.getPlace().id.equals(RouteListItem.Type.destination.name()) && myLocation != null) {
                            addMyLocationAsDestination = false;
                            dNumber = -1;
                        } else {
                            addMyLocationAsDestination = true;
                            dNumber = 0;
                        }
                        mapMarker = map.addMarker(new MarkerOptions().position(end_location).
                                icon(ViewHelper.getBitmapDescriptor(RoutingUtils.getDrawableForPin(dNumber))).
                                title(item.getTitle()).
                                snippet(item.getPlace().adresa));
                        break;
                }
            }

            // Markers are keyed to the place id, or to the title when there is no place. The info
            // window click only opens a visit for a non-empty value that is not a type name.
            if (mapMarker != null) {
                if (item.getPlace() != null) {
                    mapMarkers.put(mapMarker, item.getPlace().id);
                } else {
                    mapMarkers.put(mapMarker, item.getTitle());
                }
            }
        }

        // With no destination item the flag stays true. For items [first, start, place,
        // destination with id "destination"] the destination gets pin -1 and no start marker is
        // added; otherwise the remembered start gets pin 0 here.
        if (addMyLocationAsDestination) {
            if (myLocation != null && myLocation.getPlace() != null) {
                LatLng start_location = new LatLng(myLocation.getPlace().latitude, myLocation.getPlace().longitude);
                Marker mapMarker = map.addMarker(new MarkerOptions().position(start_location).
                        icon(ViewHelper.getBitmapDescriptor(RoutingUtils.getDrawableForPin(0))).
                        title(myLocation.getTitle()).
                        snippet(myLocation.getPlace().adresa));
                mapMarkers.put(mapMarker, myLocation.getPlace().id);
            }
        }

        // The camera is fitted after every marker, including the start marker, is in the table.
        fitMarkersToMap();
    }

    private void fitMarkersToMap() {
        // LatLngBounds.Builder.build throws when no point was included, hence the empty check.
        if (!mapMarkers.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Marker mMarker : mapMarkers.keySet()) {
                builder.include(mMarker.getPosition());
            }

            try {
                LatLngBounds bounds = builder.build();
                // Padding is 24dp converted to pixels; bounds animation can throw, for example
                // before the map view has a size, so failures are only logged.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) ViewHelper.getPixelFromDP(24, this)));
            } catch (Exception ex) {
                Timber.tag("fitMarkersToMap").d(ex);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-up button, closes the screen.
        finish();
        return true;
    }

    //
    // DIALOG LISTENER
    //

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        if (ROUTE_DESTINATION.equals(dialog.getTag())) {
            if (snackBar != null && snackBar.isShown()) {
                snackBar.dismiss();
            }
            // The chosen id is read from the arguments bundle that showDialogForFinalDestination
            // attached.
            String selectedLocationId = dialog.getArguments().getString("selected_key");

            // The current list and line are reset before optimization starts from the chosen
            // destination.
            presenter.resetRoutingListAndPolyline(selectedDate);
            presenter.startOptimization(selectedLocationId);
        }
    }

    @Override
    public void refreshItems() {
        // Asks the presenter to route the adapter's current items; called after a reorder comes
        // back.
        showProgress();

        presenter.requestRoute(adapter.getData());
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Declining the destination closes the screen; cancelling it closes only when the map has
        // no markers.
        if (ROUTE_DESTINATION.equals(dialog.getTag())) {
            finish();
        }
    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {
        if (ROUTE_DESTINATION.equals(dialog.getTag()) && mapMarkers.size() < 1) {
            finish();
        }
    }

    private void showDialogForStart(List<RouteListItem> locations, RouteListItem end) {
        // With a single candidate that is a start item, navigation opens at once. From
        // onNavigationPressed that happens only when no current location is known and the previous
        // item is a start item; with a current location there are two candidates and the picker is
        // shown.
        if (locations.size() == 1 && locations.get(0).getType().equals(RouteListItem.Type.start)) {
            openNavigation(locations.get(0).getPlace().latitude, locations.get(0).getPlace().longitude, end.getPlace().latitude, end.getPlace().longitude);
        } else {
            DropDownSelectionFragment frag = DropDownSelectionFragment.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material)
                    .setTitleText(getString(com.brabetix.core.R.string.route_dialog_choose_start_location_title))
                    .setOkButtonText(getString(com.brabetix.core.R.string.ok))
                    .setCancelButtonText(getString(com.brabetix.core.R.string.cancel));
            // The picker reports the chosen start coordinates, and navigation runs from there to
            // the end item's place.
            frag.setNavigationListener((sLatitude, sLongitude) -> openNavigation(sLatitude, sLongitude, end.getPlace().latitude, end.getPlace().longitude));
            frag.setListener(this);
            frag.setContext(this);

            Bundle args = new Bundle();
            frag.setArguments(args);
            frag.setData(locations);

            frag.show(getSupportFragmentManager(), ROUTE_START);
        }
    }

    //
    // end DIALOG LISTENER
    //

    //
    // ON CLICK
    //
    private final View.OnClickListener optimizeRoute = view -> {
        if (view.getId() == R.id.btn_edit_route) {
            showEditRouteDialog();
        }
    };

    private void showEditRouteDialog() {
        // Options are matched in onItemClick by their position value, not by identity.
        List<BottomSheetOption> list = EditRouteTypes.Companion.getList();
        dialog = new ChooseOptionsBottomSheetDialog(this, com.brabetix.core.R.style.ThemeOverlay_App_BottomSheetDialog, list, getString(com.brabetix.core.R.string.edit_route));
        dialog.setOnItemClickListener(this);
        dialog.show();
    }

    @Override
    public void onItemClick(@NonNull BottomSheetOption bottomSheetOption) {
        // The sheet is closed before the chosen action runs.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (bottomSheetOption.getPosition() == EditRouteTypes.REORDER_ROUTE.getValue().getPosition()) {
            //Reorder route
            routingDataSource.getValue().setRouteItems(adapter.getData());
            Intent intent = new Intent(this, ReorderRouteActivity.class);
            intent.putExtra("selected_date_for_routing_activity", this.selectedDate);
            resultLauncher.launch(intent);
        } else if (bottomSheetOption.getPosition() == EditRouteTypes.OPTIMIZE_BY_DISTANCE.getValue().getPosition()) {
            //Optimize by distance
            RoutingActivityPermissionsDispatcher.optimizeRouteWithPermissionCheck(this);
        } else if (bottomSheetOption.getPosition() == EditRouteTypes.OPTIMIZE_BY_VISIT_TIME.getValue().getPosition()) {
            //Optimize by visit time
            NetworkHelper nh = NetworkHelper.getInstance();

            if (nh.checkNetworkConnection()) {
                if (snackBar != null && snackBar.isShown()) {
                    snackBar.dismiss();
                }
                // Restarts the presenter with true for visit-time ordering, and only when a
                // network connection is reported.
                presenter.start(true, selectedDate);
            } else {
                onError(getString(com.brabetix.core.R.string.routing_error_msg_no_internet_timeline));
            }
        }
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Only an OK result replaces the list with the reordered items and requests a
                    // new route.
                    adapter.addItems(routingDataSource.getValue().getRouteItems());
                    refreshItems();
                }
            });

    //
    // PERMISSION
    //

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showMyLocationOnMap() {
        // Called by the permissions dispatcher only once location permission is granted.
        showMyLocationOnMapApproved();
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void optimizeRoute() {
        optimizeRouteApproved();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionDenied() {
        // Denial in either permission flow shows the same generic routing error.
        onError(getString(com.brabetix.core.R.string.routing_error_msg));
    }

    //
    // PERMISSION APPROVED
    //

    private void optimizeRouteApproved() {
        NetworkHelper nh = NetworkHelper.getInstance();

        if (nh.checkNetworkConnection()) {
            // Only starts optimization when a network connection is reported.
            presenter.getDestinationItems();
        } else {
            onError(getString(com.brabetix.core.R.string.routing_error_msg_no_internet));
        }
    }

    /**
     * The lint check is suppressed because this runs only through the permission-checked path.
     */
    @SuppressLint("MissingPermission")
    private void showMyLocationOnMapApproved() {
        map.setMyLocationEnabled(true);

        Location gpsLocation = LocationHelper.getGpsLokacija();
        if (gpsLocation != null) {
            LatLng myLocation = new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude());

            // Zooms to level 12 on the last GPS fix if there is one; the camera moves again when
            // markers are fitted.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 12));
        }
    }

    // end PERMISSION APPROVED

    private boolean checIfGoogleMapIsInstalled(Intent intent) {
        // resolveActivity returns null when no installed app can handle the intent.
        return intent.resolveActivity(getPackageManager()) != null;
    }

    private void openNavigation(double sLatitude, double sLongitude, double dLatitude, double dLongitude) {
        // %s formats each double with Double.toString, so the decimal point does not depend on
        // locale, e.g. saddr=1.5,2.25.
        String uri = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", sLatitude, sLongitude, dLatitude, dLongitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        // The intent is limited to the Google Maps app; when that app is missing nothing opens and
        // no message is shown.
        intent.setPackage("com.google.android.apps.maps");

        if (checIfGoogleMapIsInstalled(intent)) {
            startActivity(intent);
        }
    }

    @Override
    public void onNavigationPressed(int destinationLocationPosition) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setPackage("com.google.android.apps.maps");
        // Returns early before any items are read when the Google Maps app cannot handle a view
        // intent.
        if (!checIfGoogleMapIsInstalled(intent)) {
            return;
        }

        // The item before the pressed position is offered as a start point, so the position must
        // be at least 1.
        RouteListItem lastPlaceItem = adapter.getItem(destinationLocationPosition - 1);
        RouteListItem navigationPlaceItem = adapter.getItem(destinationLocationPosition);
        ArrayList<RouteListItem> items = new ArrayList<>();

        // The current location, when known, comes first among the start candidates.
        RouteListItem currentLocation = createCurentLocationItem();
        if (currentLocation != null) {
            items.add(currentLocation);
        }

        items.add(lastPlaceItem);

        showDialogForStart(items, navigationPlaceItem);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The helper is null until onMapReady, so presses before then are ignored.
        if (id == com.brabetix.core.R.id.googleMapTypeButtonRoad) {
            if (this.mapTypeSwitcherHelper != null)
                this.mapTypeSwitcherHelper.roadButtonClicked();
        } else if (id == com.brabetix.core.R.id.googleMapTypeButtonSatellite) {
            if (this.mapTypeSwitcherHelper != null)
                this.mapTypeSwitcherHelper.satelliteButtonClick();
        }
    }
}
