/*
 * Holds the six views of the photo submission dialog so callers reach them as fields instead of
 * repeated lookups. Both inflate overloads expand R.layout.dialog_submit_photo and hand the
 * resulting root to bind. bind looks up each child by id, then either builds the binding or throws
 * naming the first id it did not find. Once built, every field is final and non-null, and getRoot
 * returns the RelativeLayout that holds the whole dialog.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class DialogSubmitPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final CheckBox checkBoxDoNotShow;

  @NonNull
  public final ImageView ivSubmitPhotoPreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvSubmitPhotoDialogTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists
   * before calling it.
   */
  private DialogSubmitPhotoBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnSubmit, @NonNull CheckBox checkBoxDoNotShow,
      @NonNull ImageView ivSubmitPhotoPreview, @NonNull ProgressBar progressBar,
      @NonNull TextView tvSubmitPhotoDialogTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.checkBoxDoNotShow = checkBoxDoNotShow;
    this.ivSubmitPhotoPreview = ivSubmitPhotoPreview;
    this.progressBar = progressBar;
    this.tvSubmitPhotoDialogTitle = tvSubmitPhotoDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no container to build layout
   * params from; this is the same as inflate(inflater, null, false).
   */
  @NonNull
  public static DialogSubmitPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false, so it uses parent only to build layout params. addView then
   * attaches the root by hand when asked. parent must be non-null whenever attachToParent is true,
   * or addView throws NullPointerException.
   */
  @NonNull
  public static DialogSubmitPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_submit_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are looked up in a fixed order and the first missing one ends the search. The root must
   * be a RelativeLayout, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static DialogSubmitPhotoBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.checkBoxDoNotShow;
      CheckBox checkBoxDoNotShow = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDoNotShow == null) {
        break missingId;
      }

      id = R.id.ivSubmitPhotoPreview;
      ImageView ivSubmitPhotoPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmitPhotoPreview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvSubmitPhotoDialogTitle;
      TextView tvSubmitPhotoDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitPhotoDialogTitle == null) {
        break missingId;
      }

      return new DialogSubmitPhotoBinding((RelativeLayout) rootView, btnCancel, btnSubmit,
          checkBoxDoNotShow, ivSubmitPhotoPreview, progressBar, tvSubmitPhotoDialogTitle);
    }
    // id still holds the last id tried. If btnCancel and btnSubmit resolve but checkBoxDoNotShow
    // does not, the message names checkBoxDoNotShow in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
