/*
 * Holds the root ConstraintLayout of the single-photo question layout and four children: a clear
 * icon, the photo ImageView, a take-photo TextView and an answer TextView. inflate builds the tree
 * from R.layout.photo_question and passes the root to bind. bind resolves the children in the
 * order clear, photoImage, takePhotoButton, tvAnswer, and builds the holder only when all four
 * exist. Otherwise it throws, naming the first one absent.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class PhotoQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final TextView takePhotoButton;

  @NonNull
  public final TextView tvAnswer;

  /**
   * Private; only bind creates instances, with all four children non-null.
   */
  private PhotoQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clear,
      @NonNull ImageView photoImage, @NonNull TextView takePhotoButton,
      @NonNull TextView tvAnswer) {
    this.rootView = rootView;
    this.clear = clear;
    this.photoImage = photoImage;
    this.takePhotoButton = takePhotoButton;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and root layout_ attributes yield no layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets parent-based layout params; attachment is handled
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.photo_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // Example: if photoImage is missing, clear is found, id becomes R.id.photoImage, and the break
    // skips the takePhotoButton and tvAnswer lookups.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      TextView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new PhotoQuestionBinding((ConstraintLayout) rootView, clear, photoImage,
          takePhotoButton, tvAnswer);
    }
    // getResourceName converts the failed id into its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
