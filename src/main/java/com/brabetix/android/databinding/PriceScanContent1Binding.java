/*
 * Connects a price layout with nineteen child views to typed fields: an editable price field, five
 * images, six containers and seven text views. inflate builds the layout and routes its root to
 * bind, which looks up every child by id in declaration order and stops at the first one missing.
 * The private constructor is called only when all nineteen are found, so a binding never exists
 * with some fields unset.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PriceScanContent1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as EditText, so editing methods are available on this field without a cast.
   */
  @NonNull
  public final EditText editPrice;

  @NonNull
  public final ImageView flagAvailable;

  @NonNull
  public final ImageView flagPrice;

  @NonNull
  public final ImageView flagPromoted;

  @NonNull
  public final ImageView imageAvailable;

  @NonNull
  public final ImageView imagePromoted;

  /**
   * The containers keep their distinct RelativeLayout and LinearLayout types. Changing a
   * container's type in the layout needs the matching field type changed too, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutAvailable;

  @NonNull
  public final LinearLayout layoutFlags;

  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final RelativeLayout layoutPrice;

  @NonNull
  public final RelativeLayout layoutPromoted;

  @NonNull
  public final LinearLayout llCheckmarks;

  @NonNull
  public final TextView textAvailable;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textPromoted;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textViewAvailableLabel;

  @NonNull
  public final TextView textViewPriceLabel;

  @NonNull
  public final TextView textViewPromotedLabel;

  /**
   * Takes all nineteen views in the order bind finds them. Every argument is non-null, because
   * bind reaches this call only after all checks pass.
   */
  private PriceScanContent1Binding(@NonNull RelativeLayout rootView, @NonNull EditText editPrice,
      @NonNull ImageView flagAvailable, @NonNull ImageView flagPrice,
      @NonNull ImageView flagPromoted, @NonNull ImageView imageAvailable,
      @NonNull ImageView imagePromoted, @NonNull RelativeLayout layoutAvailable,
      @NonNull LinearLayout layoutFlags, @NonNull RelativeLayout layoutMain,
      @NonNull RelativeLayout layoutPrice, @NonNull RelativeLayout layoutPromoted,
      @NonNull LinearLayout llCheckmarks, @NonNull TextView textAvailable,
      @NonNull TextView textPrice, @NonNull TextView textPromoted, @NonNull TextView textTitle,
      @NonNull TextView textViewAvailableLabel, @NonNull TextView textViewPriceLabel,
      @NonNull TextView textViewPromotedLabel) {
    // Fields are assigned once here and never change, so a binding stays tied to this one view
    // tree.
    this.rootView = rootView;
    this.editPrice = editPrice;
    this.flagAvailable = flagAvailable;
    this.flagPrice = flagPrice;
    this.flagPromoted = flagPromoted;
    this.imageAvailable = imageAvailable;
    this.imagePromoted = imagePromoted;
    this.layoutAvailable = layoutAvailable;
    this.layoutFlags = layoutFlags;
    this.layoutMain = layoutMain;
    this.layoutPrice = layoutPrice;
    this.layoutPromoted = layoutPromoted;
    this.llCheckmarks = llCheckmarks;
    this.textAvailable = textAvailable;
    this.textPrice = textPrice;
    this.textPromoted = textPromoted;
    this.textTitle = textTitle;
    this.textViewAvailableLabel = textViewAvailableLabel;
    this.textViewPriceLabel = textViewPriceLabel;
    this.textViewPromotedLabel = textViewPromotedLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root view passed to bind; every child field lies in the tree under it.
    return rootView;
  }

  @NonNull
  public static PriceScanContent1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceScanContent1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent supplies layout parameters only. Attaching happens below and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.price_scan_content1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when attached, so a missing id throws after the view has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static PriceScanContent1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Each lookup sets id before searching, so whichever check breaks leaves that view's id for
      // the error message.
      id = R.id.editPrice;
      // findChildViewById is generic, so assigning to EditText casts the result. A view with this
      // id but a different type throws ClassCastException instead of breaking.
      EditText editPrice = ViewBindings.findChildViewById(rootView, id);
      if (editPrice == null) {
        break missingId;
      }

      id = R.id.flagAvailable;
      ImageView flagAvailable = ViewBindings.findChildViewById(rootView, id);
      // The three flag lookups run back to back before the two image lookups; reordering them
      // changes which id is reported when several are missing.
      if (flagAvailable == null) {
        break missingId;
      }

      id = R.id.flagPrice;
      ImageView flagPrice = ViewBindings.findChildViewById(rootView, id);
      if (flagPrice == null) {
        break missingId;
      }

      id = R.id.flagPromoted;
      ImageView flagPromoted = ViewBindings.findChildViewById(rootView, id);
      if (flagPromoted == null) {
        break missingId;
      }

      id = R.id.imageAvailable;
      ImageView imageAvailable = ViewBindings.findChildViewById(rootView, id);
      if (imageAvailable == null) {
        break missingId;
      }

      id = R.id.imagePromoted;
      ImageView imagePromoted = ViewBindings.findChildViewById(rootView, id);
      if (imagePromoted == null) {
        break missingId;
      }

      id = R.id.layoutAvailable;
      RelativeLayout layoutAvailable = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvailable == null) {
        break missingId;
      }

      id = R.id.layoutFlags;
      LinearLayout layoutFlags = ViewBindings.findChildViewById(rootView, id);
      if (layoutFlags == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      RelativeLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.layoutPrice;
      RelativeLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.layoutPromoted;
      RelativeLayout layoutPromoted = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromoted == null) {
        break missingId;
      }

      id = R.id.ll_checkmarks;
      LinearLayout llCheckmarks = ViewBindings.findChildViewById(rootView, id);
      if (llCheckmarks == null) {
        break missingId;
      }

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
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textViewAvailableLabel;
      TextView textViewAvailableLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAvailableLabel == null) {
        break missingId;
      }

      id = R.id.textViewPriceLabel;
      TextView textViewPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceLabel == null) {
        break missingId;
      }

      id = R.id.textViewPromotedLabel;
      TextView textViewPromotedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromotedLabel == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The root cast throws ClassCastException
      // if the layout root is not a RelativeLayout.
      return new PriceScanContent1Binding((RelativeLayout) rootView, editPrice, flagAvailable,
          flagPrice, flagPromoted, imageAvailable, imagePromoted, layoutAvailable, layoutFlags,
          layoutMain, layoutPrice, layoutPromoted, llCheckmarks, textAvailable, textPrice,
          textPromoted, textTitle, textViewAvailableLabel, textViewPriceLabel,
          textViewPromotedLabel);
    }
    // Lookups run in declaration order. With editPrice and textTitle both missing, the message
    // names editPrice's id, and textTitle appears only on a later bind once editPrice exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
