/*
 * Binds the activity_map_picker layout: a CoordinatorLayout root with a select button, an included
 * toolbar, a FrameLayout for the map and a progress bar. The inflate overloads inflate the layout
 * and then call bind. bind finds the four required children in order and wraps the toolbar include
 * in ToolbarBinding. Any missing child stops binding with an exception that names its ID.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarBinding;

public final class ActivityMapPickerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSelectLocation;

  @NonNull
  public final ToolbarBinding includeToolbar;

  /**
   * A plain FrameLayout rather than a map view, so callers put the map content inside it
   * themselves.
   */
  @NonNull
  public final FrameLayout map;

  @NonNull
  public final ProgressBar progress;

  private ActivityMapPickerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonSelectLocation, @NonNull ToolbarBinding includeToolbar,
      @NonNull FrameLayout map, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.buttonSelectLocation = buttonSelectLocation;
    this.includeToolbar = includeToolbar;
    this.map = map;
    this.progress = progress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding to parent afterwards means bind always gets the
    // CoordinatorLayout root, never the parent.
    View root = inflater.inflate(R.layout.activity_map_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapPickerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being looked up, so a break leaves the right ID for the
    // message on the last line.
    missingId: {
      id = R.id.buttonSelectLocation;
      Button buttonSelectLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectLocation == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // The toolbar include is found as a plain View and turned into a ToolbarBinding, which
      // checks the toolbar's own children and may throw for them.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_includeToolbar = ToolbarBinding.bind(includeToolbar);

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so the layout's root type must stay
      // CoordinatorLayout for binding to work.
      return new ActivityMapPickerBinding((CoordinatorLayout) rootView, buttonSelectLocation,
          binding_includeToolbar, map, progress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
