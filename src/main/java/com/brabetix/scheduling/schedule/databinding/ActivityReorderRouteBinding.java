/*
 * Binds the route-reordering screen layout, giving typed access to its drag-and-drop hint text,
 * the list of places and its included toolbar. Either inflate overload hands the new root to bind,
 * which checks three ids in turn and throws naming the first absent one. The toolbar child is
 * wrapped in a ToolbarScheduleBinding, so callers reach its views through that nested object.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ActivityReorderRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView infoTextDragAndDrop;

  @NonNull
  public final RecyclerView recyclerPlaces;

  /**
   * A nested binding for the included toolbar layout, built by ToolbarScheduleBinding.bind on the
   * view found under this id.
   */
  @NonNull
  public final ToolbarScheduleBinding toolbarReorderRouting;

  /**
   * Only bind calls this, after confirming that every view is present.
   */
  private ActivityReorderRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView infoTextDragAndDrop, @NonNull RecyclerView recyclerPlaces,
      @NonNull ToolbarScheduleBinding toolbarReorderRouting) {
    this.rootView = rootView;
    this.infoTextDragAndDrop = infoTextDragAndDrop;
    this.recyclerPlaces = recyclerPlaces;
    this.toolbarReorderRouting = toolbarReorderRouting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReorderRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReorderRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching returns the layout root itself; it is added
    // by hand afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reorder_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReorderRouteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The hint text is checked first, then the places list, then the toolbar; this order decides
      // which id is reported when more than one is absent.
      id = R.id.info_text_drag_and_drop;
      TextView infoTextDragAndDrop = ViewBindings.findChildViewById(rootView, id);
      if (infoTextDragAndDrop == null) {
        break missingId;
      }

      id = R.id.recycler_places;
      RecyclerView recyclerPlaces = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPlaces == null) {
        break missingId;
      }

      id = R.id.toolbar_reorder_routing;
      View toolbarReorderRouting = ViewBindings.findChildViewById(rootView, id);
      if (toolbarReorderRouting == null) {
        break missingId;
      }
      // The toolbar is wrapped last, so a fault inside its own layout surfaces only after both
      // list-related views have been found.
      ToolbarScheduleBinding binding_toolbarReorderRouting = ToolbarScheduleBinding.bind(toolbarReorderRouting);

      // Casting the root to ConstraintLayout assumes the layout's top element is that type.
      return new ActivityReorderRouteBinding((ConstraintLayout) rootView, infoTextDragAndDrop,
          recyclerPlaces, binding_toolbarReorderRouting);
    }
    // getResourceName turns the stored int id into text such as package:id/recycler_places for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
