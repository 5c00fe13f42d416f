/*
 * Connects a reduced price layout holding just a main container and a title to typed fields.
 * inflate builds the layout and hands its root to bind. bind requires both children and otherwise
 * throws with the id of the first missing one.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PriceScanContentHideBuiltInFieldsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A child container found by id under the root, distinct from the RelativeLayout returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final TextView textTitle;

  private PriceScanContentHideBuiltInFieldsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutMain, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.layoutMain = layoutMain;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceScanContentHideBuiltInFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceScanContentHideBuiltInFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only lends layout parameters. addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.price_scan_content_hide_built_in_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceScanContentHideBuiltInFieldsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.layoutMain;
      RelativeLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Both lookups passed; the root cast fails with ClassCastException if the layout root is not
      // a RelativeLayout.
      return new PriceScanContentHideBuiltInFieldsBinding((RelativeLayout) rootView, layoutMain,
          textTitle);
    }
    // layoutMain is checked first, so it is the one named when both views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
