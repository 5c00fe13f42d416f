/*
 * Binds the price_scan_list layout: a list with its empty view, plus three included sections, each
 * wrapped in its own nested binding (summary info line, prefill note content, tag bar). inflate
 * creates the tree and calls bind. bind resolves the ids in the same order as the fields and
 * returns a fully populated instance, or throws naming the first missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PriceScanListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final PricescanSumInfoLineBinding layoutInfo;

  /**
   * Held as a NoteContentBinding, so the views of the prefill section are reached through this
   * object, not by looking up ids again.
   */
  @NonNull
  public final NoteContentBinding layoutPriceScanPrefill;

  @NonNull
  public final TagBarBinding layoutTags;

  @NonNull
  public final ListView list;

  private PriceScanListBinding(@NonNull LinearLayout rootView, @NonNull TextView empty,
      @NonNull PricescanSumInfoLineBinding layoutInfo,
      @NonNull NoteContentBinding layoutPriceScanPrefill, @NonNull TagBarBinding layoutTags,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.layoutInfo = layoutInfo;
    this.layoutPriceScanPrefill = layoutPriceScanPrefill;
    this.layoutTags = layoutTags;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceScanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceScanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it. The parent is
    // passed to the inflater only for the root's layout params.
    View root = inflater.inflate(R.layout.price_scan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceScanListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // empty and list use the platform ids from android.R, not the app's R, so a missing one is
      // reported as android:id/empty or android:id/list.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      View layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }
      PricescanSumInfoLineBinding binding_layoutInfo = PricescanSumInfoLineBinding.bind(layoutInfo);

      id = R.id.layoutPriceScanPrefill;
      View layoutPriceScanPrefill = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceScanPrefill == null) {
        break missingId;
      }
      // As with layoutInfo, NoteContentBinding.bind runs at once, so a view missing inside the
      // prefill section throws from that class before layoutTags and list are checked.
      NoteContentBinding binding_layoutPriceScanPrefill = NoteContentBinding.bind(layoutPriceScanPrefill);

      id = R.id.layoutTags;
      View layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }
      TagBarBinding binding_layoutTags = TagBarBinding.bind(layoutTags);

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, even after every child lookup
      // has passed.
      return new PriceScanListBinding((LinearLayout) rootView, empty, binding_layoutInfo,
          binding_layoutPriceScanPrefill, binding_layoutTags, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
