/*
 * Shows the list of places in a bottom sheet that can sit over a map, and acts as the passive view
 * for ClientsPresenter, which decides what to show and calls back through the ClientsView methods.
 * onViewCreated binds the views and builds the adapter before it attaches and starts the
 * presenter. onResume gives the presenter the search observable, and onPause disposes the
 * presenter's work and unregisters the receiver. The map fragment is added only on the first call
 * to showMap; onMapReady then wires the camera, marker and info-window listeners and asks for a
 * reload. Results from the place, place-picker, new-place, settings and schedule screens come back
 * through onActivityResult by request code and mostly end in a reload or refresh.
 */
package com.brabetix.android.ui.client.list

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.ui.IconGenerator
import com.brabetix.android.R
import com.brabetix.android.adapter.PlaceInfoWindowAdapter
import com.brabetix.android.ui.client.nearby.PlacePickerActivity
import com.brabetix.android.ui.client.newplace.NewPlaceActivity
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.android.ui.util.ExpandedBottomSheetBehavior
import com.brabetix.android.ui.util.TagHelper
import com.brabetix.core.R as CoreR
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.ui.RibbonCheckedInAtView
import com.brabetix.core.ui.ToolbarSearchView
import com.brabetix.core.ui.view.FlowLayout
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.ClientHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.MapTypeSwitcherHelper
import com.brabetix.core.util.MarkerClickWithoutMoving
import com.brabetix.core.util.RecycleViewDivider
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.TutorialHelper
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.invisible
import com.brabetix.core.util.extensions.isVisible
import com.brabetix.core.util.extensions.show
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.text.DateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements the map, click, refresh, key and adapter listener interfaces itself, so it can pass
 * `this` to views, the map, the map type switcher and the adapter. All of those callbacks end up
 * in one of the handlers below.
 */
