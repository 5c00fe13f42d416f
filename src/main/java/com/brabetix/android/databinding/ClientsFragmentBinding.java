/*
 * Inflates the clients_fragment layout and keeps typed references to twenty-eight of its
 * descendant views, with a CoordinatorLayout as the root, so callers reach each widget through a
 * field instead of repeated lookups. Both inflate overloads build the view tree and hand it to
 * bind. bind finds every required child by id. It then either calls the private constructor with
 * all of them or throws, so a ClientsFragmentBinding never exists with a missing view. The object
 * holds no state beyond these final references.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.android.R;

public final class ClientsFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the root is not one of the public widget fields.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView cardFabLabel;

  @NonNull
  public final CardView cardFabMiniLabel;

  @NonNull
  public final ImageButton clearAvailableJobs;

  @NonNull
  public final ImageButton clearDirectlyAssignedToMe;

  @NonNull
  public final ImageButton clearPlaceDaysFilter;

  @NonNull
  public final ImageButton clearPlacesWithJobs;

  @NonNull
  public final ImageButton clearTerritoryFilter;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FloatingActionButton fabNewClient;

  @NonNull
  public final FloatingActionButton fabNewClientManually;

  @NonNull
  public final FrameLayout frameFabContainer;

  @NonNull
  public final AppCompatImageView imgMarkerCentered;

  @NonNull
  public final LinearLayout layoutAvailableJobs;

  @NonNull
  public final LinearLayout layoutDirectlyAssignedToMe;

  /**
   * Filled from the id layout_labels, which is written in snake case unlike the other ids, so
   * renaming this field does not change the id that bind looks up.
   */
  @NonNull
  public final LinearLayout layoutLabels;

  @NonNull
  public final LinearLayout layoutPlacesDaysFilter;

  @NonNull
  public final LinearLayout layoutPlacesWithJobs;

  @NonNull
  public final LinearLayout layoutTerritoryFilter;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final TextView placesFoundAfterFiltering;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerClients;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshClientsLayout;

  @NonNull
  public final TextView textPlaceDaysFilter;

  @NonNull
  public final TextView textTerritoryFilter;

  /**
   * Private, so bind is the only way to build an instance; it performs no checks itself and relies
   * on bind having found every argument.
   */
  private ClientsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView cardFabLabel, @NonNull CardView cardFabMiniLabel,
      @NonNull ImageButton clearAvailableJobs, @NonNull ImageButton clearDirectlyAssignedToMe,
      @NonNull ImageButton clearPlaceDaysFilter, @NonNull ImageButton clearPlacesWithJobs,
      @NonNull ImageButton clearTerritoryFilter, @NonNull RelativeLayout emptyLayout,
      @NonNull TextView emptyText, @NonNull FloatingActionButton fabNewClient,
      @NonNull FloatingActionButton fabNewClientManually, @NonNull FrameLayout frameFabContainer,
      @NonNull AppCompatImageView imgMarkerCentered, @NonNull LinearLayout layoutAvailableJobs,
      @NonNull LinearLayout layoutDirectlyAssignedToMe, @NonNull LinearLayout layoutLabels,
      @NonNull LinearLayout layoutPlacesDaysFilter, @NonNull LinearLayout layoutPlacesWithJobs,
      @NonNull LinearLayout layoutTerritoryFilter, @NonNull FrameLayout map,
      @NonNull FrameLayout mapContainer, @NonNull FrameLayout overlayLayout,
      @NonNull TextView placesFoundAfterFiltering, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerClients,
      @NonNull SwipeRefreshLayout swipeRefreshClientsLayout,
      @NonNull TextView textPlaceDaysFilter, @NonNull TextView textTerritoryFilter) {
    // Plain one-to-one copies of the parameters; the order has no effect because nothing here
    // reads another field.
    this.rootView = rootView;
    this.cardFabLabel = cardFabLabel;
    this.cardFabMiniLabel = cardFabMiniLabel;
    this.clearAvailableJobs = clearAvailableJobs;
    this.clearDirectlyAssignedToMe = clearDirectlyAssignedToMe;
    this.clearPlaceDaysFilter = clearPlaceDaysFilter;
    this.clearPlacesWithJobs = clearPlacesWithJobs;
    this.clearTerritoryFilter = clearTerritoryFilter;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.fabNewClient = fabNewClient;
    this.fabNewClientManually = fabNewClientManually;
    this.frameFabContainer = frameFabContainer;
    this.imgMarkerCentered = imgMarkerCentered;
    this.layoutAvailableJobs = layoutAvailableJobs;
    this.layoutDirectlyAssignedToMe = layoutDirectlyAssignedToMe;
    this.layoutLabels = layoutLabels;
    this.layoutPlacesDaysFilter = layoutPlacesDaysFilter;
    this.layoutPlacesWithJobs = layoutPlacesWithJobs;
    this.layoutTerritoryFilter = layoutTerritoryFilter;
    this.map = map;
    this.mapContainer = mapContainer;
    this.overlayLayout = overlayLayout;
    this.placesFoundAfterFiltering = placesFoundAfterFiltering;
    this.progress = progress;
    this.recyclerClients = recyclerClients;
    this.swipeRefreshClientsLayout = swipeRefreshClientsLayout;
    this.textPlaceDaysFilter = textPlaceDaysFilter;
    this.textTerritoryFilter = textTerritoryFilter;
  }

  /**
   * Returns the narrowed CoordinatorLayout type rather than View, so callers that need the
   * coordinator do not have to cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. Without a parent, LayoutInflater cannot resolve
   * the root's layout_ attributes, so the root gets no layout params from the XML.
   */
  @NonNull
  public static ClientsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, even when attaching is wanted, because inflating with attach
    // set to true returns the parent rather than the new root. The parent is still passed so the
    // root's layout params are built for that parent type.
    View root = inflater.inflate(R.layout.clients_fragment, parent, false);
    // When attachToParent is true the caller must supply a non-null parent; with null, addView is
    // reached on a null reference and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind throws for a missing id the root is already added
    // to the parent.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout; the root must be a CoordinatorLayout or
   * the cast at construction throws ClassCastException.
   */
  @NonNull
  public static ClientsFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Labeled block: each failed lookup breaks out past the return to the throw below, with id
    // still holding the id that failed. Example: if cardFabLabel is found but cardFabMiniLabel is
    // not, id equals R.id.cardFabMiniLabel at the break, and that resource name goes into the
    // message.
    missingId: {
      id = R.id.cardFabLabel;
      // ViewBindings.findChildViewById searches only the children of rootView and their
      // descendants, not rootView itself, and returns null when rootView is not a ViewGroup.
      CardView cardFabLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardFabLabel == null) {
        break missingId;
      }

      id = R.id.cardFabMiniLabel;
      CardView cardFabMiniLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardFabMiniLabel == null) {
        break missingId;
      }

      id = R.id.clearAvailableJobs;
      ImageButton clearAvailableJobs = ViewBindings.findChildViewById(rootView, id);
      if (clearAvailableJobs == null) {
        break missingId;
      }

      id = R.id.clearDirectlyAssignedToMe;
      ImageButton clearDirectlyAssignedToMe = ViewBindings.findChildViewById(rootView, id);
      if (clearDirectlyAssignedToMe == null) {
        break missingId;
      }

      id = R.id.clearPlaceDaysFilter;
      ImageButton clearPlaceDaysFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearPlaceDaysFilter == null) {
        break missingId;
      }

      id = R.id.clearPlacesWithJobs;
      ImageButton clearPlacesWithJobs = ViewBindings.findChildViewById(rootView, id);
      if (clearPlacesWithJobs == null) {
        break missingId;
      }

      id = R.id.clearTerritoryFilter;
      ImageButton clearTerritoryFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearTerritoryFilter == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.fabNewClient;
      FloatingActionButton fabNewClient = ViewBindings.findChildViewById(rootView, id);
      if (fabNewClient == null) {
        break missingId;
      }

      id = R.id.fabNewClientManually;
      FloatingActionButton fabNewClientManually = ViewBindings.findChildViewById(rootView, id);
      if (fabNewClientManually == null) {
        break missingId;
      }

      id = R.id.frameFabContainer;
      FrameLayout frameFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameFabContainer == null) {
        break missingId;
      }

      id = R.id.imgMarkerCentered;
      AppCompatImageView imgMarkerCentered = ViewBindings.findChildViewById(rootView, id);
      if (imgMarkerCentered == null) {
        break missingId;
      }

      id = R.id.layoutAvailableJobs;
      LinearLayout layoutAvailableJobs = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvailableJobs == null) {
        break missingId;
      }

      id = R.id.layoutDirectlyAssignedToMe;
      LinearLayout layoutDirectlyAssignedToMe = ViewBindings.findChildViewById(rootView, id);
      if (layoutDirectlyAssignedToMe == null) {
        break missingId;
      }

      // The id is layout_labels, unlike the camel-cased ids around it; the field stays
      // layoutLabels.
      id = R.id.layout_labels;
      LinearLayout layoutLabels = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabels == null) {
        break missingId;
      }

      id = R.id.layoutPlacesDaysFilter;
      LinearLayout layoutPlacesDaysFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlacesDaysFilter == null) {
        break missingId;
      }

      id = R.id.layoutPlacesWithJobs;
      LinearLayout layoutPlacesWithJobs = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlacesWithJobs == null) {
        break missingId;
      }

      id = R.id.layoutTerritoryFilter;
      LinearLayout layoutTerritoryFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutTerritoryFilter == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.overlayLayout;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.placesFoundAfterFiltering;
      TextView placesFoundAfterFiltering = ViewBindings.findChildViewById(rootView, id);
      if (placesFoundAfterFiltering == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerClients;
      RecyclerView recyclerClients = ViewBindings.findChildViewById(rootView, id);
      if (recyclerClients == null) {
        break missingId;
      }

      id = R.id.swipeRefreshClientsLayout;
      SwipeRefreshLayout swipeRefreshClientsLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshClientsLayout == null) {
        break missingId;
      }

      id = R.id.textPlaceDaysFilter;
      TextView textPlaceDaysFilter = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceDaysFilter == null) {
        break missingId;
      }

      id = R.id.textTerritoryFilter;
      TextView textTerritoryFilter = ViewBindings.findChildViewById(rootView, id);
      if (textTerritoryFilter == null) {
        break missingId;
      }

      // The root is cast only here, after all twenty-eight lookups, so a root of the wrong type
      // surfaces as ClassCastException rather than as a missing-id error.
      return new ClientsFragmentBinding((CoordinatorLayout) rootView, cardFabLabel,
          cardFabMiniLabel, clearAvailableJobs, clearDirectlyAssignedToMe, clearPlaceDaysFilter,
          clearPlacesWithJobs, clearTerritoryFilter, emptyLayout, emptyText, fabNewClient,
          fabNewClientManually, frameFabContainer, imgMarkerCentered, layoutAvailableJobs,
          layoutDirectlyAssignedToMe, layoutLabels, layoutPlacesDaysFilter, layoutPlacesWithJobs,
          layoutTerritoryFilter, map, mapContainer, overlayLayout, placesFoundAfterFiltering,
          progress, recyclerClients, swipeRefreshClientsLayout, textPlaceDaysFilter,
          textTerritoryFilter);
    }
    // Turns the numeric id that failed into its full resource name, in package:type/entry form, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so callers catching a specific layout error must catch
    // this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
