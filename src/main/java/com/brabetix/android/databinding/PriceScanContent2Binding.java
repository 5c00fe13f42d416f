/*
 * Connects a second price layout, a LinearLayout with four text views, to typed fields. inflate
 * builds the layout and routes its root to bind. bind looks up each text view by id and builds the
 * binding only if all four are present.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PriceScanContent2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textAvailable;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textPromoted;

  /**
   * Typed as AppCompatTextView, not TextView, so bind casts the title lookup to that class. A
   * plain TextView with this id throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView textTitle;

  private PriceScanContent2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView textAvailable, @NonNull TextView textPrice, @NonNull TextView textPromoted,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.textAvailable = textAvailable;
    this.textPrice = textPrice;
    this.textPromoted = textPromoted;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceScanContent2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceScanContent2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. attachToParent true adds the root to parent below, so it
    // needs a non-null parent, and bind still runs after that, throwing if a child is missing.
    View root = inflater.inflate(R.layout.price_scan_content2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceScanContent2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // These ids share names with those in the first price layout, but lookups search only under
      // this root, so the two bindings never pick up each other's views.
      id = R.id.textAvailable;
      TextView textAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textAvailable == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.textPromoted;
      TextView textPromoted = ViewBindings.findChildViewById(rootView, id);
      if (textPromoted == null) {
        break missingId;
      }

      id = R.id.textTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new PriceScanContent2Binding((LinearLayout) rootView, textAvailable, textPrice,
          textPromoted, textTitle);
    }
    // With textPrice and textTitle both absent, the error names textPrice, which is checked
    // second, ahead of textTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