class ClientsFragment : HomeFragment(), OnMapReadyCallback, View.OnClickListener, ClientsView,
    SwipeRefreshLayout.OnRefreshListener, View.OnKeyListener, ClientsAdapter.ClientsAdapterListener {

  /**
   * The Koin viewModel delegate builds the presenter with this fragment as a parameter, and it
   * lives in the fragment's ViewModelStore. It can therefore outlive a destroyed view, which is
   * why flags such as filterOpened and navigateToFilter are kept on it rather than here.
   */
  private val presenter: ClientsPresenter by viewModel { parametersOf(this) }
  private val router: INavigationRouter by inject()

  private lateinit var recyclerClients: RecyclerView
  private lateinit var behavior: ExpandedBottomSheetBehavior<*>
  private lateinit var fabNewClient: FloatingActionButton
  private lateinit var overlayLayout: FrameLayout
  private lateinit var clearTags: ImageButton
  private lateinit var clearAccounts: ImageButton
  private lateinit var clearPlaceDaysFilter: ImageButton
  private lateinit var clearTerritoryFilter: ImageButton
  private lateinit var clearDirectlyAssignedToMe: ImageButton
  private lateinit var clearPlacesWithJobs: ImageButton
  private lateinit var clearAvailableJobs: ImageButton
  private lateinit var searchView: ToolbarSearchView
  private lateinit var cardFabLabel: CardView
  private lateinit var cardFabMiniLabel: CardView
  private lateinit var fabNewClientManually: FloatingActionButton
  private lateinit var frameFabContainer: FrameLayout
  private lateinit var mapContainer: FrameLayout
  private var map: GoogleMap? = null
  /**
   * Maps every marker on the map to the id of its place. A place with jobs has two entries, its
   * pin and its badge, both with the same id, so tapping either info window opens the same place.
   * addMarkersToMap clears it and hideMap replaces it.
   */
  private var mapMarkers: HashMap<Marker, String> = HashMap()
  /**
   * The three location snackbars are kept in fields so that hideSnacksIfShown can dismiss
   * whichever of them is still on screen when selection mode starts.
   */
  private var locationSearchingSnack: Snackbar? = null
  private var locationFoundSnack: Snackbar? = null
  private var locationCantBeFoundSnack: Snackbar? = null
  private var mapTypeSwitcherHelper: MapTypeSwitcherHelper? = null
  private lateinit var imgMarkerCentered: AppCompatImageView
  private lateinit var tags: FlowLayout
  private lateinit var accounts: FlowLayout
  private lateinit var layoutPlacesDaysFilter: LinearLayout
  private lateinit var layoutTerritoryFilter: LinearLayout
  private lateinit var layoutDirectlyAssignedToMe: LinearLayout
  private lateinit var layoutPlacesWithJobs: LinearLayout
  private lateinit var layoutAvailableJobs: LinearLayout
  private lateinit var progress: ProgressBar
  private lateinit var emptyText: TextView
  private lateinit var emptyLayout: RelativeLayout
  private lateinit var textPlaceDaysFilter: TextView
  private lateinit var tagsStatusLayout: LinearLayout
  private lateinit var accountsLayout: LinearLayout
  private lateinit var textTerritoryFilter: TextView
  private lateinit var placesFoundAfterFiltering: TextView
  private lateinit var checkInRibbon: RibbonCheckedInAtView
  /**
   * Stays false until the first camera idle event after the map loads. After that, camera moves
   * lift and drop the centred marker image, and each idle position is reported to the presenter.
   */
  private var mapInitialized: Boolean = false
  private lateinit var layoutManager: LinearLayoutManager
  private lateinit var swipeRefreshClientsLayout: SwipeRefreshLayout
  private lateinit var adapterRecycle: ClientsAdapter
  private var menu: Menu? = null
  private var broadcastManager: LocalBroadcastManager? = null
  private var gpsBroadcastReceiver: BroadcastReceiver? = null
  /**
   * Holds the disposables that the presenter hands over through addDisposable. It is null until
   * onViewCreated, so anything added earlier is dropped. It is recreated for each new view and
   * disposed in onDestroy.
   */
  private var compositeDisposableCheckBox: CompositeDisposable? = null

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.clients_fragment, container, false)
  }

  override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
    super.onViewCreated(v, savedInstanceState)
    // Called first, before any view work; onResume later calls presenter.logPlacesScreenLoad.
    presenter.startCountingPlacesScreenLoad()

    // Get views
    swipeRefreshClientsLayout = v.findViewById(R.id.swipeRefreshClientsLayout)
    searchView = v.findViewById(R.id.searchView)
    fabNewClient = v.findViewById(R.id.fabNewClient)
    overlayLayout = v.findViewById(R.id.overlayLayout)
    clearTags = v.findViewById(R.id.clearTags)
    clearAccounts = v.findViewById(R.id.clearAccounts)
    clearPlaceDaysFilter = v.findViewById(R.id.clearPlaceDaysFilter)
    clearTerritoryFilter = v.findViewById(R.id.clearTerritoryFilter)
    clearDirectlyAssignedToMe = v.findViewById(R.id.clearDirectlyAssignedToMe)
    clearPlacesWithJobs = v.findViewById(R.id.clearPlacesWithJobs)
    clearAvailableJobs = v.findViewById(R.id.clearAvailableJobs)
    recyclerClients = v.findViewById(R.id.recyclerClients)
    cardFabLabel = v.findViewById(R.id.cardFabLabel)
    cardFabMiniLabel = v.findViewById(R.id.cardFabMiniLabel)
    fabNewClientManually = v.findViewById(R.id.fabNewClientManually)
    frameFabContainer = v.findViewById(R.id.frameFabContainer)
    mapContainer = v.findViewById(R.id.mapContainer)
    imgMarkerCentered = v.findViewById(R.id.imgMarkerCentered)
    tags = v.findViewById(R.id.tags)
    accounts = v.findViewById(R.id.accounts)
    layoutPlacesDaysFilter = v.findViewById(R.id.layoutPlacesDaysFilter)
    layoutTerritoryFilter = v.findViewById(R.id.layoutTerritoryFilter)
    layoutDirectlyAssignedToMe = v.findViewById(R.id.layoutDirectlyAssignedToMe)
    layoutPlacesWithJobs = v.findViewById(R.id.layoutPlacesWithJobs)
    layoutAvailableJobs = v.findViewById(R.id.layoutAvailableJobs)
    progress = v.findViewById(R.id.progress)
    emptyText = v.findViewById(R.id.emptyText)
    emptyLayout = v.findViewById(R.id.emptyLayout)
    textPlaceDaysFilter = v.findViewById(R.id.textPlaceDaysFilter)
    tagsStatusLayout = v.findViewById(R.id.tagsStatusLayout)
    accountsLayout = v.findViewById(R.id.accountLayout)
    textTerritoryFilter = v.findViewById(R.id.textTerritoryFilter)
    placesFoundAfterFiltering = v.findViewById(R.id.placesFoundAfterFiltering)
    checkInRibbon = v.findViewById(R.id.ribbonCheckedIn)
    // requireView() cannot fail here because onViewCreated runs after the fragment's view has been
    // set.
    val navController = Navigation.findNavController(
        requireView()
    )

    // Makes the places list graph the top-level destination, so the toolbar wired below shows no
    // Up arrow while this screen is showing.
    val appBarConfiguration = AppBarConfiguration.Builder(
        R.id.brabetix_module_places_list_nav_graph
    )
        .build()
    val toolbar = requireView()
        .findViewById<Toolbar>(
            R.id.toolbar
        )
    NavigationUI.setupWithNavController(toolbar!!, navController, appBarConfiguration)

    // The result is cast, so the sheet's behavior must be an ExpandedBottomSheetBehavior or a
    // ClassCastException is thrown. hideMap and showMapContainerAndBehavior rely on its
    // setScrollable.
    behavior =
      ExpandedBottomSheetBehavior.from(swipeRefreshClientsLayout) as ExpandedBottomSheetBehavior<*>
    activity?.setTitle(CoreR.string.drawer_menu_clients)
    // The adapter must exist before presenter.start and onCreateOptionsMenu run, because
    // addPlaces, clearList and menuCreatedCheckIcons all read adapterRecycle.
    addRecyclerAdpater()
    addOnClickListeners()
    // The root view has to be focusable in touch mode and focused, or onKey never receives key
    // events to forward to the presenter.
    v.isFocusableInTouchMode = true
    v.requestFocus()
    v.setOnKeyListener(this)

    swipeRefreshClientsLayout.setOnRefreshListener(this)
    swipeRefreshClientsLayout.setColorSchemeResources(
        CoreR.color.blue, CoreR.color.red, CoreR.color.turqouise, CoreR.color.orange
    )

    broadcastManager = LocalBroadcastManager.getInstance(v.context)
    // The fragment instance and this field survive when the view is rebuilt, for example after
    // coming back from the back stack, so the previous composite is disposed before a fresh one
    // replaces it.
    compositeDisposableCheckBox?.dispose()
    compositeDisposableCheckBox = CompositeDisposable()
    val bundle = arguments
    // True only when the arguments ask for the filter with "place_list_filter" and the presenter
    // has not already opened it. Without the filterOpened check, every return from the filter
    // screen would rebuild the view and open the filter again.
    presenter.navigateToFilter =
      bundle != null && bundle.getBoolean("place_list_filter", false) &&
          !presenter.filterOpened

    // Attached before start so the presenter can call back into the view while it starts. The next
    // call tells the presenter whether the map container is currently showing.
    presenter.attachView(this)
    presenter.start()
    presenter.checkIfNewVisitsNeedDownload()
    presenter.setMapViewVisible(mapContainer.isVisible())
    if (presenter.navigateToFilter) {
      // Set before navigating, so the onViewCreated that runs on return sees filterOpened and does
      // not navigate again.
      presenter.filterOpened = true
      val action =
        ClientsFragmentDirections.actionOpenClientsFilterFragment()
      findNavController().navigate(action)
    }
  }

  override fun onResume() {
    super.onResume()
    // Each resume hands over the search field's observable again. This is paired with
    // presenter.dispose in onPause.
    presenter.resume(searchView.returnSearchObservable())
    // Invalidating rebuilds the menu, which ends in menuCreatedCheckIcons; the presenter then
    // picks the items through the add*MenuItem and add*Icon methods.
    setHasOptionsMenu(true)
    activity?.invalidateOptionsMenu()
    presenter.logPlacesScreenLoad()
  }

  override fun onPause() {
    super.onPause()
    // Stops the presenter work started in onResume; the map is then marked inactive and the
    // presenter's first-time flag is set for the next resume.
    presenter.dispose()
    if (gpsBroadcastReceiver != null) {
      broadcastManager?.unregisterReceiver(gpsBroadcastReceiver!!)
    }
    presenter.setMapViewInactive()
    presenter.setFirstTimeCalled()
  }

  override fun onStop() {
    super.onStop()
    presenter.pause()
  }

  override fun onDestroy() {
    super.onDestroy()
    compositeDisposableCheckBox?.dispose()

    // onDestroy can run without onViewCreated ever assigning searchView, so the isInitialized
    // check keeps the lateinit access from throwing. A visible search field is hidden and cleared.
    if (this::searchView.isInitialized && searchView.visibility == View.VISIBLE) {
      searchView.invisible()
      searchView.setText("")
    }
  }

  override fun onCreateOptionsMenu(
      menu: Menu,
      inflater: MenuInflater
  ) {
    super.onCreateOptionsMenu(menu, inflater)
    // Stored so that the icon methods the presenter calls later can add items. Until the first
    // menu is created, menu is null and those methods do nothing.
    this.menu = menu

    // Hands the current number of list rows to the presenter, which answers by calling the menu
    // methods below to fill this fresh menu.
    presenter.menuCreatedCheckIcons(adapterRecycle.itemCount)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Item ids are the companion constants used when the items were added. Only the non-search
    // branch hides the keyboard, so opening search leaves it up.
    if (item.itemId == SEARCH_MENU) {
      //Search icon
      searchView.show()
    } else {
      when {
        item.itemId == FILTER_MENU -> {
          //Filter icon
          presenter.filterOpened = true
          val navController = findNavController()
          val action =
            ClientsFragmentDirections.actionOpenClientsFilterFragment()
          navController.navigate(action)
        }

        // The value mapClicked returns is passed straight to setMapViewVisible, which switches
        // between map and list.
        item.itemId == MAP_LIST_MENU -> presenter.setMapViewVisible(presenter.mapClicked())
        item.itemId == SCHEDULE_A_VISIT_MENU -> { //Schedule visit
          BrabetixAnalytics.log("multiple_places_selected")
          val placeIDs = adapterRecycle.getAllSelectedPlaceIds()
          // With no places selected, selection mode is switched off and the toolbar is restored
          // instead of opening an empty visit plan.
          if (!placeIDs.isEmpty()) openEditScheduleItemActivity(placeIDs) else {
            presenter.isSelectingActivated = false
            removeSelectedItemsChangeToolbar()
          }
        }
      }

      ViewHelper.hideSoftKeyboard(activity, view)
    }
    return super.onOptionsItemSelected(item)
  }

  override fun addSearchMenuIcon() {
    // Each call adds a new item, so these methods are meant to run once per menu rebuild. The
    // orders 0, 1 and 2 keep search, filter and map/list in that sequence.
    menu?.add(0, SEARCH_MENU, 0, CoreR.string.clients_search)
        ?.setIcon(CoreR.drawable.search_icon_white)
        ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
  }

  /**
   * Shared by the on and off filter variants; only the icon set by the caller differs.
   */
  private fun filterIcon(): MenuItem? {
    val item = menu?.add(0, FILTER_MENU, 1, CoreR.string.filter_title)
    item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    return item
  }

  override fun addFilterIconFilterIsOn() {
    filterIcon()?.setIcon(R.drawable.ic_filter_on)
  }

  override fun addFilterIconFilterIsOff() {
    filterIcon()?.setIcon(R.drawable.ic_filter_off)
  }

  private fun mapListIcon(): MenuItem? {
    // The title stays "Map" in both states. Only the icon chosen by addListMenuItem or
    // addMapMenuItem shows which view the item switches to.
    val item = menu?.add(0, MAP_LIST_MENU, 2, "Map")
    item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    return item
  }

  override fun addListMenuItem() {
    mapListIcon()?.setIcon(R.drawable.ic_list_view)
  }

  override fun addMapMenuItem() {
    mapListIcon()?.setIcon(R.drawable.ic_map)
  }

  override fun clearMenuAndaddScheduleVisitMenuItem() {
    // Removes every item, so selection mode shows only the schedule action; the next invalidate
    // rebuilds the normal items.
    menu?.clear()
    menu?.add(0, SCHEDULE_A_VISIT_MENU, 0, CoreR.string.schedule_a_visit)
        ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
  }

  override fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      // Whatever the result code, the picker flow ends by fading the main FAB back in, hiding the
      // overlay and reloading.
      PLACE_PICKER_REQUEST -> {
        AnimationHelper.fadeInView(fabNewClient, 0f, 1f, 0)
        overlayLayout.hide()
        presenter.reload()
      }
      // 121 is the request code openNewPlaceActivity uses. On success, the new place's visit
      // screen opens with the first id from the "results" list. If no list came back, the screen
      // opens without a LokacijaId. A failing start only prints a stack trace, and the reload runs
      // for any result code.
      121 -> {
        // A newly created place is opened right away
        if (resultCode == Activity.RESULT_OK) {
          val intent = Intent(activity, PlaceVisitActivity::class.java)
          val bundle = Bundle()
          val results = data?.extras?.getStringArrayList("results")
          if (results != null) {
            bundle.putString("LokacijaId", results[0])
          }
          intent.putExtras(bundle)
          try {
            startActivity(intent)
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        presenter.reload()
      }
      // 125 is the code the location-settings snackbar action uses, so returning from system
      // settings triggers a refresh.
      125 -> presenter.refresh()
      REQUEST_PLACE_OPEN -> if (resultCode == Activity.RESULT_OK) {
        // The visit screen returns the row's position and id. A position of -1 or a missing id
        // means nothing is updated; for example position 4 with id "x" updates row 4 in place
        // without a full reload.
        val lokacijaPosition = data?.getIntExtra("LokacijaPosition", -1)
        val lokacijaId: String? = data?.getStringExtra("LokacijaId")
        if (lokacijaPosition != null && lokacijaPosition != -1 && !lokacijaId.isNullOrEmpty()) {
          // True only when the config has projects and LaunchDarklyHelper.isProjectsJobsBoard() is
          // on; it is passed to the presenter along with the edited row.
          val isSelecting = ConfigHelper.getInstance()
              .hasProjects() && LaunchDarklyHelper.isProjectsJobsBoard()
          presenter.updateItemIfEdited(lokacijaId, lokacijaPosition, isSelecting)
        }
      }
      SCHEDULE_A_VISIT_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
        // A saved visit plan ends selection mode and restores the normal screen.
        updateView()
      }
    }
  }

  private fun addOnClickListeners() {
    // All seven clear buttons share onClick, which tells them apart by view id.
    clearTags.setOnClickListener(this)
    clearAccounts.setOnClickListener(this)
    clearPlaceDaysFilter.setOnClickListener(this)
    clearTerritoryFilter.setOnClickListener(this)
    clearDirectlyAssignedToMe.setOnClickListener(this)
    clearPlacesWithJobs.setOnClickListener(this)
    clearAvailableJobs.setOnClickListener(this)
  }

  private fun addRecyclerAdpater() {
    layoutManager = LinearLayoutManager(activity)
    // The note and visit-plan flags are read from the presenter once, when the adapter is built,
    // so they stay fixed for that view's lifetime.
    adapterRecycle = ClientsAdapter(
        this,
        presenter.getShouldShowPlaceNote(),
        presenter.hasVisitPlans()
    )
    recyclerClients.layoutManager = layoutManager
    recyclerClients.adapter = adapterRecycle
    recyclerClients.addItemDecoration(RecycleViewDivider(resources))
  }

  override fun onRefresh() {
    presenter.onRefresh()
  }

  /**
   * Reports the last visible row on every scroll so the presenter can decide when to load more. It
   * is attached only through enableScrollListener, which leaves paging under the presenter's
   * control.
   */
  private val endReachedListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
      presenter.onScrolled(layoutManager.findLastVisibleItemPosition())
    }
  }

  override fun onKey(
      v: View,
      keyCode: Int,
      event: KeyEvent
  ): Boolean {
    // Every key event goes to the presenter, and its return value decides whether the event counts
    // as consumed.
    return presenter.onKeyPressed(keyCode)
  }

  private fun openPlacePicker() {
    presenter.openPlacePicker()
  }

  override fun addPlaceByPlacePicker() {
    // Collapses the FAB menu but keeps the overlay and leaves the main FAB unclickable. It then
    // restores the "+" icon and the expand handler before the presenter checks connectivity and
    // calls openPlacePickerActivity or cantOpenPlacePickerActivity.
    collapseFABs(allowFabClick = false, hideOverlay = false)
    fabNewClient.setOnClickListener { expandFABs() }
    fabNewClient.setImageResource(CoreR.drawable.ic_add_24dp)
    presenter.checkInternetAndOpenPlacePicker()
  }

  override fun openPlacePickerActivity() {
    showProgress()
    BrabetixAnalytics.log("button_action_log",
        Pair.create(
            "button_action_log_type", "ClientsFragment - Pick from map"
        ))
    // Started with PLACE_PICKER_REQUEST, so onActivityResult restores the FAB, hides the overlay
    // and reloads afterwards.
    startActivityForResult(
        Intent(activity, PlacePickerActivity::class.java), PLACE_PICKER_REQUEST
    )
  }

  override fun cantOpenPlacePickerActivity() {
    // Undoes the expanded-FAB look, since the picker never opened, and tells the user there is no
    // connection.
    AnimationHelper.fadeOutView(overlayLayout, 1f, 0f)
    AnimationHelper.fadeInView(fabNewClient, 0f, 1f, 0)
    Toast.makeText(activity,
        CoreR.string.visit_no_internet_connection,
        Toast.LENGTH_SHORT
    )
        .show()
  }

  private fun expandFABs() {
    // The presenter records the overlay as visible before anything animates. The labels are made
    // invisible and re-laid out so they start from zero before fading in. While expanded, the main
    // FAB and its label open the place picker, the mini FAB and its label add a place manually,
    // and a tap on the overlay collapses everything.
    presenter.overlayVisible = true
    cardFabLabel.invisible()
    cardFabLabel.requestLayout()
    cardFabMiniLabel.invisible()
    cardFabMiniLabel.requestLayout()
    AnimationHelper.switchFabIcon(fabNewClient, R.drawable.ic_my_location_explore)
    AnimationHelper.expandFab(fabNewClientManually)
    AnimationHelper.fadeInView(overlayLayout, 0f, 1f, 0)
    AnimationHelper.fadeInView(cardFabMiniLabel, 0f, 1f, 300)
    AnimationHelper.fadeInView(cardFabLabel, 0f, 1f, 150)
    fabNewClient.setOnClickListener { openPlacePicker() }
    cardFabLabel.setOnClickListener { openPlacePicker() }
    fabNewClientManually.setOnClickListener { addPlaceManually() }
    cardFabMiniLabel.setOnClickListener { addPlaceManually() }
    overlayLayout.setOnClickListener { collapseFABs(allowFabClick = true, hideOverlay = true) }
  }

  private fun collapseFABs(
      allowFabClick: Boolean,
      hideOverlay: Boolean
  ) {
    // The presenter decides which of the animate*, collapse* and fadeOut* view methods to call
    // back, based on the two flags.
    presenter.collapseFABs(
        allowFabClick, hideOverlay
    )
  }

  override fun hideMap() {
    // An expanded, non-scrollable sheet lets the list fill the screen while the map is hidden. The
    // FAB container moves back to its rest position, and the camera location handed to the
    // presenter is cleared.
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    behavior.setScrollable(false)
    frameFabContainer.animate()
        .translationY(0f)
        .setInterpolator(DecelerateInterpolator())
        .start()
    presenter.setMapLocationParam(null)

    // Hide User's Location Marker
    val context = frameFabContainer.context
    // GoogleMap.setMyLocationEnabled throws a SecurityException without location permission, so
    // the blue dot is switched off only when ACCESS_FINE_LOCATION is granted.
    if (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    ) map?.isMyLocationEnabled = false

    // Markers are removed and the lookup table is replaced, but the map object is kept so that
    // showMap reuses it instead of adding a second fragment.
    map?.clear()
    mapMarkers = HashMap()
    activity?.invalidateOptionsMenu()
    AnimationHelper.fadeOutView(mapContainer, 1f, 0f)
  }

  private fun showMapAgain() {
    showMapContainerAndBehavior()
  }

  private fun showMapContainerAndBehavior() {
    // A collapsed, scrollable sheet leaves the map visible above the list peek. The FAB container
    // is lifted by 70% of the peek height so the FAB clears the sheet; for example, a 200 px peek
    // moves it up by 140 px.
    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    behavior.setScrollable(true)
    frameFabContainer.animate()
        .translationY(
            -(resources.getDimensionPixelSize(CoreR.dimen.places_peek_height) * 0.7).toFloat()
        )
        .setInterpolator(AccelerateInterpolator())
        .start()
    activity?.invalidateOptionsMenu()
    mapContainer.show()
    AnimationHelper.fadeInView(mapContainer, 0f, 1f, 0)
  }

  override fun showMap() {
    BrabetixAnalytics.log("button_action_log",
        Pair.create(
            "button_action_log_type", "ClientsFragment - Show map"
        ))
    showMapContainerAndBehavior()

    // Init map if not initialized yet
    if (map == null) {
      // On the first call, a SupportMapFragment is added into R.id.map. Pending transactions are
      // executed right away so the fragment is attached before getMapAsync, and onMapReady then
      // shows the location and reloads.
      val mapFragment = SupportMapFragment()
      val fragmentTransaction =
        childFragmentManager.beginTransaction()
      fragmentTransaction.add(R.id.map, mapFragment, "map")
      fragmentTransaction.commit()
      childFragmentManager.executePendingTransactions()
      mapFragment.getMapAsync(this)
      BrabetixAnalytics.log(
          "GoogleApiCall",
          Pair.create(
              "GoogleApiCallType", "MapView"
          )
      )
    } else {
      // When the map already exists, the location dot is re-enabled and a reload redraws the
      // markers that hideMap cleared.
      showUsersLocationOnMap()
      //Update map with markers , etc..
      presenter.reload()
    }
  }

  override fun onMapReady(googleMap: GoogleMap) {
    map = googleMap
    // The map can arrive after the view is gone, so the type switcher is created only while a view
    // exists; later calls go through the nullable field.
    if (view != null) {
      mapTypeSwitcherHelper = MapTypeSwitcherHelper(map, view, this)
    }
    showUsersLocationOnMap()
    // Camera movement lifts the centred marker image, but not during the map's first settling,
    // while mapInitialized is still false.
    map?.setOnCameraMoveStartedListener {
      if (mapInitialized) {
        AnimationHelper.moveUp(imgMarkerCentered, 12f)
      }
    }
    map?.setOnCameraIdleListener {
      // The first idle event only marks the map as initialized
      if (mapInitialized) {
        AnimationHelper.moveDown(imgMarkerCentered, 0)
        // The current camera target is copied into a GPS value and handed to the presenter as the
        // map location.
        val cameraTarget = GPS()
        cameraTarget.latitude = map?.cameraPosition?.target?.latitude
        cameraTarget.longitude = map?.cameraPosition?.target?.longitude
        // Both coordinates are truncated to Int before the test, so a target is dropped only when
        // both truncate to 0. For example, 0.5, 0.3 becomes 0, 0 and is skipped, while 45.8, 15.9
        // is reported.
        if (cameraTarget.latitude.toInt() != 0 || cameraTarget.longitude.toInt() != 0) presenter.setMapLocationParam(
            cameraTarget
        )
      } else {
        mapInitialized = true
      }
    }
    map?.setOnMarkerClickListener(MarkerClickWithoutMoving(true))
    map?.setOnInfoWindowClickListener {
      val properties: MutableMap<String, Any> = HashMap()
      // The tag is the job count that addMarkersToMap put on pin markers. Badge markers get no
      // tag, so their clicks log a count of 0.
      properties["countOfJobs"] = it.tag as Int? ?: 0
      BrabetixAnalytics.logTrack(
          "Selected place on map", "Jobs", properties
      )
      // The place id comes from mapMarkers; a marker missing from the table passes null to
      // openPlaceWithId.
      ClientHelper.openPlaceWithId(activity, mapMarkers[it])
    }
    if (map != null) {
      val context = requireContext()
      map?.setInfoWindowAdapter(PlaceInfoWindowAdapter(context))
    }
    // With no rows in the list there is nothing to plot, so the type switcher setup and the reload
    // are skipped.
    if (adapterRecycle.itemCount == 0) {
      return
    }
    mapTypeSwitcherHelper?.doOnMapLoad(mapContainer)
    presenter.reload()
  }

  override fun setListBehaviorOnMapVisible() {
    // Acts only when the presenter says the map view is active and the map exists. It shows the
    // map again, collapses the sheet and clears filterOpened so the filter can be opened again.
    if (presenter.mapViewActive && map != null) {
      showMapAgain()
      behavior.state = BottomSheetBehavior.STATE_COLLAPSED
      presenter.filterOpened = false
    }
  }

  private fun showUsersLocationOnMap() {
    val context = context
    if (context != null && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    ) {
      // Show User's Location Marker
      map?.isMyLocationEnabled = true
    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      // Each clear button removes or hides its own label and reloads with only that filter
      // cleared, passed as a named argument. Clearing "places with jobs" also clears "available
      // jobs", because that filter is hidden along with it.
      R.id.clearTags -> {
        tags.removeAllViews()
        presenter.initParamsAndLoadPlaces(
            clearFilterTagsStatus = true
        )
      }
      R.id.clearPlaceDaysFilter -> {
        layoutPlacesDaysFilter.hide()
        presenter.initParamsAndLoadPlaces(
            clearFilterNumberOfDays = true
        )
      }
      R.id.clearTerritoryFilter -> {
        layoutTerritoryFilter.hide()
        presenter.initParamsAndLoadPlaces(
            clearTerritoryFilter = true
        )
      }
      R.id.clearDirectlyAssignedToMe -> {
        layoutDirectlyAssignedToMe.hide()
        presenter.initParamsAndLoadPlaces(
            clearDirectlyAssignedToMeFilter = true
        )
      }
      R.id.clearPlacesWithJobs -> {
        layoutPlacesWithJobs.hide()
        layoutAvailableJobs.hide()
        presenter.initParamsAndLoadPlaces(
            clearPlacesWithJobs = true,
            clearAvailableJobs = true
        )
      }
      R.id.clearAvailableJobs -> {
        layoutAvailableJobs.hide()
        presenter.initParamsAndLoadPlaces(
            clearAvailableJobs = true
        )
      }
      R.id.clearAccounts -> {
        accounts.removeAllViews()
        presenter.initParamsAndLoadPlaces(
            clearAccounts = true
        )
      }
      // The map type buttons reach this handler because MapTypeSwitcherHelper was given this
      // fragment as its listener.
      CoreR.id.googleMapTypeButtonRoad -> {
        mapTypeSwitcherHelper?.roadButtonClicked()
      }
      CoreR.id.googleMapTypeButtonSatellite -> {
        mapTypeSwitcherHelper?.satelliteButtonClick()
      }
    }
  }

  override fun showSnackbarSearchingForLocation() {
    val view = view
    // A snackbar needs a view to anchor to, so nothing is shown after the view is destroyed. This
    // one is indefinite and stays until it is dismissed.
    if (view != null) {
      locationSearchingSnack = Snackbar.make(
          view, getString(CoreR.string.explore_progress_text), BaseTransientBottomBar.LENGTH_INDEFINITE
      )
      locationSearchingSnack?.show()
    }
  }

  override fun showSnackbarLocationFound() {
    val view = view
    if (view != null) {
      // Also indefinite; its refresh action hands control back to the presenter.
      locationFoundSnack = Snackbar.make(
          view,
          getString(CoreR.string.location_found),
          BaseTransientBottomBar.LENGTH_INDEFINITE
      )
          .setActionTextColor(ContextCompat.getColor(view.context, CoreR.color.orange))
          .setAction(CoreR.string.main_refresh) {
            presenter.locationFoundRefreshClicked()
          }
      locationFoundSnack?.show()
    }
  }

  override fun showSnackbarCantFindLocation() {
    val view = view
    if (view != null) {
      locationCantBeFoundSnack = Snackbar.make(
          view,
          getString(CoreR.string.location_no_gps), BaseTransientBottomBar.LENGTH_LONG
      )
          .setActionTextColor(ContextCompat.getColor(view.context, CoreR.color.orange))
          .setAction(CoreR.string.system_settings) {
            val intent =
              Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // Opens the system location settings with code 125, so onActivityResult refreshes when
            // the user comes back.
            startActivityForResult(intent, 125)
          }
      locationCantBeFoundSnack?.show()
    }
  }

  override fun showProgress() {
    progress.show()
  }

  override fun hideProgress() {
    progress.hide()
    // Also stops the pull-to-refresh spinner, so a load started by swiping ends the same way as
    // any other load.
    swipeRefreshClientsLayout.isRefreshing = false
  }

  override fun showEmptyScreenNoData() {
    showEmptyScreen()
    emptyText.setText(CoreR.string.clients_data_empty)
  }

  override fun showEmptyScreenNoSearchData() {
    showEmptyScreen()
    emptyText.setText(CoreR.string.clients_search_empty)
  }

  private fun showEmptyScreen() {
    // The menu is rebuilt so the presenter can pick the items that suit an empty list.
    activity?.invalidateOptionsMenu()
    emptyLayout.show()
  }

  override fun hideEmptyScreen() {
    emptyLayout.hide()
  }

  override fun showTutorialHasPlaces() {
    TutorialHelper.showPlacesTutorial(
        activity,
        fabNewClient
    ) { onItemClick(0) }
  }

  override fun showTutorialPlacesEmptyNetworkPlayServiceAvailable() {
    TutorialHelper.showPlacesTutorial(
        activity,
        fabNewClient
    ) { openPlacePicker() }
  }

  override fun showTutorialPlacesEmptyNetworkPlayServiceNotAvailable() {
    TutorialHelper.showPlacesTutorial(
        activity, fabNewClient
    ) { addPlaceManually() }
  }

  override fun hideNumberOfDaysFilterLabel() {
    layoutPlacesDaysFilter.hide()
  }

  override fun showNumberOfDaysFilterLabel() {
    layoutPlacesDaysFilter.show()
  }

  override fun numberOfDaysFilterMoreThan(numberOfDays: Int) {
    // The localised text is formatted with the day count, so for example 30 fills the "more than"
    // template with 30.
    textPlaceDaysFilter.text = LokaliseHelper.getInstance()
        .getStringFromLokalise(
            CoreR.string.last_check_in_more_than, numberOfDays
        )
  }

  override fun numberOfDaysFilterLessThan(numberOfDays: Int) {
    textPlaceDaysFilter.text = LokaliseHelper.getInstance()
        .getStringFromLokalise(
            CoreR.string.last_check_in_less_than, numberOfDays
        )
  }

  override fun addTag(tag: String) {
    // A label is built with the activity as context and skipped while the fragment is detached.
    // Tags and statuses share the same FlowLayout and container, so clearTagsAndStatus removes
    // both.
    activity?.let {
      tags.addView(
          TagHelper.getNewTagLabel(tag, null, it)
      )
      tagsStatusLayout.show()
    }
  }

  override fun addAccounts(account: String) {
    activity?.let {
      accounts.addView(
          TagHelper.getNewTagLabel(account, null, it)
      )
      accountsLayout.show()
    }
  }

  override fun addStatus(status: String) {
    activity?.let {
      tags.addView(
          TagHelper.getStatusLabel(status, null, it)
      )
      tagsStatusLayout.show()
    }
  }

  override fun addTerritoryFilter(territoryName: String?) {
    layoutTerritoryFilter.show()
    // A null territory name leaves the label visible but empty.
    textTerritoryFilter.text = territoryName
  }

  override fun addDirectlyAssignedToMe() {
    layoutDirectlyAssignedToMe.show()
  }

  override fun hideTerritoryFilter() {
    layoutTerritoryFilter.hide()
  }

  override fun hideDirectlyAssignedToMeFilter() {
    layoutDirectlyAssignedToMe.hide()
  }

  override fun addPlacesWithJobsFilter() {
    layoutPlacesWithJobs.show()
  }

  override fun hidePlacesWithJobsFilter() {
    layoutPlacesWithJobs.hide()
  }

  override fun addAvailableJobsFilter() {
    layoutAvailableJobs.show()
  }

  override fun hideAvailableJobsFilter() {
    layoutAvailableJobs.hide()
  }

  override fun clearTagsAndStatus() {
    tags.removeAllViews()
    tagsStatusLayout.hide()
  }

  override fun clearAccounts() {
    accounts.removeAllViews()
    accountsLayout.hide()
  }

  override fun addingPlacesAllowedPlayServicesAvailableHasGooglePlaces() {
    // The presenter picks one of these three FAB setups: expand into the picker and manual
    // options, go straight to manual entry, or hide the FAB.
    fabNewClient.setOnClickListener { expandFABs() }
  }

  override fun addingPlacesAllowedNoServicesAndNoGooglePlaces() {
    fabNewClient.setOnClickListener { addPlaceManually() }
  }

  override fun addingPlacesNotAllowed() {
    fabNewClient.hide()
  }

  override fun showFabForAddingPlaces() {
    fabNewClient.show()
  }

  private fun addPlaceManually() {
    presenter.addPlaceManually()
  }

  override fun createDialogTerritoriesUnavailable() {
    val builder = AlertDialog.Builder(activity)
    builder.setMessage(getString(CoreR.string.adding_place_territory_unavailable_message))
    builder.setPositiveButton(getString(CoreR.string.ok)) { dialog, _ -> dialog.cancel() }
    builder.create()
        .show()
  }

  override fun showToastHierarchyActiveButNoTerritory() {
    Toast.makeText(
        activity, getString(CoreR.string.adding_place_hierarchy_active_no_territory),
        Toast.LENGTH_LONG
    )
        .show()
  }

  override fun addPlaces(places: List<LokacijaListView>) {
    // Rows go to the adapter, and the menu is rebuilt because some items depend on the row count.
    adapterRecycle.addItems(places)
    activity?.invalidateOptionsMenu()
  }

  override fun addMarkersToMap(
      places: List<LokacijaListView>,
      zoomToFit: Boolean
  ) {
    // Nothing happens until onMapReady has set the map; the presenter reloads from there, so the
    // markers are drawn then. Each call clears both the map and the lookup table and then rebuilds
    // them from places.
    if (map != null) {
      map?.clear()
      mapMarkers.clear()

      // Add places
      val latLngsToZoomFit = LatLngBounds.Builder()
      val pinIcon = ViewHelper.getBitmapDescriptor(CoreR.drawable.ic_place_pin)
      for (lokacijaListView in places) {
        // A place is skipped when either coordinate is exactly 0.0; for example 45.0, 0.0 gets no
        // marker.
        if (lokacijaListView.latitude == 0.0 || lokacijaListView.longitude == 0.0) {
          continue
        }
        val newMarker = map!!.addMarker(
            MarkerOptions().position(
                LatLng(
                    lokacijaListView.latitude, lokacijaListView.longitude
                )
            )
                .icon(pinIcon)
                .title(lokacijaListView.naziv)
                .snippet(lokacijaListView.adresa)
        )
        // The job count is stored as the marker's tag for the info-window click analytics.
        newMarker?.tag = lokacijaListView.numberOfJobs
        if (newMarker != null) {
          mapMarkers[newMarker] = lokacijaListView.id
          latLngsToZoomFit.include(newMarker.position)
        }
        // A place with jobs gets a second marker at the same point. Its anchor of 0.0, 1.5 puts
        // the icon's left edge at the point and lifts the icon one and a half of its heights, so
        // the badge sits above and to the right of the pin.
        if (lokacijaListView.numberOfJobs > 0) {
          val iconFactory = IconGenerator(requireContext())
          iconFactory.setTextAppearance(CoreR.style.iconGenText)
          iconFactory.setBackground(
              ResourcesCompat.getDrawable(
                  resources, R.drawable.rounded_view_black, null
              )
          )

          //Display number of jobs on top of marker
          val iconJobs = iconFactory.makeIcon(presenter.setJobsText(lokacijaListView))
          val jobsBadgeMarker = map!!.addMarker(
              MarkerOptions().position(
                  LatLng(
                      lokacijaListView.latitude, lokacijaListView.longitude
                  )
              )
                  .icon(BitmapDescriptorFactory.fromBitmap(iconJobs))
                  .anchor(0.0f, 1.5f)
          )
          if (jobsBadgeMarker != null) {
            mapMarkers[jobsBadgeMarker] = lokacijaListView.id
            latLngsToZoomFit.include(jobsBadgeMarker.position)
          }
        }
      }

      // Zoom Fit
      if (zoomToFit && mapMarkers.size > 0) {
        map!!.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                latLngsToZoomFit.build(),
                ViewHelper.getPixelFromDP(12f, activity)
                    .toInt()
            )
        )
      }
    }
  }

  override fun clearList() {
    // Clears only the list rows; map markers are handled separately by addMarkersToMap.
    adapterRecycle.clearItems()
  }

  override fun showDistances(show: Boolean) {
    adapterRecycle.showDistance = show
  }

  override fun enableScrollListener() {
    // Cleared first, so repeated calls never leave the same listener attached twice.
    recyclerClients.clearOnScrollListeners()
    recyclerClients.addOnScrollListener(endReachedListener)
  }

  override fun disableScrollListener() {
    recyclerClients.clearOnScrollListeners()
  }

  override fun showCheckInRibbon(visit: Obilazak) {
    // Any running timer is disposed before a new one starts, so a repeat call does not run two.
    // Both clock and timer are set only when the start time is present. A tap on the ribbon uses
    // lokacijaId.
    checkInRibbon.showRibbonLayout()
    checkInRibbon.setCheckedInPlaceName(visit.lokacijaNaziv)
    val dateVisitWasCreated = visit.datumVrijemePoc
    if (dateVisitWasCreated != null) {
      checkInRibbon.disposeRibbonCheckInTimer()
      checkInRibbon.setClockTime(dateVisitWasCreated)
      checkInRibbon.startRibbonCheckInTimer(dateVisitWasCreated)
    }
    checkInRibbon.setOnRibbonClickListener(visit.lokacijaId)
  }

  override fun hideCheckInRibbon() {
    checkInRibbon.hideRibbonLayout()
  }

  override fun updateItemOnPosition(
      lokacijaListView: LokacijaListView,
      position: Int
  ) {
    adapterRecycle.updateItem(position, lokacijaListView)
  }

  private fun hideSnacksIfShown() {
    locationSearchingSnack?.dismiss()
    locationFoundSnack?.dismiss()
    locationCantBeFoundSnack?.dismiss()
  }

  override fun onLongClickOrSelectCheckBox(isChecked: Boolean): Boolean {
    // Passes the search field's visibility so the presenter can take it into account when starting
    // or changing selection.
    return presenter.onLongClickorSelectCheckBox(isChecked, searchView.visibility)
  }

  override fun openPlaceVisitActivity(
      placeId: String,
      showTasks: Boolean
  ) {
    val intent = Intent(activity, PlaceVisitActivity::class.java)
    intent.putExtra("LokacijaId", placeId)
    intent.putExtra("open_schedule_tasks", showTasks)
    // No position extra is sent, so onActivityResult updates a row only if the returned data
    // carries one.
    startActivityForResult(intent, REQUEST_PLACE_OPEN)
  }

  override fun updateView() {
    // Leaves selection mode and undoes selectingForScheduleVisitActive: the clear buttons come
    // back, the FAB returns only if adding is allowed, and the count resets. A search field that
    // still has text and was GONE is shown again. Finally the flag and menu are reset, every row
    // is unselected and pull-to-refresh is re-enabled.
    clearPlaceDaysFilter.show()
    clearTags.show()
    clearAccounts.show()
    clearDirectlyAssignedToMe.show()
    clearTerritoryFilter.show()
    clearPlacesWithJobs.show()
    clearAvailableJobs.show()
    if (presenter.isAddingNewClientAllowed) {
      fabNewClient.show()
    }
    presenter.numberOfSelectedItems = 0
    if (searchView.hasText() && searchView.visibility == View.GONE) {
      searchView.visibility = View.VISIBLE
    }
    setFlagAndInvalidateMenu(false)
    adapterRecycle.unSelectPlaces()
    swipeRefreshClientsLayout.isEnabled = true
  }

  private fun setFlagAndInvalidateMenu(selectingActivated: Boolean) {
    // The flag is set before invalidating, because the rebuilt menu reads it to choose between the
    // schedule action and the normal items.
    presenter.isSelectingActivated = selectingActivated
    activity?.invalidateOptionsMenu()
  }

  override fun onItemClick(position: Int) {
    val item = adapterRecycle.getItem(position)
    if (item != null) {
      val intent = Intent(activity, PlaceVisitActivity::class.java)
      val bundle = Bundle()
      bundle.putString("LokacijaId", item.id)
      // The row position goes along so the result can update that same row through
      // updateItemIfEdited.
      bundle.putInt("LokacijaPosition", position)
      intent.putExtras(bundle)
      startActivityForResult(intent, REQUEST_PLACE_OPEN)
    }
  }

  override fun addDisposable(disposable: Disposable) {
    compositeDisposableCheckBox?.add(disposable)
  }

  override fun showNumberOfPlacesFoundLabel() {
    placesFoundAfterFiltering.show()
  }

  override fun hideNumberOfPlacesFoundLabel() {
    placesFoundAfterFiltering.hide()
    placesFoundAfterFiltering.text = ""
  }

  override fun numberOfPlacesFound(size: Int) {
    placesFoundAfterFiltering.text = LokaliseHelper.getInstance()
        .getStringFromLokalise(CoreR.string.places_in_filter, size)
  }

  override fun onePlaceFound() {
    placesFoundAfterFiltering.text = LokaliseHelper.getInstance()
        .getStringFromLokalise(CoreR.string.place_in_filter)
  }

  override fun logSearchPlacesMetric(
      searchTimeMetrics: LogData,
      companyId: String
  ) {
    // The measured diff is sent as duration_ms along with the company id.
    val bundle = Bundle()
    bundle.putString(
        "company_id", companyId
    )
    bundle.putInt(
        "duration_ms",
        searchTimeMetrics.diff
    )
    BrabetixAnalytics.log(
        "place_list_search", bundle
    )
  }

  override fun logPlacesListLoadMetrics(
      loadingPlaceListMetrics: LogData,
      companyId: String
  ) {
    val bundle = Bundle()
    bundle.putString(
        "company_id", companyId
    )
    bundle.putInt(
        "duration_ms",
        loadingPlaceListMetrics.diff
    )
    BrabetixAnalytics.log(
        "place_list_load", bundle
    )
  }

  override fun showMessageSelectingPlacesActive() {
    Toast.makeText(activity, CoreR.string.selecting_places_active, Toast.LENGTH_SHORT)
        .show()
  }

  override fun setRefreshingToFalse() {
    swipeRefreshClientsLayout.isRefreshing = false
  }

  override fun removeSelectedItemsChangeToolbar() {
    val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
    updateView()
    toolbar?.setTitle(CoreR.string.drawer_menu_clients)
  }

  override fun enableSwipeRefreshIfItemVisibility() {
    // Pull-to-refresh works only while the first row is fully visible. With row 3 at the top, for
    // example, the swipe is disabled, so a pull while scrolled up is not taken as a refresh.
    swipeRefreshClientsLayout.isEnabled =
      layoutManager.findFirstCompletelyVisibleItemPosition() == 0
  }

  override fun openNewPlaceActivity() {
    BrabetixAnalytics.log("button_action_log",
        Pair.create(
            "button_action_log_type", "ClientsFragment - Add your own"
        ))
    // Uses code 121, so the newly saved place opens right after this screen closes.
    startActivityForResult(
        Intent(activity, NewPlaceActivity::class.java), 121
    )
  }

  override fun hideSearchView() {
    searchView.hide()
  }

  override fun selectingForScheduleVisitActive() {
    // Enters selection mode. The clear buttons become invisible rather than gone, so the filter
    // labels keep their layout. The FAB is hidden, swipe refresh is turned off and open location
    // snackbars are dismissed.
    fabNewClient.hide()
    clearPlaceDaysFilter.invisible()
    clearTags.invisible()
    clearAccounts.invisible()
    clearDirectlyAssignedToMe.invisible()
    clearTerritoryFilter.invisible()
    clearPlacesWithJobs.invisible()
    clearAvailableJobs.invisible()
    setFlagAndInvalidateMenu(true)
    swipeRefreshClientsLayout.isEnabled = false
    hideSnacksIfShown()
  }

  override fun updateNumberOfSelectedItemsToolbar(numberOfSelectedItems: Int) {
    val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
    if (toolbar != null) {
      // A count of exactly 1 uses the singular text; any other count, including 0, uses the
      // plural, so 3 gives "3 " followed by places_selected.
      if (numberOfSelectedItems == 1) {
        toolbar.title = numberOfSelectedItems.toString() + " " + getString(
            CoreR.string.place_selected
        )
      } else {
        toolbar.title = numberOfSelectedItems.toString() + " " + getString(CoreR.string.places_selected)
      }
    }
  }

  private fun openEditScheduleItemActivity(selectedPlaceIds: ArrayList<String>) {
    // The router supplies the schedule screen's class. The selected ids, today's date as a short
    // date and isNewPlan=true are passed, and success comes back as SCHEDULE_A_VISIT_REQUEST_CODE.
    val editScheduleActivityDestination =
      router.provideEditScheduleActivity()
    val newVisitPlanIntent = Intent(activity, editScheduleActivityDestination)
    newVisitPlanIntent.putStringArrayListExtra("placeIds", selectedPlaceIds)
    newVisitPlanIntent.putExtra(
        "selectedDate",
        DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, Date())
    )
    newVisitPlanIntent.putExtra("isNewPlan", true)
    startActivityForResult(newVisitPlanIntent, SCHEDULE_A_VISIT_REQUEST_CODE)
  }

  override fun animateFadeInFabNewClient() {
    AnimationHelper.switchFabIcon(fabNewClient, CoreR.drawable.ic_add_24dp)
  }

  override fun animateFadeOutFabNewClient() {
    AnimationHelper.fadeOutView(fabNewClient, 1f, 0f)
  }

  override fun collapseFabNewClientManually() {
    AnimationHelper.collapseFab(fabNewClientManually)
  }

  override fun animateFadeOutOverlayLayout() {
    AnimationHelper.fadeOutView(overlayLayout, 1f, 0f)
  }

  override fun fadeOutMiniFabLabelsAddListeners() {
    AnimationHelper.fadeOutView(cardFabMiniLabel, 1f, 0f)
    AnimationHelper.fadeOutView(cardFabLabel, 1f, 0f)
    fabNewClient.setOnClickListener { expandFABs() }
    overlayLayout.setOnClickListener(null)
  }

  override fun showSearchViewSetTextAndCursor(searchText: String) {
    searchView.show()
    searchView.setText(searchText)
    // Puts the cursor at the end of the restored text, for example at position 4 for "shop".
    searchView.setCursor(searchText.length)
  }

  override fun showPlacesTutorial() {
    TutorialHelper.showPlacesTutorial(
        activity, fabNewClient
    ) { openPlacePicker() }
  }

  override fun setSearchTextEmpty() {
    searchView.setText("")
  }

  companion object {

    /**
     * These request codes must differ from each other and from the literal 121 and 125 used above,
     * because onActivityResult tells results apart only by code.
     */
    private const val REQUEST_PLACE_OPEN = 5932
    private const val PLACE_PICKER_REQUEST = 4
    private const val SCHEDULE_A_VISIT_REQUEST_CODE = 1985
    private const val TAG_PROGRESS_DIALOG = "progress_dialog"
    /**
     * Used as the menu item ids when items are added and matched again in onOptionsItemSelected.
     */
    const val SEARCH_MENU = 0
    const val FILTER_MENU = 1
    const val MAP_LIST_MENU = 2
    const val SCHEDULE_A_VISIT_MENU = 3
  }
}
