/*
 * Binds the file_question_item layout, a ConstraintLayout with a divider, an image, a name label
 * and a progress bar. inflate creates the views and then calls bind, which looks up the four
 * children in order. bind returns a holder once all four are found, or throws on the first missing
 * id. The root is exposed both through getRoot and as wholeFileItem.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FileQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ProgressBar progress;

  /**
   * Same object as rootView; it is filled by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout wholeFileItem;

  private FileQuestionItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView fileImage, @NonNull TextView fileName, @NonNull ProgressBar progress,
      @NonNull ConstraintLayout wholeFileItem) {
    this.rootView = rootView;
    this.divider = divider;
    this.fileImage = fileImage;
    this.fileName = fileName;
    this.progress = progress;
    this.wholeFileItem = wholeFileItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent only shapes the layout params; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.file_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileQuestionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fileImage;
      ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing, but the cast fails with ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout wholeFileItem = (ConstraintLayout) rootView;

      return new FileQuestionItemBinding((ConstraintLayout) rootView, divider, fileImage, fileName,
          progress, wholeFileItem);
    }
    // Converts the id left in id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
