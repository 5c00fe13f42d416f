/*
 * Gives typed access to the views of the dialog_product_picker layout: a RelativeLayout root
 * holding a search field, a frame container, a barcode image, a product RecyclerView and an
 * empty-state text. The one-argument inflate passes a null parent with no attaching to the
 * three-argument inflate, which inflates the layout and passes the tree to bind. bind resolves the
 * five children in a fixed order and builds the binding only when all of them are found. Otherwise
 * it throws an exception that names the first ID it could not find.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class DialogProductPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final AppCompatImageView imageBarcode;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView tvEmpty;

  private DialogProductPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etSearch, @NonNull FrameLayout flContainer,
      @NonNull AppCompatImageView imageBarcode, @NonNull RecyclerView rvProducts,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flContainer = flContainer;
    this.imageBarcode = imageBarcode;
    this.rvProducts = rvProducts;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is false, so the inflater never attaches the view itself and parent is
    // used only for layout parameters. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_product_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductPickerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id first, so a break exits the block with id naming the
    // missing view. Lookups run in the written order, so if several views are absent, only the
    // first one checked is reported.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.image_barcode;
      AppCompatImageView imageBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageBarcode == null) {
        break missingId;
      }

      id = R.id.rv_products;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout, or a ClassCastException is
      // thrown.
      return new DialogProductPickerBinding((RelativeLayout) rootView, etSearch, flContainer,
          imageBarcode, rvProducts, tvEmpty);
    }
    // getResourceName converts the numeric ID into a readable resource name for the message, and
    // it throws if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
