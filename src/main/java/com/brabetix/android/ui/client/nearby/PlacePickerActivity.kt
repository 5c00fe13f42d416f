/*
 * Lets the user pick a place from a map: the screen lists nearby places, shows them as markers,
 * offers Places autocomplete search, and lets the user either open an existing place or create a
 * new one at the map centre. The activity is the passive view of PlacePickerPresenter, which it
 * attaches in onCreate and which calls back through the contract methods to add fragments, fill
 * the list and markers, rebuild the menu and show dialogs. The map exists only after onMapReady,
 * so every step that reads the camera or adds markers depends on that callback having run. Markers
 * and list rows are linked by insertion index through mapMarkers.
 */
package com.brabetix.android.ui.client.nearby

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.GravityCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.brabetix.android.R
import com.brabetix.android.databinding.ActivityPlacePickerBinding
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.android.interfaces.implementations.DialogFragmentListenerImpl
import com.brabetix.android.ui.client.newplace.NewPlaceActivity
import com.brabetix.android.ui.client.newplace.TerritoryDialog
import com.brabetix.android.ui.client.newplace.TerritoryDialog.TerritoryDialogListener
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.ui.dialogs.DialogFragmentStyled
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.MapTypeSwitcherHelper
import com.brabetix.core.util.MarkerClickWithoutMoving
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PlacePickerActivity : BaseActivity(), OnMapReadyCallback, OnInfoWindowClickListener,
    PlacePickerFilterFragment.OnPlacePickerFilterListener, PlacePickerContract.View, TerritoryDialogListener,
    View.OnClickListener {

    private lateinit var binding: ActivityPlacePickerBinding

    private lateinit var map: GoogleMap
    private lateinit var imgMarkerCentered: AppCompatImageView

    private var alert: TerritoryDialog? = null

    /**
     * Koin builds the presenter as a ViewModel and passes this activity as its constructor
     * parameter.
     */
    private val presenter: PlacePickerPresenter by viewModel {
        parametersOf(this)
    }

    private lateinit var adapter: PlacePickerAdapter
    /**
     * Maps each marker to the position of its place in adapter.places, assigned in insertion
     * order; it and the adapter must be filled and cleared together, or info-window taps open the
     * wrong place.
     */
    private val mapMarkers = HashMap<Marker, Int>()
    /**
     * Stays null until onMapReady, so map-type button clicks before then are ignored through the
     * safe calls in onClick.
     */
    private var mapTypeSwitcherHelper: MapTypeSwitcherHelper? = null
    private lateinit var menu: Menu
    private lateinit var etSearch: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPlacePickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view is attached before start(), so presenter callbacks made during start, such as
        // addFilterAndMapFragments, already have a view to call.
        presenter.attachView(this)
        presenter.start()

        setUpToolbar()
        setUpRecyclerAdapter()
        setUpGoogleAutocomplete()
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.brabetix.core.R.id.googleMapTypeButtonRoad -> mapTypeSwitcherHelper?.roadButtonClicked()
            com.brabetix.core.R.id.googleMapTypeButtonSatellite -> mapTypeSwitcherHelper?.satelliteButtonClick()
        }
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.includeToolbar.toolbar)

        setTitle(com.brabetix.core.R.string.places_place_picker_title)
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(true)
        }
    }

    private fun setUpRecyclerAdapter() {
        binding.recyclerPlaces.layoutManager = LinearLayoutManager(this)
        adapter = PlacePickerAdapter(this)
        binding.recyclerPlaces.adapter = adapter
    }

    /**
     * Wired from onMapReady rather than onCreate because both handlers read map.cameraPosition,
     * which needs the lateinit map to be set.
     */
    private fun addListeners() {
        // Hides itself and reloads the places around the current camera target; it shows again
        // through showSearchThisAreaButton.
        binding.buttonSearchThisArea.setOnClickListener {
            binding.buttonSearchThisArea.hide()
            BrabetixAnalytics.log("GoogleApiCall", Pair("GoogleApiCallType", "PlacePickerSearchThisArea"))

            val latitude: Double = map.cameraPosition.target.latitude
            val longitude: Double = map.cameraPosition.target.longitude

            val userLocation: GPS = LocationHelper.getUserLocation()

            presenter.refreshPlacesList(latitude, longitude, userLocation)
        }

        // Opens NewPlaceActivity with the coordinates under the centred pin, using request code
        // 121.
        binding.selectThisPlace.setOnClickListener {
            val intent = Intent(this, NewPlaceActivity::class.java)
            intent.putExtra("place_picker_latitude", map.cameraPosition.target.latitude)
            intent.putExtra("place_picker_longitude", map.cameraPosition.target.longitude)
            startActivityForResult(intent, 121)
        }
    }

    private fun setUpGoogleAutocomplete() {
        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, NdkHelper.getInstance().placesGeocoding)
        }

        val autocompleteSupportFragment: AutocompleteSupportFragment? =
            supportFragmentManager.findFragmentById(R.id.place_autocomplete_fragment) as AutocompleteSupportFragment?

        if (autocompleteSupportFragment != null) {
            // Only ID and NAME are requested, which are the two values onPlaceSelected copies into
            // the presenter.
            autocompleteSupportFragment.setPlaceFields(listOf(Place.Field.ID, Place.Field.NAME))

            val location = LocationHelper.getLocation()
            // Skipped when LocationHelper.getLocation() returns null, in which case the
            // autocomplete gets no location bias.
            location?.let {
                val southWest = LatLng(it.latitude, it.longitude)
                val northEast = LatLng(it.latitude, it.longitude)

                autocompleteSupportFragment.setLocationBias(RectangularBounds.newInstance(southWest, northEast))
            }

            autocompleteSupportFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
                override fun onPlaceSelected(place: Place) {
                    presenter.placeId = place.id
                    presenter.placeName = place.name
                    presenter.placeDetailsRequested()
                }

                override fun onError(status: Status) {}
            })

            // The fragment's view may be null, so the padding tweak and the etSearch lookup run
            // only when it exists.
            val view = autocompleteSupportFragment.view

            view?.let {
                // Gives the search and clear buttons 10dp of padding on every side, converted to
                // pixels for this screen's density.
                val padding: Int = ViewHelper.getPixelFromDP(10f, this).toInt()

                view.findViewById<View>(com.google.android.libraries.places.R.id.places_autocomplete_search_button)
                    .setPadding(padding, padding, padding, padding)

                view.findViewById<View>(com.google.android.libraries.places.R.id.places_autocomplete_clear_button)
                    .setPadding(padding, padding, padding, padding)

                // This input is what the toolbar search item clicks to open the autocomplete.
                etSearch = view.findViewById(com.google.android.libraries.places.R.id.places_autocomplete_search_input)
            }
        }
    }

    override fun invalidateMenu() {
        invalidateOptionsMenu()
    }

    /**
     * Called by the presenter with the initial filter value; the map fragment's getMapAsync later
     * leads to onMapReady, and the filter fragment goes into the right-hand drawer.
     */
    override fun addFilterAndMapFragments(filterForPlacePicker: Int) {
        val mapFragment = SupportMapFragment()

        supportFragmentManager.beginTransaction()
            .add(R.id.mapFrameLayout, mapFragment, "map")
            .commit()

        mapFragment.getMapAsync(this)

        supportFragmentManager.beginTransaction()
            .add(R.id.right_drawer, PlacePickerFilterFragment.newInstance(filterForPlacePicker), "filter")
            .commit()
    }

    /**
     * Adds the always-visible search item, then asks the presenter to add the filter item through
     * addMenuItemFiltered or addMenuItemNotFiltered depending on the filter state.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu

        this.menu
            .add(0, Menu.FIRST + 1, 1, com.brabetix.core.R.string.clients_search)
            .setIcon(com.brabetix.core.R.drawable.search_icon_white)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        presenter.checkPlacesFiltered()

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both filter variants share id Menu.FIRST and order 2, differing only in icon, so
     * onOptionsItemSelected treats them the same.
     */
    override fun addMenuItemFiltered() {
        menu
            .add(0, Menu.FIRST, 2, com.brabetix.core.R.string.filter_title)
            .setIcon(R.drawable.ic_filter_on)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun addMenuItemNotFiltered() {
        menu
            .add(0, Menu.FIRST, 2, com.brabetix.core.R.string.filter_title)
            .setIcon(R.drawable.ic_filter_off)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    /**
     * Menu.FIRST opens the filter drawer; Menu.FIRST + 1 clicks the autocomplete input and hides
     * the view two levels above it; home closes the screen and reports the event as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            Menu.FIRST -> binding.drawerLayout.openDrawer(GravityCompat.END)

            Menu.FIRST + 1 -> {
                etSearch.performClick()
                (etSearch.parent.parent as View).hide()
            }

            android.R.id.home -> {
                finish()

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Creates the centred-pin overlay, wires the buttons and camera listeners, then shows the
     * search-this-area button.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        imgMarkerCentered = AppCompatImageView(this)
        map = googleMap
        mapTypeSwitcherHelper = MapTypeSwitcherHelper(map, window.decorView.rootView, this)

        addListeners()

        map.setOnMarkerClickListener(MarkerClickWithoutMoving(false))
        map.setOnInfoWindowClickListener(this)

        map.uiSettings.isZoomControlsEnabled = true

        // My-location is turned on only when fine location is granted, because the map requires
        // that permission for this layer.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.isMyLocationEnabled = true
        }

        // The pin image is centred in the map frame and lifted 16dp by a bottom margin.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        layoutParams.bottomMargin = ViewHelper.getPixelFromDP(16f, this).toInt()

        imgMarkerCentered.layoutParams = layoutParams
        imgMarkerCentered.setImageResource(R.drawable.ic_map_view_pin)

        binding.mapFrameLayout.addView(imgMarkerCentered)

        val userLocation: GPS? = LocationHelper.getUserLocation()
        presenter.onMapReady(userLocation!!)

        // Moves the camera only when at least one coordinate is nonzero, so (0.0, 0.0) is treated
        // as no known location; otherwise the map keeps its default camera.
        if (userLocation.latitude != 0.0 || userLocation.longitude != 0.0) {
            val update = CameraUpdateFactory.newLatLngZoom(
                LatLng(userLocation.latitude, userLocation.longitude),
                5f
            )
            map.moveCamera(update)
        }

        binding.buttonSearchThisArea.show()

        initMapListeners()

        mapTypeSwitcherHelper?.doOnMapLoad(binding.mapFrameLayout)
    }

    /**
     * Uses the marker's stored index to pick the matching adapter row, e.g. the third marker added
     * maps to 2 and opens adapter.places[2]; markers not in mapMarkers are ignored.
     */
    override fun onInfoWindowClick(marker: Marker) {
        val index: Int? = mapMarkers[marker]
        if (index != null) {
            presenter.placeId = adapter.places[index].placeId
            presenter.placeName = adapter.places[index].naziv
            presenter.placeDetailsRequested()
        }
    }

    /**
     * Public entry that sets the same presenter fields as the autocomplete and info-window paths
     * before requesting details.
     */
    fun requestPlaceDetails(placeId: String?, placeName: String?) {
        presenter.placeId = placeId
        presenter.placeName = placeName
        presenter.placeDetailsRequested()
    }

    /**
     * Saves the filter state and type in the presenter, reloads places around the camera target,
     * closes the drawer and rebuilds the menu so the filter icon shows as on.
     */
    override fun applyFilter(type: PlacePickerType, position: Int) {
        presenter.placesFiltered = true
        presenter.setFilterValue(position)
        presenter.setSelectedType(type)
        val latitude: Double = map.cameraPosition.target.latitude
        val longitude: Double = map.cameraPosition.target.longitude

        val userLocation: GPS = LocationHelper.getUserLocation()

        presenter.refreshPlacesList(latitude, longitude, userLocation)
        binding.drawerLayout.closeDrawer(GravityCompat.END)
        invalidateOptionsMenu()
    }

    /**
     * Resets to the unfiltered state: value -1 and type store, then reloads places and rebuilds
     * the menu with the filter-off icon.
     */
    override fun clearFilter() {
        presenter.placesFiltered = false
        presenter.setFilterValue(-1)
        presenter.setSelectedType(PlacePickerType.store)
        val latitude: Double = map.cameraPosition.target.latitude
        val longitude: Double = map.cameraPosition.target.longitude

        val userLocation: GPS = LocationHelper.getUserLocation()

        presenter.refreshPlacesList(latitude, longitude, userLocation)
        binding.drawerLayout.closeDrawer(GravityCompat.END)
        invalidateOptionsMenu()
    }

    /**
     * Clears the list, the index map and the map together so marker indexes restart at 0 for the
     * next batch.
     */
    override fun clearPlaces() {
        adapter.clearPlaces()
        mapMarkers.clear()
        map.clear()
    }

    override fun addPlacesToList(places: ArrayList<LokacijaListView>) {
        adapter.addPlaces(places)
    }

    override fun addMarkersToMap(place: LokacijaListView) {
        val marker = map.addMarker(
            MarkerOptions()
                .position(LatLng(place.latitude, place.longitude))
                .icon(ViewHelper.getBitmapDescriptor(com.brabetix.core.R.drawable.ic_place_pin))
                .title(place.naziv)
                .snippet(place.adresa)
        )

        // map.addMarker can return null; such places get no entry in mapMarkers.
        marker?.let {
            // The index is the map size before insertion, so markers are numbered 0, 1, 2… in the
            // order the presenter adds them.
            mapMarkers[marker] = mapMarkers.size
        }
    }

    /**
     * When a camera move starts the pin is raised by 12; when it stops the presenter decides what
     * happens next through cameraIdle.
     */
    private fun initMapListeners() {
        map.setOnCameraMoveStartedListener { AnimationHelper.moveUp(imgMarkerCentered, 12F) }

        map.setOnCameraIdleListener { presenter.cameraIdle() }
    }

    override fun showSearchThisAreaButton() {
        binding.buttonSearchThisArea.show()

        BrabetixAnalytics.log("GoogleApiCall", Pair("GoogleApiCallType", "PlacePickerMapMoved"))
    }

    /**
     * Moves the pin back to offset 0 after it was raised on camera movement.
     */
    override fun animateToMarkerCentered() {
        AnimationHelper.moveDown(imgMarkerCentered, 0)
    }

    /**
     * The message is chosen by nameTaken and formatted with the place name; only the positive
     * button continues, by asking the presenter for place details with the given place and
     * territory.
     */
    override fun showDialog(placeId: String?, name: String?, nameTaken: Boolean, territoryRowId: String?) {
        val dialog = DialogFragmentStyled.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material)
            .setMessageText(
                getString(
                    if (nameTaken) com.brabetix.core.R.string.place_already_exists
                    else com.brabetix.core.R.string.explore_add_place_to_places_list, name
                )
            )
            .setTitleText(getString(com.brabetix.core.R.string.explore_add_place))
            .setOkButtonText(getString(com.brabetix.core.R.string.yes))
            .setNoButtonText(getString(com.brabetix.core.R.string.no))

        dialog.setListener(object : DialogFragmentListenerImpl() {
            override fun onDialogPositiveClick(dialog: DialogFragment) {
                presenter.requestPlaceDetails(placeId, territoryRowId)
            }
        })

        dialog.isCancelable = true

        // The dialog is skipped while finishing, and is committed allowing state loss so a
        // callback that arrives after state is saved does not throw.
        if (!isFinishing) {
            supportFragmentManager
                .beginTransaction()
                .add(dialog, "dial")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Opens the visit screen for the location id under "LokacijaId" and finishes this activity, so
     * Back does not return to the picker.
     */
    override fun showPlaceDetails(locationId: String?) {
        val i = Intent(this, PlaceVisitActivity::class.java)
        val b = Bundle()

        b.putString("LokacijaId", locationId)

        i.putExtras(b)
        startActivity(i)
        finish()
    }

    override fun showProgress() {
        binding.progress.show()
    }

    override fun hideProgress() {
        binding.progress.hide()
    }

    override fun doneClicked(territory: Territory) {
        // Continues the presenter's place-details flow with the territory the user confirmed in
        // TerritoryDialog.
        presenter.processPlaceDetails(territory.territoryRowId)
    }

    override fun showTerritoryDialog(territories: ArrayList<Territory>) {
        // The dialog is built once and reused, so it keeps the territory list from its first call
        // even if later calls pass another list.
        if (alert == null) {
            alert = TerritoryDialog(this, territories)
        }

        alert?.showDialog(this)
    }
}
