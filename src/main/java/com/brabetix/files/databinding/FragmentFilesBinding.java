/*
 * Gives typed access to the file list screen: the RecyclerView of files, a progress bar, a
 * results-count text and the empty-state views. inflate creates the layout and passes its root to
 * bind. bind looks up eight children by id in a fixed order and builds the binding only when every
 * one is present. The first absent id stops the lookups and is reported in a NullPointerException,
 * so views later in the order are never checked.
 */
package com.brabetix.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.files.R;

public final class FragmentFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyScreenDetailText;

  @NonNull
  public final ImageView emptyScreenImage;

  @NonNull
  public final TextView emptyScreenSearchText;

  @NonNull
  public final TextView emptyScreenTitleText;

  /**
   * A ConstraintLayout Group, whose visibility setting applies to each view it references, so the
   * empty state can be toggled in one call.
   */
  @NonNull
  public final Group groupFilesEmptyScreen;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerFiles;

  @NonNull
  public final TextView resultsFoundTxt;

  /**
   * The constructor is private, so instances come only from bind, which makes sure each field is
   * non-null.
   */
  private FragmentFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyScreenDetailText, @NonNull ImageView emptyScreenImage,
      @NonNull TextView emptyScreenSearchText, @NonNull TextView emptyScreenTitleText,
      @NonNull Group groupFilesEmptyScreen, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerFiles, @NonNull TextView resultsFoundTxt) {
    this.rootView = rootView;
    this.emptyScreenDetailText = emptyScreenDetailText;
    this.emptyScreenImage = emptyScreenImage;
    this.emptyScreenSearchText = emptyScreenSearchText;
    this.emptyScreenTitleText = emptyScreenTitleText;
    this.groupFilesEmptyScreen = groupFilesEmptyScreen;
    this.progressBar = progressBar;
    this.recyclerFiles = recyclerFiles;
    this.resultsFoundTxt = resultsFoundTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with the parent used for layout params. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on break, it names the view that was not found.
    missingId: {
      id = R.id.emptyScreenDetailText;
      TextView emptyScreenDetailText = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenDetailText == null) {
        break missingId;
      }

      id = R.id.emptyScreenImage;
      ImageView emptyScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenImage == null) {
        break missingId;
      }

      id = R.id.emptyScreenSearchText;
      TextView emptyScreenSearchText = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenSearchText == null) {
        break missingId;
      }

      id = R.id.emptyScreenTitleText;
      TextView emptyScreenTitleText = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenTitleText == null) {
        break missingId;
      }

      // Example: if the layout lacks groupFilesEmptyScreen, the first four lookups succeed and the
      // break fires here with id = R.id.groupFilesEmptyScreen. progressBar, recyclerFiles and
      // resultsFoundTxt are then never looked up.
      id = R.id.groupFilesEmptyScreen;
      Group groupFilesEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (groupFilesEmptyScreen == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerFiles;
      RecyclerView recyclerFiles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFiles == null) {
        break missingId;
      }

      id = R.id.resultsFoundTxt;
      TextView resultsFoundTxt = ViewBindings.findChildViewById(rootView, id);
      if (resultsFoundTxt == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found, and a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentFilesBinding((ConstraintLayout) rootView, emptyScreenDetailText,
          emptyScreenImage, emptyScreenSearchText, emptyScreenTitleText, groupFilesEmptyScreen,
          progressBar, recyclerFiles, resultsFoundTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
