/*
 * Binds the place_sales_fragment layout, a CoordinatorLayout root holding one RecyclerView. With
 * only one child to resolve, bind uses a single lookup and throws right there instead of using a
 * labeled block.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PlaceSalesFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView storeSalesRecycler;

  private PlaceSalesFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView storeSalesRecycler) {
    this.rootView = rootView;
    this.storeSalesRecycler = storeSalesRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceSalesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceSalesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated layout root because attachToRoot is false; any attach is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.place_sales_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceSalesFragmentBinding bind(@NonNull View rootView) {
    int id = R.id.storeSalesRecycler;
    // The search covers only the root's descendants; a null result means the id is absent from the
    // tree.
    RecyclerView storeSalesRecycler = ViewBindings.findChildViewById(rootView, id);
    if (storeSalesRecycler == null) {
        // The message names the id as a resource name, in the form package:id/storeSalesRecycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a CoordinatorLayout; other root types raise
    // ClassCastException.
    return new PlaceSalesFragmentBinding((CoordinatorLayout) rootView, storeSalesRecycler);
  }
}
