/*
 * Wraps the dialog_download layout and exposes only its LinearLayout root, with no child views to
 * look up. inflate builds the tree, and bind just checks the root and casts it.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.core.R;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogDownloadBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    // The check runs even though the parameter is marked @NonNull, since that annotation is not
    // enforced at runtime. A null root fails here with the message "rootView" instead of at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new DialogDownloadBinding((LinearLayout) rootView);
  }
}
