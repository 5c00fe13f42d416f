/*
 * Ties the views of the feed_navigation_visit_activity layout to typed final fields, so callers
 * can use them without their own findViewById calls. Both inflate overloads end in bind. bind
 * looks up each required child under the root in a fixed order, stops at the first one that is
 * absent and throws a NullPointerException naming its id. Only when every lookup succeeds does it
 * call the private constructor. The root must itself be a SwipeRefreshLayout, and that one object
 * is both what getRoot() returns and the swipeRefreshClientScreen field.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brabetix.android.R;
import com.brabetix.core.ui.RibbonCheckedInAtView;

public final class FeedNavigationVisitActivityBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshClientScreen. It is kept private and exposed through getRoot() to
   * satisfy ViewBinding.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatImageView btnChangePlacePhoto;

  @NonNull
  public final AppCompatImageButton btnShowOnMap;

  @NonNull
  public final Button btnViewTasks;

  @NonNull
  public final CardView cardTasks;

  @NonNull
  public final LinearLayout checkInButtonsLayout;

  @NonNull
  public final LinearLayout checkInOutLayout;

  @NonNull
  public final LinearLayout checkOutLayout;

  @NonNull
  public final TextView checkedInAtPlaceTimeTextView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final Button newCheckInButton;

  @NonNull
  public final Button newCheckInRemoteButton;

  @NonNull
  public final Button newCheckOutButton;

  @NonNull
  public final TextView numberOfSchedulesTextView;

  @NonNull
  public final TextView numberOfTasksCompletedTextView;

  @NonNull
  public final RibbonCheckedInAtView ribbonCheckedIn;

  @NonNull
  public final FrameLayout rightDrawer;

  @NonNull
  public final RelativeLayout rlEmptyViewNoActivities;

  @NonNull
  public final RelativeLayout rlEmptyViewSearch;

  /**
   * Never found by lookup: bind sets it by casting the root, so it is the identical instance
   * getRoot() returns, not a nested child.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshClientScreen;

  @NonNull
  public final TextView textAttribution;

  @NonNull
  public final TextView textClientAddress;

  @NonNull
  public final TextView textEmptyScreenNoResults;

  @NonNull
  public final TextView textEmptyScreenNoResultsNoActivites;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTaskProgress;

  /**
   * Private, so instances come only from bind, which has already checked every argument. The
   * parameter order must match the argument list in bind's return statement, because many
   * parameters share a type (Button, TextView, LinearLayout, RelativeLayout), and a swapped pair
   * of the same type would still compile but tie a field to the wrong view.
   */
  private FeedNavigationVisitActivityBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatImageView btnChangePlacePhoto,
      @NonNull AppCompatImageButton btnShowOnMap, @NonNull Button btnViewTasks,
      @NonNull CardView cardTasks, @NonNull LinearLayout checkInButtonsLayout,
      @NonNull LinearLayout checkInOutLayout, @NonNull LinearLayout checkOutLayout,
      @NonNull TextView checkedInAtPlaceTimeTextView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView image, @NonNull RecyclerView myRecyclerView, @NonNull Button newCheckInButton,
      @NonNull Button newCheckInRemoteButton, @NonNull Button newCheckOutButton,
      @NonNull TextView numberOfSchedulesTextView, @NonNull TextView numberOfTasksCompletedTextView,
      @NonNull RibbonCheckedInAtView ribbonCheckedIn, @NonNull FrameLayout rightDrawer,
      @NonNull RelativeLayout rlEmptyViewNoActivities, @NonNull RelativeLayout rlEmptyViewSearch,
      @NonNull SwipeRefreshLayout swipeRefreshClientScreen, @NonNull TextView textAttribution,
      @NonNull TextView textClientAddress, @NonNull TextView textEmptyScreenNoResults,
      @NonNull TextView textEmptyScreenNoResultsNoActivites, @NonNull Toolbar toolbar,
      @NonNull TextView tvTaskProgress) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnChangePlacePhoto = btnChangePlacePhoto;
    this.btnShowOnMap = btnShowOnMap;
    this.btnViewTasks = btnViewTasks;
    this.cardTasks = cardTasks;
    this.checkInButtonsLayout = checkInButtonsLayout;
    this.checkInOutLayout = checkInOutLayout;
    this.checkOutLayout = checkOutLayout;
    this.checkedInAtPlaceTimeTextView = checkedInAtPlaceTimeTextView;
    this.collapsingToolbar = collapsingToolbar;
    this.drawerLayout = drawerLayout;
    this.image = image;
    this.myRecyclerView = myRecyclerView;
    this.newCheckInButton = newCheckInButton;
    this.newCheckInRemoteButton = newCheckInRemoteButton;
    this.newCheckOutButton = newCheckOutButton;
    this.numberOfSchedulesTextView = numberOfSchedulesTextView;
    this.numberOfTasksCompletedTextView = numberOfTasksCompletedTextView;
    this.ribbonCheckedIn = ribbonCheckedIn;
    this.rightDrawer = rightDrawer;
    this.rlEmptyViewNoActivities = rlEmptyViewNoActivities;
    this.rlEmptyViewSearch = rlEmptyViewSearch;
    this.swipeRefreshClientScreen = swipeRefreshClientScreen;
    this.textAttribution = textAttribution;
    this.textClientAddress = textClientAddress;
    this.textEmptyScreenNoResults = textEmptyScreenNoResults;
    this.textEmptyScreenNoResultsNoActivites = textEmptyScreenNoResultsNoActivites;
    this.toolbar = toolbar;
    this.tvTaskProgress = tvTaskProgress;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedNavigationVisitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedNavigationVisitActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. With a non-null parent, the
    // inflater still builds layout params from that parent's type while leaving the view
    // unattached. Inflating with attach set to true would return the parent rather than the layout
    // root, and bind would then search and cast the wrong tree.
    View root = inflater.inflate(R.layout.feed_navigation_visit_activity, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the lookups see the same subtree whether or not the root was
    // attached.
    return bind(root);
  }

  @NonNull
  public static FeedNavigationVisitActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported below.
    int id;
    // Labelled block used as a jump target. Any break leaves it with id still holding the value
    // that just failed, skipping the remaining lookups and the constructor call.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the descendants of rootView, not rootView itself, which is why
      // the root is never looked up by id. Lookups run in this fixed order, so if both image and
      // toolbar are absent, the error names image, the earlier check.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_change_place_photo;
      AppCompatImageView btnChangePlacePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePlacePhoto == null) {
        break missingId;
      }

      id = R.id.btn_show_on_map;
      AppCompatImageButton btnShowOnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnShowOnMap == null) {
        break missingId;
      }

      id = R.id.btn_view_tasks;
      Button btnViewTasks = ViewBindings.findChildViewById(rootView, id);
      if (btnViewTasks == null) {
        break missingId;
      }

      id = R.id.card_tasks;
      CardView cardTasks = ViewBindings.findChildViewById(rootView, id);
      if (cardTasks == null) {
        break missingId;
      }

      id = R.id.checkInButtonsLayout;
      LinearLayout checkInButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInButtonsLayout == null) {
        break missingId;
      }

      id = R.id.checkInOutLayout;
      LinearLayout checkInOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInOutLayout == null) {
        break missingId;
      }

      id = R.id.checkOutLayout;
      LinearLayout checkOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkOutLayout == null) {
        break missingId;
      }

      id = R.id.checkedInAtPlaceTimeTextView;
      TextView checkedInAtPlaceTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkedInAtPlaceTimeTextView == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.newCheckInButton;
      Button newCheckInButton = ViewBindings.findChildViewById(rootView, id);
      if (newCheckInButton == null) {
        break missingId;
      }

      id = R.id.newCheckInRemoteButton;
      Button newCheckInRemoteButton = ViewBindings.findChildViewById(rootView, id);
      if (newCheckInRemoteButton == null) {
        break missingId;
      }

      id = R.id.newCheckOutButton;
      Button newCheckOutButton = ViewBindings.findChildViewById(rootView, id);
      if (newCheckOutButton == null) {
        break missingId;
      }

      id = R.id.numberOfSchedulesTextView;
      TextView numberOfSchedulesTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfSchedulesTextView == null) {
        break missingId;
      }

      id = R.id.numberOfTasksCompletedTextView;
      TextView numberOfTasksCompletedTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTasksCompletedTextView == null) {
        break missingId;
      }

      id = R.id.ribbonCheckedIn;
      // RibbonCheckedInAtView comes from the com.brabetix.core.ui package. findChildViewById
      // returns whatever type the variable asks for, so an element with this id but of another
      // class fails here with ClassCastException, not with the missing-view message. The same
      // holds for every typed lookup in this block.
      RibbonCheckedInAtView ribbonCheckedIn = ViewBindings.findChildViewById(rootView, id);
      if (ribbonCheckedIn == null) {
        break missingId;
      }

      id = R.id.right_drawer;
      FrameLayout rightDrawer = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawer == null) {
        break missingId;
      }

      id = R.id.rl_empty_view_no_activities;
      RelativeLayout rlEmptyViewNoActivities = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyViewNoActivities == null) {
        break missingId;
      }

      id = R.id.rl_empty_view_search;
      RelativeLayout rlEmptyViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyViewSearch == null) {
        break missingId;
      }

      // No id is assigned here, so id still holds R.id.rl_empty_view_search. That does no harm,
      // because this step cannot break. If the root is some other type, the cast throws
      // ClassCastException.
      SwipeRefreshLayout swipeRefreshClientScreen = (SwipeRefreshLayout) rootView;

      // Checks resume after the root cast, which sits in its field-name position. Because id is
      // set again first, a missing text_attribution reports its own id rather than the earlier
      // one.
      id = R.id.text_attribution;
      TextView textAttribution = ViewBindings.findChildViewById(rootView, id);
      if (textAttribution == null) {
        break missingId;
      }

      id = R.id.text_client_address;
      TextView textClientAddress = ViewBindings.findChildViewById(rootView, id);
      if (textClientAddress == null) {
        break missingId;
      }

      id = R.id.text_empty_screen_no_results;
      TextView textEmptyScreenNoResults = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyScreenNoResults == null) {
        break missingId;
      }

      id = R.id.text_empty_screen_no_results_no_activites;
      TextView textEmptyScreenNoResultsNoActivites = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyScreenNoResultsNoActivites == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_task_progress;
      TextView tvTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskProgress == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so no argument is null. The root is cast again
      // and passed twice, as rootView and as swipeRefreshClientScreen, both naming the same
      // object.
      return new FeedNavigationVisitActivityBinding((SwipeRefreshLayout) rootView, appbar,
          btnChangePlacePhoto, btnShowOnMap, btnViewTasks, cardTasks, checkInButtonsLayout,
          checkInOutLayout, checkOutLayout, checkedInAtPlaceTimeTextView, collapsingToolbar,
          drawerLayout, image, myRecyclerView, newCheckInButton, newCheckInRemoteButton,
          newCheckOutButton, numberOfSchedulesTextView, numberOfTasksCompletedTextView,
          ribbonCheckedIn, rightDrawer, rlEmptyViewNoActivities, rlEmptyViewSearch,
          swipeRefreshClientScreen, textAttribution, textClientAddress, textEmptyScreenNoResults,
          textEmptyScreenNoResultsNoActivites, toolbar, tvTaskProgress);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, so a
    // missing appbar produces "Missing required view with ID: com.brabetix.android:id/appbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, so a failed bind hands the caller no partly built
    // instance. The type is NullPointerException even though nothing was dereferenced, so code
    // catching missing views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
