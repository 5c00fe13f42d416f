/*
 * Binds the note_activity layout, whose root is itself the FrameLayout fragment container; no
 * child lookups are done, so bind only checks for null and casts.
 */
package com.brabetix.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.note.R;

public final class NoteActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private NoteActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.note_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteActivityBinding bind(@NonNull View rootView) {
    // Rejected explicitly despite the NonNull annotation, because a null would otherwise pass the
    // cast and yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new NoteActivityBinding((FrameLayout) rootView, fragmentContainer);
  }
}
