/*
 * Holds direct references to the views of the clients filter layout, so callers reach each control
 * without repeated lookups. A binding comes either from one of the two inflate methods, which
 * inflate the layout and hand the new root to bind, or from calling bind on a root that is already
 * inflated. bind looks up every required child by id in a fixed order and stops at the first one
 * it cannot find, throwing a NullPointerException that names that id's resource. Only when every
 * lookup succeeds does it call the private constructor, and it casts the root to
 * CoordinatorLayout, so the layout's outermost view must be of that type.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilterTitleTextView;

/**
 * Instances are immutable once built: every field is final and set exactly once by the
 * constructor, which only bind calls.
 */
public final class ClientsFilterFragmentBinding implements ViewBinding {
  /**
   * The layout's outermost view itself, not a child found by id; it is kept private and exposed
   * through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonApplyFilter;

  @NonNull
  public final Button buttonClearFilter;

  @NonNull
  public final CheckBox checkBoxDirectlyAssignedToMe;

  @NonNull
  public final AppBarLayout clientsFilterAppBar;

  /**
   * This TextView, the EditText and the Spinner below are bound from three ids that share the
   * daysSinceLastCheckIn prefix.
   */
  @NonNull
  public final TextView daysSinceLastCheckInDays;

  @NonNull
  public final EditText daysSinceLastCheckInNumber;

  @NonNull
  public final Spinner daysSinceLastCheckInSpinner;

  @NonNull
  public final RelativeLayout directlyAssignedToMeLayout;

  @NonNull
  public final RelativeLayout layoutAccounts;

  @NonNull
  public final LinearLayout llShowOnlyAvailableJobs;

  @NonNull
  public final LinearLayout llShowOnlyPlacesWithJobs;

  /**
   * The list widget is bound here but gets no adapter or layout manager in this class, so whoever
   * uses the binding must attach them before it shows items.
   */
  @NonNull
  public final RecyclerView recyclerTags;

  @NonNull
  public final RelativeLayout rlJobsFilter;

  @NonNull
  public final Spinner spStatus;

  @NonNull
  public final SwitchCompat switchOnlyAvailableJobs;

  @NonNull
  public final SwitchCompat switchShowOnlyPlacesWithJobs;

  @NonNull
  public final TextView tagsEmptyLayout;

  @NonNull
  public final FilterTitleTextView tagsTitleLayout;

  @NonNull
  public final CardView territoryMainView;

  @NonNull
  public final TextView textViewAccounts;

  @NonNull
  public final TextView textViewTerritories;

  @NonNull
  public final FilterTitleTextView titleAccounts;

  @NonNull
  public final FilterTitleTextView titleJobs;

  @NonNull
  public final FilterTitleTextView titleStatus;

  @NonNull
  public final FilterTitleTextView titleTerritories;

  @NonNull
  public final TextView tvOnlyAvailableJobs;

  @NonNull
  public final TextView tvPlacesWithJobs;

  /**
   * Bound from the snake_case id whole_territory_filter_layout; the camelCase field name differs
   * from its id, so search for the id in that form when tracing it in the layout.
   */
  @NonNull
  public final LinearLayout wholeTerritoryFilterLayout;

