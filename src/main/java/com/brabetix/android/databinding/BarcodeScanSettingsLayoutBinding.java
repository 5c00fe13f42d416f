/*
 * Binds the views of the barcode_scan_settings_layout layout to typed fields, so callers can reach
 * the switch, text views, quantity edit box and divider without repeated id lookups. Callers get
 * an instance from an inflate overload, which inflates the layout and hands the root to bind, or
 * by calling bind on a root that is already inflated. bind finds each of eight required child
 * views in a fixed order and throws if any is absent, so every field of a constructed instance is
 * set. getRoot returns the ConstraintLayout that bind requires as the layout's root.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class BarcodeScanSettingsLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot. bind casts it to
   * ConstraintLayout, so a layout with any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch scanSettingsAddToOrderSwitch;

  @NonNull
  public final TextView scanSettingsAddToOrderText;

  @NonNull
  public final TextView scanSettingsCancel;

  @NonNull
  public final TextView scanSettingsDefaultQuantity;

  @NonNull
  public final EditText scanSettingsDefaultQuantityEdit;

  @NonNull
  public final View scanSettingsDivider;

  @NonNull
  public final TextView scanSettingsOk;

  @NonNull
  public final TextView scanSettingsTitle;

  /**
   * Private, so instances come only from bind, and bind has already checked that every argument
   * was found.
   */
  private BarcodeScanSettingsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch scanSettingsAddToOrderSwitch, @NonNull TextView scanSettingsAddToOrderText,
      @NonNull TextView scanSettingsCancel, @NonNull TextView scanSettingsDefaultQuantity,
      @NonNull EditText scanSettingsDefaultQuantityEdit, @NonNull View scanSettingsDivider,
      @NonNull TextView scanSettingsOk, @NonNull TextView scanSettingsTitle) {
    this.rootView = rootView;
    this.scanSettingsAddToOrderSwitch = scanSettingsAddToOrderSwitch;
    this.scanSettingsAddToOrderText = scanSettingsAddToOrderText;
    this.scanSettingsCancel = scanSettingsCancel;
    this.scanSettingsDefaultQuantity = scanSettingsDefaultQuantity;
    this.scanSettingsDefaultQuantityEdit = scanSettingsDefaultQuantityEdit;
    this.scanSettingsDivider = scanSettingsDivider;
    this.scanSettingsOk = scanSettingsOk;
    this.scanSettingsTitle = scanSettingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeScanSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScanSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than parent, which
    // is the view bind must search. The addView below does any attaching, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.barcode_scan_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScanSettingsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this order. If both scanSettingsCancel and scanSettingsOk were absent,
      // the exception would name scanSettingsCancel, the first one reached.
      id = R.id.scanSettingsAddToOrderSwitch;
      Switch scanSettingsAddToOrderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scanSettingsAddToOrderSwitch == null) {
        break missingId;
      }

      id = R.id.scanSettingsAddToOrderText;
      TextView scanSettingsAddToOrderText = ViewBindings.findChildViewById(rootView, id);
      if (scanSettingsAddToOrderText == null) {
        break missingId;
      }

      id = R.id.scanSettingsCancel;
      TextView scanSettingsCancel = ViewBindings.findChildViewById(rootView, id);
      if (scanSettingsCancel == null) {
        break missingId;
      }

      id = R.id.scanSettingsDefaultQuantity;
      TextView scanSettingsDefaultQuantity = ViewBindings.findChildViewById(rootView, id);
      if (scanSettingsDefaultQuantity == null) {
        break missingId;
      }

      id = R.id.scanSettingsDefaultQuantityEdit;
      EditText scanSettingsDefaultQuantityEdit = ViewBindings.findChildViewById(rootView, id);
      if (scanSettingsDefaultQuantityEdit == null) {
        break missingId;
      }

      id = R.id.scanSettingsDivider;
      View scanSettingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (scanSettingsDivider == null) {
        break missingId;
      }

      id = R.id.scanSettingsOk;
      TextView scanSettingsOk = ViewBindings.findChildViewById(rootView, id);
      if (scanSettingsOk == null) {
        break missingId;
      }

      id = R.id.scanSettingsTitle;
      TextView scanSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanSettingsTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views. The root cast here is the first check
      // on the root's type.
      return new BarcodeScanSettingsLayoutBinding((ConstraintLayout) rootView,
          scanSettingsAddToOrderSwitch, scanSettingsAddToOrderText, scanSettingsCancel,
          scanSettingsDefaultQuantity, scanSettingsDefaultQuantityEdit, scanSettingsDivider,
          scanSettingsOk, scanSettingsTitle);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.brabetix.android:id/scanSettingsTitle, so the message points at the exact view. The
    // unchecked exception needs no throws clause in callers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
