/*
 * Binds ribbon_checked_in_at_view, whose root is a ConstraintLayout. bind uses that root as both
 * rootView and checkedInAtLayout, then finds a Guideline, two AppCompatImageViews and two
 * TextViews under it. The binding is built only when all five lookups succeed; otherwise bind
 * reports the first missing id in a NullPointerException.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class RibbonCheckedInAtViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken from the root by cast in bind rather than by id.
   */
  @NonNull
  public final ConstraintLayout checkedInAtLayout;

  /**
   * Looked up and held like the other views, so a layout without this guideline fails in bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imageArrow;

  @NonNull
  public final AppCompatImageView imgPin;

  @NonNull
  public final TextView tvCheckInClock;

  @NonNull
  public final TextView tvCheckInLabel;

  private RibbonCheckedInAtViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout checkedInAtLayout, @NonNull Guideline guideline,
      @NonNull AppCompatImageView imageArrow, @NonNull AppCompatImageView imgPin,
      @NonNull TextView tvCheckInClock, @NonNull TextView tvCheckInLabel) {
    this.rootView = rootView;
    this.checkedInAtLayout = checkedInAtLayout;
    this.guideline = guideline;
    this.imageArrow = imageArrow;
    this.imgPin = imgPin;
    this.tvCheckInClock = tvCheckInClock;
    this.tvCheckInLabel = tvCheckInLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RibbonCheckedInAtViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the ConstraintLayout root are not applied until it
    // is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RibbonCheckedInAtViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result is the inflated root, not parent, because attaching happens afterwards.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ribbon_checked_in_at_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RibbonCheckedInAtViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists.
      ConstraintLayout checkedInAtLayout = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The resource id is image_arrow while the field is imageArrow, so a failure here shows
      // image_arrow in the message.
      id = R.id.image_arrow;
      AppCompatImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imgPin;
      AppCompatImageView imgPin = ViewBindings.findChildViewById(rootView, id);
      if (imgPin == null) {
        break missingId;
      }

      id = R.id.tvCheckInClock;
      // Checked after the two image views, so if tvCheckInClock and imgPin are both missing, the
      // error names imgPin.
      TextView tvCheckInClock = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInClock == null) {
        break missingId;
      }

      id = R.id.tvCheckInLabel;
      TextView tvCheckInLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInLabel == null) {
        break missingId;
      }

      return new RibbonCheckedInAtViewBinding((ConstraintLayout) rootView, checkedInAtLayout,
          guideline, imageArrow, imgPin, tvCheckInClock, tvCheckInLabel);
    }
    // Reached only through a break; getResourceName renders the failed id as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
