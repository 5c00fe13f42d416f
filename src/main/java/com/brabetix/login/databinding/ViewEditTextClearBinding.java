/*
 * Binds the view_edit_text_clear layout: a TextInputLayout, a TextInputEditText and an ImageView
 * under a RelativeLayout root. inflate creates the layout and hands its root to bind. bind finds
 * edit_text, img_clear and text_input_layout in that order and throws naming the first one
 * missing.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.brabetix.login.R;

public final class ViewEditTextClearBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final TextInputLayout textInputLayout;

  private ViewEditTextClearBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText editText, @NonNull ImageView imgClear,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.imgClear = imgClear;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditTextClearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditTextClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind receives this layout's root rather than parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_edit_text_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditTextClearBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If only img_clear is absent, editText is found, the break leaves id as R.id.img_clear, and
    // the message names that id.
    missingId: {
      id = R.id.edit_text;
      // The lookup starts from rootView, not from textInputLayout, so editText is found at any
      // depth below the root.
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.img_clear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ViewEditTextClearBinding((RelativeLayout) rootView, editText, imgClear,
          textInputLayout);
    }
    // The failing id is turned into its package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
