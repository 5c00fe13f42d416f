/*
 * Inflates or wraps the sum_info_line layout and exposes its delete button and info text view.
 * inflate hands the new root to bind, which looks up the button and then the text view by id. The
 * first absent view ends the search, and its resource name goes into the thrown exception.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class SumInfoLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final TextView textViewInfo;

  private SumInfoLineBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonDelete, @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumInfoLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumInfoLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so parent only provides layout params; the root is added below on request,
    // and attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.sum_info_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumInfoLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps the one that fails. With buttonDelete found and
      // textViewInfo missing, the message reads "Missing required view with ID: " followed by the
      // full resource name of textViewInfo.
      id = R.id.buttonDelete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      return new SumInfoLineBinding((RelativeLayout) rootView, buttonDelete, textViewInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