  /**
   * Stores the references without checking them again, because bind has already rejected every
   * null before calling this; keeping the constructor private stops a binding from being built
   * with missing views.
   */
  private ClientsFilterFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonApplyFilter, @NonNull Button buttonClearFilter,
      @NonNull CheckBox checkBoxDirectlyAssignedToMe, @NonNull AppBarLayout clientsFilterAppBar,
      @NonNull TextView daysSinceLastCheckInDays, @NonNull EditText daysSinceLastCheckInNumber,
      @NonNull Spinner daysSinceLastCheckInSpinner,
      @NonNull RelativeLayout directlyAssignedToMeLayout, @NonNull RelativeLayout layoutAccounts,
      @NonNull LinearLayout llShowOnlyAvailableJobs,
      @NonNull LinearLayout llShowOnlyPlacesWithJobs, @NonNull RecyclerView recyclerTags,
      @NonNull RelativeLayout rlJobsFilter, @NonNull Spinner spStatus,
      @NonNull SwitchCompat switchOnlyAvailableJobs,
      @NonNull SwitchCompat switchShowOnlyPlacesWithJobs, @NonNull TextView tagsEmptyLayout,
      @NonNull FilterTitleTextView tagsTitleLayout, @NonNull CardView territoryMainView,
      @NonNull TextView textViewAccounts, @NonNull TextView textViewTerritories,
      @NonNull FilterTitleTextView titleAccounts, @NonNull FilterTitleTextView titleJobs,
      @NonNull FilterTitleTextView titleStatus, @NonNull FilterTitleTextView titleTerritories,
      @NonNull TextView tvOnlyAvailableJobs, @NonNull TextView tvPlacesWithJobs,
      @NonNull LinearLayout wholeTerritoryFilterLayout) {
    this.rootView = rootView;
    this.buttonApplyFilter = buttonApplyFilter;
    this.buttonClearFilter = buttonClearFilter;
    this.checkBoxDirectlyAssignedToMe = checkBoxDirectlyAssignedToMe;
    this.clientsFilterAppBar = clientsFilterAppBar;
    this.daysSinceLastCheckInDays = daysSinceLastCheckInDays;
    this.daysSinceLastCheckInNumber = daysSinceLastCheckInNumber;
    this.daysSinceLastCheckInSpinner = daysSinceLastCheckInSpinner;
    this.directlyAssignedToMeLayout = directlyAssignedToMeLayout;
    this.layoutAccounts = layoutAccounts;
    this.llShowOnlyAvailableJobs = llShowOnlyAvailableJobs;
    this.llShowOnlyPlacesWithJobs = llShowOnlyPlacesWithJobs;
    this.recyclerTags = recyclerTags;
    this.rlJobsFilter = rlJobsFilter;
    this.spStatus = spStatus;
    this.switchOnlyAvailableJobs = switchOnlyAvailableJobs;
    this.switchShowOnlyPlacesWithJobs = switchShowOnlyPlacesWithJobs;
    this.tagsEmptyLayout = tagsEmptyLayout;
    this.tagsTitleLayout = tagsTitleLayout;
    this.territoryMainView = territoryMainView;
    this.textViewAccounts = textViewAccounts;
    this.textViewTerritories = textViewTerritories;
    this.titleAccounts = titleAccounts;
    this.titleJobs = titleJobs;
    this.titleStatus = titleStatus;
    this.titleTerritories = titleTerritories;
    this.tvOnlyAvailableJobs = tvOnlyAvailableJobs;
    this.tvPlacesWithJobs = tvPlacesWithJobs;
    this.wholeTerritoryFilterLayout = wholeTerritoryFilterLayout;
  }

  /**
   * Returns the same CoordinatorLayout instance on every call; this is the view to add to the
   * screen, since the other fields all point to its descendants.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's layout attributes from the XML have no parent to
   * produce layout params and are ignored; use the three-argument form when the container is
   * known.
   */
  @NonNull
  public static ClientsFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientsFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false even when attaching is wanted, because with true
    // LayoutInflater returns the parent rather than the inflated root, and bind needs the layout's
    // own CoordinatorLayout.
    View root = inflater.inflate(R.layout.clients_filter_fragment, parent, false);
    // When attachToParent is true the parent must be non-null; the view is added here by hand so
    // the effect matches inflating with attachment while bind still receives the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the inflated layout lacks any required id, bind throws, and with attachToParent true the
    // root has already been added to the parent by then.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds all the required ids, whether freshly inflated or
   * already on screen; no view is created here, only looked up.
   */
  @NonNull
  public static ClientsFilterFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // Every successful path leaves this block through the return at its end, so the lines after
    // the block run only when a lookup failed, and id then holds the id that failed.
    missingId: {
      id = R.id.buttonApplyFilter;
      // Searches the views below rootView for the id and yields null when none has it; the result
      // is cast to the declared field type, so a view of a different class under this id would
      // fail with a ClassCastException rather than a null.
      Button buttonApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyFilter == null) {
        break missingId;
      }

      // Each step reassigns id before its lookup, so the error message always names the view that
      // was actually missing; for example if buttonApplyFilter is found but buttonClearFilter is
      // not, id is left as R.id.buttonClearFilter.
      id = R.id.buttonClearFilter;
      Button buttonClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearFilter == null) {
        break missingId;
      }

      id = R.id.checkBoxDirectlyAssignedToMe;
      CheckBox checkBoxDirectlyAssignedToMe = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDirectlyAssignedToMe == null) {
        break missingId;
      }

      id = R.id.clientsFilterAppBar;
      AppBarLayout clientsFilterAppBar = ViewBindings.findChildViewById(rootView, id);
      if (clientsFilterAppBar == null) {
        break missingId;
      }

      id = R.id.daysSinceLastCheckInDays;
      TextView daysSinceLastCheckInDays = ViewBindings.findChildViewById(rootView, id);
      if (daysSinceLastCheckInDays == null) {
        break missingId;
      }

      id = R.id.daysSinceLastCheckInNumber;
      EditText daysSinceLastCheckInNumber = ViewBindings.findChildViewById(rootView, id);
      if (daysSinceLastCheckInNumber == null) {
        break missingId;
      }

      id = R.id.daysSinceLastCheckInSpinner;
      Spinner daysSinceLastCheckInSpinner = ViewBindings.findChildViewById(rootView, id);
      if (daysSinceLastCheckInSpinner == null) {
        break missingId;
      }

      id = R.id.directlyAssignedToMeLayout;
      RelativeLayout directlyAssignedToMeLayout = ViewBindings.findChildViewById(rootView, id);
      if (directlyAssignedToMeLayout == null) {
        break missingId;
      }

      id = R.id.layoutAccounts;
      RelativeLayout layoutAccounts = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccounts == null) {
        break missingId;
      }

      id = R.id.llShowOnlyAvailableJobs;
      LinearLayout llShowOnlyAvailableJobs = ViewBindings.findChildViewById(rootView, id);
      if (llShowOnlyAvailableJobs == null) {
        break missingId;
      }

      id = R.id.llShowOnlyPlacesWithJobs;
      LinearLayout llShowOnlyPlacesWithJobs = ViewBindings.findChildViewById(rootView, id);
      if (llShowOnlyPlacesWithJobs == null) {
        break missingId;
      }

      id = R.id.recyclerTags;
      RecyclerView recyclerTags = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTags == null) {
        break missingId;
      }

      id = R.id.rlJobsFilter;
      RelativeLayout rlJobsFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlJobsFilter == null) {
        break missingId;
      }

      id = R.id.spStatus;
      Spinner spStatus = ViewBindings.findChildViewById(rootView, id);
      if (spStatus == null) {
        break missingId;
      }

      id = R.id.switchOnlyAvailableJobs;
      SwitchCompat switchOnlyAvailableJobs = ViewBindings.findChildViewById(rootView, id);
      if (switchOnlyAvailableJobs == null) {
        break missingId;
      }

      id = R.id.switchShowOnlyPlacesWithJobs;
      SwitchCompat switchShowOnlyPlacesWithJobs = ViewBindings.findChildViewById(rootView, id);
      if (switchShowOnlyPlacesWithJobs == null) {
        break missingId;
      }

      id = R.id.tagsEmptyLayout;
      TextView tagsEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsEmptyLayout == null) {
        break missingId;
      }

      id = R.id.tagsTitleLayout;
      FilterTitleTextView tagsTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsTitleLayout == null) {
        break missingId;
      }

      id = R.id.territoryMainView;
      CardView territoryMainView = ViewBindings.findChildViewById(rootView, id);
      if (territoryMainView == null) {
        break missingId;
      }

      id = R.id.textViewAccounts;
      TextView textViewAccounts = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccounts == null) {
        break missingId;
      }

      id = R.id.textViewTerritories;
      TextView textViewTerritories = ViewBindings.findChildViewById(rootView, id);
      if (textViewTerritories == null) {
        break missingId;
      }

      id = R.id.titleAccounts;
      FilterTitleTextView titleAccounts = ViewBindings.findChildViewById(rootView, id);
      if (titleAccounts == null) {
        break missingId;
      }

      id = R.id.titleJobs;
      FilterTitleTextView titleJobs = ViewBindings.findChildViewById(rootView, id);
      if (titleJobs == null) {
        break missingId;
      }

      id = R.id.titleStatus;
      FilterTitleTextView titleStatus = ViewBindings.findChildViewById(rootView, id);
      if (titleStatus == null) {
        break missingId;
      }

      id = R.id.titleTerritories;
      FilterTitleTextView titleTerritories = ViewBindings.findChildViewById(rootView, id);
      if (titleTerritories == null) {
        break missingId;
      }

      id = R.id.tvOnlyAvailableJobs;
      TextView tvOnlyAvailableJobs = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlyAvailableJobs == null) {
        break missingId;
      }

      id = R.id.tvPlacesWithJobs;
      TextView tvPlacesWithJobs = ViewBindings.findChildViewById(rootView, id);
      if (tvPlacesWithJobs == null) {
        break missingId;
      }

      // Last lookup; the order of these steps only decides which id is reported when several are
      // missing, because the first gap found ends the search.
      id = R.id.whole_territory_filter_layout;
      LinearLayout wholeTerritoryFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (wholeTerritoryFilterLayout == null) {
        break missingId;
      }

      // The cast succeeds only if the root is a CoordinatorLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new ClientsFilterFragmentBinding((CoordinatorLayout) rootView, buttonApplyFilter,
          buttonClearFilter, checkBoxDirectlyAssignedToMe, clientsFilterAppBar,
          daysSinceLastCheckInDays, daysSinceLastCheckInNumber, daysSinceLastCheckInSpinner,
          directlyAssignedToMeLayout, layoutAccounts, llShowOnlyAvailableJobs,
          llShowOnlyPlacesWithJobs, recyclerTags, rlJobsFilter, spStatus, switchOnlyAvailableJobs,
          switchShowOnlyPlacesWithJobs, tagsEmptyLayout, tagsTitleLayout, territoryMainView,
          textViewAccounts, textViewTerritories, titleAccounts, titleJobs, titleStatus,
          titleTerritories, tvOnlyAvailableJobs, tvPlacesWithJobs, wholeTerritoryFilterLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, so the message
    // reads like com.brabetix.android:id/spStatus instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never hold a binding
    // with unset fields and a broken layout fails on first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
