/*
 * Binds the attachments question layout. inflate creates the view tree and passes its root to
 * bind, which finds two RecyclerViews plus the show/hide control's container, icon and text by ID,
 * and keeps them with the ConstraintLayout root. Lookups run in field order, and the first absent
 * one ends the search with a NullPointerException carrying that ID's resource name, so every
 * public field of a returned binding is non-null.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class AttachmentsQuestionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filesRecyclerView;

  @NonNull
  public final RecyclerView photoFilesRecyclerView;

  @NonNull
  public final LinearLayout showHideButton;

  @NonNull
  public final ImageView showHideButtonIcon;

  @NonNull
  public final TextView showHideButtonText;

  private AttachmentsQuestionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filesRecyclerView, @NonNull RecyclerView photoFilesRecyclerView,
      @NonNull LinearLayout showHideButton, @NonNull ImageView showHideButtonIcon,
      @NonNull TextView showHideButtonText) {
    this.rootView = rootView;
    this.filesRecyclerView = filesRecyclerView;
    this.photoFilesRecyclerView = photoFilesRecyclerView;
    this.showHideButton = showHideButton;
    this.showHideButtonIcon = showHideButtonIcon;
    this.showHideButtonText = showHideButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentsQuestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentsQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent only supplies layout params, and the addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.attachments_question_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentsQuestionViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // The labeled block is the single exit for all five failures: each check breaks out with id
    // still set to the view just looked up, so a missing showHideButtonIcon leaves id as
    // R.id.showHideButtonIcon.
    missingId: {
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

      id = R.id.showHideButton;
      LinearLayout showHideButton = ViewBindings.findChildViewById(rootView, id);
      if (showHideButton == null) {
        break missingId;
      }

      id = R.id.showHideButtonIcon;
      ImageView showHideButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (showHideButtonIcon == null) {
        break missingId;
      }

      id = R.id.showHideButtonText;
      TextView showHideButtonText = ViewBindings.findChildViewById(rootView, id);
      if (showHideButtonText == null) {
        break missingId;
      }

      // This is reached only when all five lookups have succeeded. rootView itself is cast, so a
      // root that is not a ConstraintLayout throws ClassCastException here.
      return new AttachmentsQuestionViewBinding((ConstraintLayout) rootView, filesRecyclerView,
          photoFilesRecyclerView, showHideButton, showHideButtonIcon, showHideButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
