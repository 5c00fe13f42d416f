/*
 * Binds the zxing_capture screen: a ConstraintLayout root holding close and flash icons, a
 * horizontal guideline, a scanning message TextView and a DecoratedBarcodeView from the
 * journeyapps barcode scanner library. bind checks the required children in a fixed order and
 * stops at the first missing one; inflate creates the tree and defers to bind. The root itself is
 * also exposed as scanningRoot, so getRoot and scanningRoot return the same object.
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

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.brabetix.core.R;

public final class ZxingCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView flashIcon;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final TextView scanningMessage;

  @NonNull
  public final ConstraintLayout scanningRoot;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ZxingCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatImageView flashIcon,
      @NonNull Guideline horizontalGuideline, @NonNull TextView scanningMessage,
      @NonNull ConstraintLayout scanningRoot,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.flashIcon = flashIcon;
    this.horizontalGuideline = horizontalGuideline;
    this.scanningMessage = scanningMessage;
    this.scanningRoot = scanningRoot;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZxingCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZxingCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater shape the root's layout params; attaching happens
    // separately, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.zxing_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZxingCaptureBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // Lookup order is closeIcon, flashIcon, horizontalGuideline, scanningMessage, then
    // zxing_barcode_scanner. Example: if the layout lacks both flashIcon and scanningMessage, the
    // break happens with id set to R.id.flashIcon, so only flashIcon is named in the exception.
    missingId: {
      id = R.id.closeIcon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.flashIcon;
      AppCompatImageView flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.scanningMessage;
      TextView scanningMessage = ViewBindings.findChildViewById(rootView, id);
      if (scanningMessage == null) {
        break missingId;
      }

      // No lookup or null check is needed here, because the root view is cast directly; a root
      // that is not a ConstraintLayout fails with a ClassCastException.
      ConstraintLayout scanningRoot = (ConstraintLayout) rootView;

      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      return new ZxingCaptureBinding((ConstraintLayout) rootView, closeIcon, flashIcon,
          horizontalGuideline, scanningMessage, scanningRoot, zxingBarcodeScanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
