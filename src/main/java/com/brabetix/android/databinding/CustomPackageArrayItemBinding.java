/*
 * Binds the custom_package_array_item layout. Its LinearLayout root is exposed both by getRoot and
 * as wholePackageLayout, and two TextViews are found by id. inflate builds the view and hands it
 * to bind. bind looks up the two children and constructs the binding, or throws with the name of
 * the first missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class CustomPackageArrayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView packageQuantity;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final LinearLayout wholePackageLayout;

  private CustomPackageArrayItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView packageName, @NonNull TextView packageQuantity,
      @NonNull LinearLayout wholePackageLayout) {
    this.rootView = rootView;
    this.packageName = packageName;
    this.packageQuantity = packageQuantity;
    this.wholePackageLayout = wholePackageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPackageArrayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPackageArrayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the call returns the new root rather than the parent; attaching is done
    // by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_package_array_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPackageArrayItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.packageName;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.packageQuantity;
      TextView packageQuantity = ViewBindings.findChildViewById(rootView, id);
      if (packageQuantity == null) {
        break missingId;
      }

      // No lookup is done for this field, because the root itself plays this role, so it can never
      // be the missing id. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout wholePackageLayout = (LinearLayout) rootView;

      return new CustomPackageArrayItemBinding((LinearLayout) rootView, packageName, packageQuantity,
          wholePackageLayout);
    }
    // The id names whichever of packageName or packageQuantity was looked up last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
