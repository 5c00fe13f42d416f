/*
 * Binds the dialog_drop_down layout: a RelativeLayout root holding three Buttons (cancel, no and
 * ok), a Spinner exposed as spLocations and a title TextView. Both inflate overloads go through
 * bind. bind looks up the five views in a fixed order and builds the instance only after all are
 * found, or throws a NullPointerException naming the first missing id.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class DialogDropDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Spinner spLocations;

  @NonNull
  public final TextView title;

  private DialogDropDownBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonNo, @NonNull Button buttonOk, @NonNull Spinner spLocations,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonNo = buttonNo;
    this.buttonOk = buttonOk;
    this.spLocations = spLocations;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout parameters. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDropDownBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // The order is buttonCancel, buttonNo, buttonOk, sp_locations, title. If only title is
    // missing, all four earlier lookups succeed and the exception names title.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonNo;
      Button buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.sp_locations;
      // findChildViewById returns the type it is assigned to. A view with this id that is not a
      // Spinner therefore throws ClassCastException here, not the NullPointerException below.
      Spinner spLocations = ViewBindings.findChildViewById(rootView, id);
      if (spLocations == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast needs a RelativeLayout. Any other root type throws ClassCastException after
      // all five lookups.
      return new DialogDropDownBinding((RelativeLayout) rootView, buttonCancel, buttonNo, buttonOk,
          spLocations, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
