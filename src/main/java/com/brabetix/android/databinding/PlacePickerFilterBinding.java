/*
 * Binds the place_picker_filter layout to its two buttons and its RecyclerView under a
 * LinearLayout root. inflate produces the view tree and bind resolves the three children by id, in
 * order. Creation therefore either yields fully populated fields or throws NullPointerException
 * naming the missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PlacePickerFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonApplyFilter;

  @NonNull
  public final Button buttonClearFilter;

  @NonNull
  public final RecyclerView recyclerFilter;

  /**
   * Reached only from bind, after all three lookups returned non-null views.
   */
  private PlacePickerFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonApplyFilter, @NonNull Button buttonClearFilter,
      @NonNull RecyclerView recyclerFilter) {
    this.rootView = rootView;
    this.buttonApplyFilter = buttonApplyFilter;
    this.buttonClearFilter = buttonClearFilter;
    this.recyclerFilter = recyclerFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacePickerFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacePickerFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.place_picker_filter, parent, false);
    // A true flag with a null parent throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacePickerFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the same order as the fields; the first null stops the search, so later ids
      // are not checked.
      id = R.id.buttonApplyFilter;
      Button buttonApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyFilter == null) {
        break missingId;
      }

      id = R.id.buttonClearFilter;
      Button buttonClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearFilter == null) {
        break missingId;
      }

      id = R.id.recyclerFilter;
      RecyclerView recyclerFilter = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFilter == null) {
        break missingId;
      }

      return new PlacePickerFilterBinding((LinearLayout) rootView, buttonApplyFilter,
          buttonClearFilter, recyclerFilter);
    }
    // id here is the first id whose view was absent; getResourceName turns it into a readable
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
