/*
 * Binds the editable title component: a LinearLayout root holding upper and bottom dividers, a
 * text view, an edit image view and a progress bar. inflate builds the tree and calls bind, which
 * resolves five children in a fixed order. An instance is returned only when all five are present,
 * so callers can use every field without null checks.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TitleComponentEditInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerUpper;

  @NonNull
  public final AppCompatImageView edit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView text;

  private TitleComponentEditInfoBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerBottom, @NonNull View dividerUpper, @NonNull AppCompatImageView edit,
      @NonNull ProgressBar progressBar, @NonNull TextView text) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerUpper = dividerUpper;
    this.edit = edit;
    this.progressBar = progressBar;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleComponentEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleComponentEditInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching waits for the check below, which
    // throws NullPointerException if attachToParent is true with no parent.
    View root = inflater.inflate(R.layout.title_component_edit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleComponentEditInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookup order is dividerBottom, dividerUpper, edit, progressBar, text. The first null breaks
    // out with id still set to it, so a layout missing both edit and text reports only R.id.edit.
    missingId: {
      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dividerUpper;
      View dividerUpper = ViewBindings.findChildViewById(rootView, id);
      if (dividerUpper == null) {
        break missingId;
      }

      id = R.id.edit;
      // The result is assigned to an AppCompatImageView variable, so a view with this id of
      // another type fails with ClassCastException rather than the missing-view error.
      AppCompatImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TitleComponentEditInfoBinding((LinearLayout) rootView, dividerBottom, dividerUpper,
          edit, progressBar, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
