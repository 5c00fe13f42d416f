/*
 * Gives typed access to the done_button layout, a RelativeLayout root holding a single
 * AppCompatButton. Both inflate methods build the tree and pass it to bind, which can also wrap a
 * tree inflated elsewhere. bind either returns the binding or throws, naming the missing button
 * ID.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class DoneButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonCheckOut;

  private DoneButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonCheckOut) {
    this.rootView = rootView;
    this.buttonCheckOut = buttonCheckOut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given, so the parent only supplies layout parameters.
    // The view is added to parent only when attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.done_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoneButtonBinding bind(@NonNull View rootView) {
    // This is the only required child, so there is no labeled block; a null result throws right
    // away with the resource name of button_check_out.
    AppCompatButton buttonCheckOut = ViewBindings.findChildViewById(rootView, R.id.button_check_out);
    if (buttonCheckOut == null) {
      String missingId = rootView.getResources().getResourceName(R.id.button_check_out);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a RelativeLayout.
    return new DoneButtonBinding((RelativeLayout) rootView, buttonCheckOut);
  }
}
