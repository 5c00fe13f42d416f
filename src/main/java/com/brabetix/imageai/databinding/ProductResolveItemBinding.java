/*
 * Binds the views of one product_resolve_item row to typed fields; the row's root is a
 * SwipeRevealLayout from the chauthai swipereveallayout library. inflate builds the layout and
 * passes the root to bind. bind looks up nine ids in order and builds the instance only if all
 * nine are found. The swipeRevealLayout field is not found by id but taken from the root, so it
 * and getRoot() return the same object. The layout ids are snake_case, such as iv_negative, while
 * the fields are camelCase.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.brabetix.imageai.R;

/**
 * Each instance is tied to the one root it was bound from; binding another inflated row gives a
 * separate instance with its own ten references.
 */
public final class ProductResolveItemBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final ImageView ivNegative;

  @NonNull
  public final ImageView ivPositive;

  @NonNull
  public final ImageView ivProductPhoto;

  @NonNull
  public final LinearLayout llResolveIssue;

  @NonNull
  public final ImageView swipeDeleteIv;

  @NonNull
  public final FrameLayout swipeDeleteLayout;

  /**
   * The same object as rootView, exposed under a second name for callers that want the swipe
   * layout by field rather than through getRoot().
   */
  @NonNull
  public final SwipeRevealLayout swipeRevealLayout;

  @NonNull
  public final TextView tvProductBarcode;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvResolveIssueReason;

  /**
   * Only bind calls this, after every lookup succeeded; rootView and swipeRevealLayout are always
   * passed the same object.
   */
  private ProductResolveItemBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ImageView ivNegative, @NonNull ImageView ivPositive,
      @NonNull ImageView ivProductPhoto, @NonNull LinearLayout llResolveIssue,
      @NonNull ImageView swipeDeleteIv, @NonNull FrameLayout swipeDeleteLayout,
      @NonNull SwipeRevealLayout swipeRevealLayout, @NonNull TextView tvProductBarcode,
      @NonNull TextView tvProductName, @NonNull TextView tvResolveIssueReason) {
    this.rootView = rootView;
    this.ivNegative = ivNegative;
    this.ivPositive = ivPositive;
    this.ivProductPhoto = ivProductPhoto;
    this.llResolveIssue = llResolveIssue;
    this.swipeDeleteIv = swipeDeleteIv;
    this.swipeDeleteLayout = swipeDeleteLayout;
    this.swipeRevealLayout = swipeRevealLayout;
    this.tvProductBarcode = tvProductBarcode;
    this.tvProductName = tvProductName;
    this.tvResolveIssueReason = tvResolveIssueReason;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductResolveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the layout tag are not applied until the view
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductResolveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the SwipeRevealLayout root itself, which the
    // casts in bind rely on.
    View root = inflater.inflate(R.layout.product_resolve_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductResolveItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The layout id is iv_negative while the field is ivNegative, so a text search for one
      // spelling will not find the other.
      id = R.id.iv_negative;
      ImageView ivNegative = ViewBindings.findChildViewById(rootView, id);
      if (ivNegative == null) {
        break missingId;
      }

      id = R.id.iv_positive;
      ImageView ivPositive = ViewBindings.findChildViewById(rootView, id);
      if (ivPositive == null) {
        break missingId;
      }

      id = R.id.iv_product_photo;
      ImageView ivProductPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProductPhoto == null) {
        break missingId;
      }

      // ll_resolve_issue is checked after the three image views. If only it and tv_product_name
      // are absent, the message names ll_resolve_issue.
      id = R.id.ll_resolve_issue;
      LinearLayout llResolveIssue = ViewBindings.findChildViewById(rootView, id);
      if (llResolveIssue == null) {
        break missingId;
      }

      id = R.id.swipe_delete_iv;
      ImageView swipeDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (swipeDeleteIv == null) {
        break missingId;
      }

      id = R.id.swipe_delete_layout;
      FrameLayout swipeDeleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeDeleteLayout == null) {
        break missingId;
      }

      // No lookup is needed because the root is the swipe layout, so this step never takes the
      // missing-id path. A root of another type fails here with ClassCastException before the
      // three text views are looked up.
      SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) rootView;

      id = R.id.tv_product_barcode;
      TextView tvProductBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvProductBarcode == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // Last lookup; passing it means all nine id-based views exist under the root.
      id = R.id.tv_resolve_issue_reason;
      TextView tvResolveIssueReason = ViewBindings.findChildViewById(rootView, id);
      if (tvResolveIssueReason == null) {
        break missingId;
      }

      // rootView and swipeRevealLayout receive the same object, so both fields refer to the root.
      return new ProductResolveItemBinding((SwipeRevealLayout) rootView, ivNegative, ivPositive,
          ivProductPhoto, llResolveIssue, swipeDeleteIv, swipeDeleteLayout, swipeRevealLayout,
          tvProductBarcode, tvProductName, tvResolveIssueReason);
    }
    // Gives a name such as com.brabetix.imageai:id/tv_product_name when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
