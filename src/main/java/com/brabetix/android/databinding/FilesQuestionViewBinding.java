/*
 * Binds the files_question_view layout, whose root LinearLayout holds two RecyclerViews. bind
 * requires both lists to be present and throws naming the first one it cannot find. The root is
 * exposed through getRoot and again as filesListView.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FilesQuestionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view; it is set by a cast, not by a lookup.
   */
  @NonNull
  public final LinearLayout filesListView;

  @NonNull
  public final RecyclerView filesRecyclerView;

  @NonNull
  public final RecyclerView photoFilesRecyclerView;

  private FilesQuestionViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout filesListView, @NonNull RecyclerView filesRecyclerView,
      @NonNull RecyclerView photoFilesRecyclerView) {
    this.rootView = rootView;
    this.filesListView = filesListView;
    this.filesRecyclerView = filesRecyclerView;
    this.photoFilesRecyclerView = photoFilesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilesQuestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params, so the caller must add it with suitable
    // ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilesQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.files_question_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilesQuestionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first step sets no id because the root cannot be missing; every break comes after an
      // id assignment, so id is always set when the block is left.
      LinearLayout filesListView = (LinearLayout) rootView;

      // The two lists are checked in this order, so if both are absent only filesRecyclerView is
      // reported.
      id = R.id.filesRecyclerView;
      RecyclerView filesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      id = R.id.photoFilesRecyclerView;
      RecyclerView photoFilesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoFilesRecyclerView == null) {
        break missingId;
      }

      // The root is cast twice to the same type, once for filesListView and once here; both casts
      // need a LinearLayout root.
      return new FilesQuestionViewBinding((LinearLayout) rootView, filesListView, filesRecyclerView,
          photoFilesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries the full resource name of the id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
