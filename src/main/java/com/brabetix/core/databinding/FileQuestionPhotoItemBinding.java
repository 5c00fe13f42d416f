/*
 * Wraps the file_question_photo_item layout, a ConstraintLayout root with an image view and a
 * progress bar. bind finds photoFile and then photoProgress, and throws with the first missing id.
 * The root is exposed both through getRoot and through the wholePhotoFileItem field.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class FileQuestionPhotoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView photoFile;

  @NonNull
  public final ProgressBar photoProgress;

  /**
   * The same object as rootView; bind fills it by casting the root, not by looking it up.
   */
  @NonNull
  public final ConstraintLayout wholePhotoFileItem;

  private FileQuestionPhotoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView photoFile, @NonNull ProgressBar photoProgress,
      @NonNull ConstraintLayout wholePhotoFileItem) {
    this.rootView = rootView;
    this.photoFile = photoFile;
    this.photoProgress = photoProgress;
    this.wholePhotoFileItem = wholePhotoFileItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileQuestionPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileQuestionPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflated root, and attaching waits for the flag
    // below. This keeps root as the item's own view.
    View root = inflater.inflate(R.layout.file_question_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileQuestionPhotoItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The image is looked up first, so if both children are missing only photoFile is reported.
      id = R.id.photoFile;
      ImageView photoFile = ViewBindings.findChildViewById(rootView, id);
      if (photoFile == null) {
        break missingId;
      }

      id = R.id.photoProgress;
      ProgressBar photoProgress = ViewBindings.findChildViewById(rootView, id);
      if (photoProgress == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is taken by cast rather than
      // by id. This needs a ConstraintLayout at the layout's root.
      ConstraintLayout wholePhotoFileItem = (ConstraintLayout) rootView;

      return new FileQuestionPhotoItemBinding((ConstraintLayout) rootView, photoFile, photoProgress,
          wholePhotoFileItem);
    }
    // Example: with photoFile found and photoProgress absent, id holds R.id.photoProgress and the
    // exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
