/*
 * Binds the files browser screen, whose ConstraintLayout root holds one required FrameLayout
 * container. inflate builds the layout and passes the root to bind. bind looks the container up by
 * id and throws a NullPointerException naming that id when it is absent.
 */
package com.brabetix.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.files.R;

public final class FilesBrowserActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerList;

  private FilesBrowserActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainerList) {
    this.rootView = rootView;
    this.fragmentContainerList = fragmentContainerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilesBrowserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilesBrowserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is done afterwards by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.files_browser_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilesBrowserActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragmentContainerList;
      FrameLayout fragmentContainerList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerList == null) {
        break missingId;
      }

      // The ConstraintLayout cast is not checked until here, so another root type throws
      // ClassCastException after the container was found.
      return new FilesBrowserActivityBinding((ConstraintLayout) rootView, fragmentContainerList);
    }
    // Reached only through break, with id still R.id.fragmentContainerList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
