/*
 * Gives typed access to a file row's modified-date text, icon image and name text, with the
 * ConstraintLayout root also exposed as wholeFileItem. bind checks the three children in a fixed
 * order: date, then image, then name. It builds the binding only when all three are found, and
 * otherwise throws a NullPointerException naming the first absent id.
 */
package com.brabetix.files.databinding;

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

import com.brabetix.files.R;

public final class FileItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fileDateModified;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ConstraintLayout wholeFileItem;

  private FileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileDateModified, @NonNull ImageView fileImage,
      @NonNull TextView fileName, @NonNull ConstraintLayout wholeFileItem) {
    this.rootView = rootView;
    this.fileDateModified = fileDateModified;
    this.fileImage = fileImage;
    this.fileName = fileName;
    this.wholeFileItem = wholeFileItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself. Attaching, when asked for, is a separate
    // addView on parent, which then must not be null.
    View root = inflater.inflate(R.layout.file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labelled block by break skips the constructor and lands on the error path with
    // id still set to the failing lookup.
    missingId: {
      id = R.id.fileDateModified;
      TextView fileDateModified = ViewBindings.findChildViewById(rootView, id);
      if (fileDateModified == null) {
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

      // The root itself is the wholeFileItem view, so a root that is not a ConstraintLayout fails
      // with ClassCastException rather than the missing-id error.
      ConstraintLayout wholeFileItem = (ConstraintLayout) rootView;

      return new FileItemBinding((ConstraintLayout) rootView, fileDateModified, fileImage, fileName,
          wholeFileItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
