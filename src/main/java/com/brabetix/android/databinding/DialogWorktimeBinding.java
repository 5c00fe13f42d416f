/*
 * Gives typed access to the views of the dialog_worktime layout: a RelativeLayout root with
 * mileage and time input fields, their two labels, a work-time type image and a work-time type
 * text. The two inflate methods create the tree and pass it to bind, and bind can also wrap a tree
 * inflated elsewhere. bind checks the six children in a fixed order and builds the binding only
 * when every one of them is present. Any lookup that returns null stops the checks, and the method
 * throws an exception naming that view's resource ID.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class DialogWorktimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etMileage;

  @NonNull
  public final EditText etTime;

  @NonNull
  public final AppCompatImageView imgWorktimeType;

  @NonNull
  public final TextView tvMileageLabel;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvWorktimeType;

  private DialogWorktimeBinding(@NonNull RelativeLayout rootView, @NonNull EditText etMileage,
      @NonNull EditText etTime, @NonNull AppCompatImageView imgWorktimeType,
      @NonNull TextView tvMileageLabel, @NonNull TextView tvTimeLabel,
      @NonNull TextView tvWorktimeType) {
    this.rootView = rootView;
    this.etMileage = etMileage;
    this.etTime = etTime;
    this.imgWorktimeType = imgWorktimeType;
    this.tvMileageLabel = tvMileageLabel;
    this.tvTimeLabel = tvTimeLabel;
    this.tvWorktimeType = tvWorktimeType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWorktimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWorktimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the parent, which may be null, only supplies layout parameters. The
    // view is attached by the addView call that follows, and only when attachToParent is true; a
    // null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_worktime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWorktimeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break carries the missing view's ID
    // out of the block. The order matters: if both et_time and tv_time_label are absent, only
    // et_time is reported because it is checked first.
    missingId: {
      id = R.id.et_mileage;
      EditText etMileage = ViewBindings.findChildViewById(rootView, id);
      if (etMileage == null) {
        break missingId;
      }

      id = R.id.et_time;
      EditText etTime = ViewBindings.findChildViewById(rootView, id);
      if (etTime == null) {
        break missingId;
      }

      id = R.id.img_worktime_type;
      AppCompatImageView imgWorktimeType = ViewBindings.findChildViewById(rootView, id);
      if (imgWorktimeType == null) {
        break missingId;
      }

      id = R.id.tv_mileage_label;
      TextView tvMileageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageLabel == null) {
        break missingId;
      }

      id = R.id.tv_time_label;
      TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_worktime_type;
      TextView tvWorktimeType = ViewBindings.findChildViewById(rootView, id);
      if (tvWorktimeType == null) {
        break missingId;
      }

      // The constructor runs only after all six lookups succeed, and the cast requires a
      // RelativeLayout root.
      return new DialogWorktimeBinding((RelativeLayout) rootView, etMileage, etTime,
          imgWorktimeType, tvMileageLabel, tvTimeLabel, tvWorktimeType);
    }
    // getResourceName turns the numeric id into a readable resource name for the message; it
    // throws if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
