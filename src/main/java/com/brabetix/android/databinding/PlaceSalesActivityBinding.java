/*
 * Binds the place_sales_activity layout: a LinearLayout root holding a FrameLayout container and
 * an included toolbar layout, which is exposed as a nested ToolbarBinding rather than a plain
 * view. inflate builds the tree, and bind finds the container first and then the toolbar view.
 * Only after both are found is the nested binding created from the toolbar view.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarBinding;

public final class PlaceSalesActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout placeSalesFragmentContainer;

  /**
   * A nested binding whose root is the view found under R.id.toolbarLayout.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  private PlaceSalesActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout placeSalesFragmentContainer, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.placeSalesFragmentContainer = placeSalesFragmentContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceSalesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceSalesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the return value. The attach follows by hand and
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.place_sales_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceSalesActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.placeSalesFragmentContainer;
      FrameLayout placeSalesFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeSalesFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Typed as a plain View because it is only handed on to ToolbarBinding.bind, which takes the
      // found view as its own root and does its own lookups beneath it.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new PlaceSalesActivityBinding((LinearLayout) rootView, placeSalesFragmentContainer,
          binding_toolbarLayout);
    }
    // id is either R.id.placeSalesFragmentContainer or R.id.toolbarLayout, whichever lookup failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
