/*
 * Wraps the recycler_product_item_no_photo layout, a SwipeRevealLayout row with the same product
 * fields as RecyclerProductItemBinding minus the image, plus barrierPriceBarcode and emptyView.
 * Inflate creates the tree and passes its root to bind. Bind looks up nineteen children by id in a
 * fixed order, casts the root for rootView and swipeRevealLayout, and calls the private
 * constructor. Any absent child aborts with an exception naming the first one missing, so a
 * returned holder always has every field set.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.brabetix.android.R;
import com.brabetix.core.ui.MinMaxQuantityView;

public final class RecyclerProductItemNoPhotoBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot; bind passes the same object as swipeRevealLayout.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final TextView addQuantity;

  @NonNull
  public final Barrier barrierPriceBarcode;

  @NonNull
  public final Barrier barrierQuantityLayout;

  @NonNull
  public final ImageView circleMinMaxQuantity;

  @NonNull
  public final View dividerHorizontal;

  @NonNull
  public final View dividerVertical;

  @NonNull
  public final View dividerVerticalWhite;

  /**
   * Typed as plain View, so only View methods such as visibility changes are reachable without a
   * cast.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final TextView productBarcode;

  @NonNull
  public final MinMaxQuantityView productMaxMinQuantity;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productNoQuantity;

  @NonNull
  public final TextView productNote;

  @NonNull
  public final TextView productNumberInList;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productQuantity;

  @NonNull
  public final TextView removeQuantity;

  @NonNull
  public final RelativeLayout swipeDeleteLayout;

  /**
   * Filled from the root itself, not a child, so it is the same object as getRoot().
   */
  @NonNull
  public final SwipeRevealLayout swipeRevealLayout;

  @NonNull
  public final ConstraintLayout wholeProductDetailsLayout;

  private RecyclerProductItemNoPhotoBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull TextView addQuantity, @NonNull Barrier barrierPriceBarcode,
      @NonNull Barrier barrierQuantityLayout, @NonNull ImageView circleMinMaxQuantity,
      @NonNull View dividerHorizontal, @NonNull View dividerVertical,
      @NonNull View dividerVerticalWhite, @NonNull View emptyView,
      @NonNull TextView productBarcode, @NonNull MinMaxQuantityView productMaxMinQuantity,
      @NonNull TextView productName, @NonNull TextView productNoQuantity,
      @NonNull TextView productNote, @NonNull TextView productNumberInList,
      @NonNull TextView productPrice, @NonNull TextView productQuantity,
      @NonNull TextView removeQuantity, @NonNull RelativeLayout swipeDeleteLayout,
      @NonNull SwipeRevealLayout swipeRevealLayout,
      @NonNull ConstraintLayout wholeProductDetailsLayout) {
    this.rootView = rootView;
    this.addQuantity = addQuantity;
    this.barrierPriceBarcode = barrierPriceBarcode;
    this.barrierQuantityLayout = barrierQuantityLayout;
    this.circleMinMaxQuantity = circleMinMaxQuantity;
    this.dividerHorizontal = dividerHorizontal;
    this.dividerVertical = dividerVertical;
    this.dividerVerticalWhite = dividerVerticalWhite;
    this.emptyView = emptyView;
    this.productBarcode = productBarcode;
    this.productMaxMinQuantity = productMaxMinQuantity;
    this.productName = productName;
    this.productNoQuantity = productNoQuantity;
    this.productNote = productNote;
    this.productNumberInList = productNumberInList;
    this.productPrice = productPrice;
    this.productQuantity = productQuantity;
    this.removeQuantity = removeQuantity;
    this.swipeDeleteLayout = swipeDeleteLayout;
    this.swipeRevealLayout = swipeRevealLayout;
    this.wholeProductDetailsLayout = wholeProductDetailsLayout;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerProductItemNoPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerProductItemNoPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout params and
    // the returned view is the row. It is attached afterwards if requested, which throws
    // NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.recycler_product_item_no_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerProductItemNoPhotoBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the last looked-up id.
    int id;
    missingId: {
      // First lookup; if several views are missing, only the earliest in this order reaches the
      // exception message.
      id = R.id.addQuantity;
      TextView addQuantity = ViewBindings.findChildViewById(rootView, id);
      if (addQuantity == null) {
        break missingId;
      }

      // A view with this id of another type throws ClassCastException on assignment, since
      // findChildViewById adopts the variable's type.
      id = R.id.barrierPriceBarcode;
      Barrier barrierPriceBarcode = ViewBindings.findChildViewById(rootView, id);
      if (barrierPriceBarcode == null) {
        break missingId;
      }

      id = R.id.barrierQuantityLayout;
      Barrier barrierQuantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (barrierQuantityLayout == null) {
        break missingId;
      }

      id = R.id.circleMinMaxQuantity;
      ImageView circleMinMaxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (circleMinMaxQuantity == null) {
        break missingId;
      }

      id = R.id.dividerHorizontal;
      View dividerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (dividerHorizontal == null) {
        break missingId;
      }

      id = R.id.dividerVertical;
      View dividerVertical = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical == null) {
        break missingId;
      }

      id = R.id.dividerVerticalWhite;
      View dividerVerticalWhite = ViewBindings.findChildViewById(rootView, id);
      if (dividerVerticalWhite == null) {
        break missingId;
      }

      // emptyView is required like the rest, so a layout without it fails binding here.
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.productBarcode;
      TextView productBarcode = ViewBindings.findChildViewById(rootView, id);
      if (productBarcode == null) {
        break missingId;
      }

      id = R.id.productMaxMinQuantity;
      // Typed as the custom MinMaxQuantityView, so the view with this id must be that class or a
      // subclass, else the assignment throws ClassCastException.
      MinMaxQuantityView productMaxMinQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productMaxMinQuantity == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productNoQuantity;
      TextView productNoQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productNoQuantity == null) {
        break missingId;
      }

      id = R.id.productNote;
      TextView productNote = ViewBindings.findChildViewById(rootView, id);
      if (productNote == null) {
        break missingId;
      }

      id = R.id.productNumberInList;
      TextView productNumberInList = ViewBindings.findChildViewById(rootView, id);
      if (productNumberInList == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productQuantity;
      TextView productQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productQuantity == null) {
        break missingId;
      }

      id = R.id.removeQuantity;
      TextView removeQuantity = ViewBindings.findChildViewById(rootView, id);
      if (removeQuantity == null) {
        break missingId;
      }

      id = R.id.swipeDeleteLayout;
      RelativeLayout swipeDeleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeDeleteLayout == null) {
        break missingId;
      }

      // Cast from the root between two lookups, leaving id at swipeDeleteLayout's value until the
      // next assignment replaces it.
      SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) rootView;

      id = R.id.wholeProductDetailsLayout;
      ConstraintLayout wholeProductDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wholeProductDetailsLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor's. With many TextView and View parameters, a
      // swap still compiles but binds widgets to the wrong fields.
      return new RecyclerProductItemNoPhotoBinding((SwipeRevealLayout) rootView, addQuantity,
          barrierPriceBarcode, barrierQuantityLayout, circleMinMaxQuantity, dividerHorizontal,
          dividerVertical, dividerVerticalWhite, emptyView, productBarcode, productMaxMinQuantity,
          productName, productNoQuantity, productNote, productNumberInList, productPrice,
          productQuantity, removeQuantity, swipeDeleteLayout, swipeRevealLayout,
          wholeProductDetailsLayout);
    }
    // Reached only via break. With productBarcode absent, for instance, id is R.id.productBarcode
    // and getResourceName supplies its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
