/*
 * Binds a row layout whose one child is a nested list. inflate creates the row and bind finds the
 * list by id, throwing a NullPointerException with its resource name when it is absent.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class AnyTimeWeekItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A list inside a row, so it needs its own adapter and layout manager, separate from the list
   * that shows these rows.
   */
  @NonNull
  public final RecyclerView rvAnyTimeOneVisit;

  private AnyTimeWeekItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvAnyTimeOneVisit) {
    this.rootView = rootView;
    this.rvAnyTimeOneVisit = rvAnyTimeOneVisit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnyTimeWeekItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnyTimeWeekItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false here so the root, not the parent, comes back; the row is added to the
    // parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.any_time_week_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnyTimeWeekItemBinding bind(@NonNull View rootView) {
    // The single lookup throws at once with the id's resource name when the layout lacks this
    // list.
    int id = R.id.rv_any_time_one_visit;
    RecyclerView rvAnyTimeOneVisit = ViewBindings.findChildViewById(rootView, id);
    if (rvAnyTimeOneVisit == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // The root element must be a ConstraintLayout for this cast.
    return new AnyTimeWeekItemBinding((ConstraintLayout) rootView, rvAnyTimeOneVisit);
  }
}
