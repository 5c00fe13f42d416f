/*
 * Binds the client calendar screen, whose root is a CoordinatorLayout and whose children include
 * empty-state views, a floating action button, an included drawer toolbar, a map container, two
 * lists and a swipe-to-refresh wrapper. inflate creates the view tree and delegates to bind, the
 * only caller of the private constructor. bind resolves twelve ids in a fixed order, wraps the
 * toolbar in a ToolbarHomeDrawerBinding from the core module, and throws naming the first absent
 * id. The resulting holder has every field non-null, so callers need no null checks after binding.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;
import com.brabetix.scheduling.schedule.R;

public final class ClientCalendarBinding implements ViewBinding {
  /**
   * The root type here is CoordinatorLayout, unlike the ConstraintLayout roots of the other
   * screens, so getRoot returns that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The arrow, the two empty-screen texts and rlEmptyView are separate views, so showing or hiding
   * the empty state means handling each one, or their container, explicitly.
   */
  @NonNull
  public final AppCompatImageView arrowEmptyScreen;

  @NonNull
  public final LinearLayout cardScheduleHeader;

  @NonNull
  public final FloatingActionButton fabNewSchedule;

  /**
   * Nested binding of the included toolbar, created by the core module's
   * ToolbarHomeDrawerBinding.bind rather than a schedule binding.
   */
  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  @NonNull
  public final LinearLayout llAnyTimeSchedules;

  /**
   * Exposed as a FrameLayout container only; whatever map content fills it is added elsewhere.
   */
  @NonNull
  public final FrameLayout map;

  @NonNull
  public final RecyclerView recyclerHorizontal;

  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final RecyclerView rvScheduleItems;

  /**
   * The swipe-to-refresh wrapper is looked up separately from the lists, so its refresh callback
   * and spinner state are handled through this field.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshSchedule;

  @NonNull
  public final TextView textEmptyScreen;

  @NonNull
  public final TextView textEmptyScreenBottom;

  /**
   * Private; only bind builds instances, after each of the twelve lookups has returned a non-null
   * view.
   */
  private ClientCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView arrowEmptyScreen, @NonNull LinearLayout cardScheduleHeader,
      @NonNull FloatingActionButton fabNewSchedule, @NonNull ToolbarHomeDrawerBinding includeToolbar,
      @NonNull LinearLayout llAnyTimeSchedules, @NonNull FrameLayout map,
      @NonNull RecyclerView recyclerHorizontal, @NonNull RelativeLayout rlEmptyView,
      @NonNull RecyclerView rvScheduleItems, @NonNull SwipeRefreshLayout swipeRefreshSchedule,
      @NonNull TextView textEmptyScreen, @NonNull TextView textEmptyScreenBottom) {
    this.rootView = rootView;
    this.arrowEmptyScreen = arrowEmptyScreen;
    this.cardScheduleHeader = cardScheduleHeader;
    this.fabNewSchedule = fabNewSchedule;
    this.includeToolbar = includeToolbar;
    this.llAnyTimeSchedules = llAnyTimeSchedules;
    this.map = map;
    this.recyclerHorizontal = recyclerHorizontal;
    this.rlEmptyView = rlEmptyView;
    this.rvScheduleItems = rvScheduleItems;
    this.swipeRefreshSchedule = swipeRefreshSchedule;
    this.textEmptyScreen = textEmptyScreen;
    this.textEmptyScreenBottom = textEmptyScreenBottom;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without resolved layout params, which matters only
    // if the caller attaches it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; because attaching is false, inflate returns the
    // CoordinatorLayout root, and attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.client_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientCalendarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Ids are checked in this order, the empty-state arrow first and the bottom empty text last,
      // so the exception names the earliest missing view in this sequence.
      id = R.id.arrow_empty_screen;
      AppCompatImageView arrowEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (arrowEmptyScreen == null) {
        break missingId;
      }

      id = R.id.card_schedule_header;
      LinearLayout cardScheduleHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardScheduleHeader == null) {
        break missingId;
      }

      id = R.id.fabNewSchedule;
      FloatingActionButton fabNewSchedule = ViewBindings.findChildViewById(rootView, id);
      if (fabNewSchedule == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped as soon as it is found, so a view missing inside the included
      // layout throws from there before llAnyTimeSchedules and the later ids are checked.
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      id = R.id.llAnyTimeSchedules;
      LinearLayout llAnyTimeSchedules = ViewBindings.findChildViewById(rootView, id);
      if (llAnyTimeSchedules == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.recycler_horizontal;
      RecyclerView recyclerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHorizontal == null) {
        break missingId;
      }

      id = R.id.rlEmptyView;
      RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }

      id = R.id.rv_schedule_items;
      RecyclerView rvScheduleItems = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleItems == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_schedule;
      // The refresh wrapper is looked up under the root by its own id like any other view,
      // independent of the lists it may contain.
      SwipeRefreshLayout swipeRefreshSchedule = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshSchedule == null) {
        break missingId;
      }

      id = R.id.text_empty_screen;
      TextView textEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyScreen == null) {
        break missingId;
      }

      id = R.id.text_empty_screen_bottom;
      TextView textEmptyScreenBottom = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyScreenBottom == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout assumes the layout's top element is that type; a
      // different root fails with a ClassCastException.
      return new ClientCalendarBinding((CoordinatorLayout) rootView, arrowEmptyScreen,
          cardScheduleHeader, fabNewSchedule, binding_includeToolbar, llAnyTimeSchedules, map,
          recyclerHorizontal, rlEmptyView, rvScheduleItems, swipeRefreshSchedule, textEmptyScreen,
          textEmptyScreenBottom);
    }
    // The id left by the break names the missing view; if only the map container is absent, all
    // lookups before it succeed and the message ends with a name of the form package:id/map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
