/*
 * Binds the empty title component, a FrameLayout with no child views kept, so bind only checks for
 * null and casts the root.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.android.R;

public final class TitleComponentEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TitleComponentEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleComponentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleComponentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, sets the root's layout parameters; attaching happens below and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.title_component_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleComponentEmptyBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, naming rootView in the exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new TitleComponentEmptyBinding((FrameLayout) rootView);
  }
}
