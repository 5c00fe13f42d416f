/*
 * Binds the menu_schedule_view_as_layout, whose ConstraintLayout root holds one text view exposed
 * as menuScheduleViewAsTv. Both inflate overloads finish in bind. bind checks the single child
 * with one if and throws NullPointerException naming its id when it is absent.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class MenuScheduleViewAsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView menuScheduleViewAsTv;

  private MenuScheduleViewAsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView menuScheduleViewAsTv) {
    this.rootView = rootView;
    this.menuScheduleViewAsTv = menuScheduleViewAsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuScheduleViewAsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuScheduleViewAsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_schedule_view_as_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuScheduleViewAsLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.menu_schedule_view_as_tv;
    TextView menuScheduleViewAsTv = ViewBindings.findChildViewById(rootView, id);
    // getResourceName gives the id's full resource name for the message, so a missing view is
    // reported by name, not by number.
    if (menuScheduleViewAsTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only after the lookup succeeds; a root that is not a ConstraintLayout throws
    // ClassCastException here.
    return new MenuScheduleViewAsLayoutBinding((ConstraintLayout) rootView, menuScheduleViewAsTv);
  }
}
