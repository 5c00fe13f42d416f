/*
 * Wraps the product_preview_resolve_item layout, exposing two image views, a linear layout and
 * three text views. inflate builds the row and calls bind. bind can also be used directly on a
 * view that is already inflated. bind fetches the six children one by one and stops at the first
 * one it cannot find, throwing with its resource name. Otherwise it passes them all to the private
 * constructor in field order.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.imageai.R;

public final class ProductPreviewResolveItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProductPhoto;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llResolveIssue;

  @NonNull
  public final TextView tvProductBarcode;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvResolveIssueReason;

  private ProductPreviewResolveItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProductPhoto, @NonNull ImageView ivStatus,
      @NonNull LinearLayout llResolveIssue, @NonNull TextView tvProductBarcode,
      @NonNull TextView tvProductName, @NonNull TextView tvResolveIssueReason) {
    this.rootView = rootView;
    this.ivProductPhoto = ivProductPhoto;
    this.ivStatus = ivStatus;
    this.llResolveIssue = llResolveIssue;
    this.tvProductBarcode = tvProductBarcode;
    this.tvProductName = tvProductName;
    this.tvResolveIssueReason = tvResolveIssueReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPreviewResolveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPreviewResolveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only informs layout params at this point; attaching follows in
    // the next step if requested.
    View root = inflater.inflate(R.layout.product_preview_resolve_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPreviewResolveItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_product_photo;
      // Each lookup searches the root's descendants. A null here means the ID is absent and sends
      // control to the error path.
      ImageView ivProductPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProductPhoto == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_resolve_issue;
      LinearLayout llResolveIssue = ViewBindings.findChildViewById(rootView, id);
      if (llResolveIssue == null) {
        break missingId;
      }

      id = R.id.tv_product_barcode;
      TextView tvProductBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvProductBarcode == null) {
        break missingId;
      }

      // Example: if both images, the linear layout and tv_product_barcode are found but
      // tv_product_name is not, the block exits here. The message names tv_product_name, and
      // tv_resolve_issue_reason goes unchecked.
      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_resolve_issue_reason;
      TextView tvResolveIssueReason = ViewBindings.findChildViewById(rootView, id);
      if (tvResolveIssueReason == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed.
      return new ProductPreviewResolveItemBinding((ConstraintLayout) rootView, ivProductPhoto,
          ivStatus, llResolveIssue, tvProductBarcode, tvProductName, tvResolveIssueReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
