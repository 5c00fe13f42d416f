/*
 * Binds the activity_edit_photo layout: a LinearLayout with a note field, a photo preview and
 * three included layouts. The inflate overloads inflate the layout and then call bind. bind looks
 * up each child in a fixed order and wraps the include roots in their own binding classes by
 * calling their bind methods, and those may throw for missing views too.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarBinding;

public final class ActivityEditPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPhotoNote;

  /**
   * includeTags and includeTeams share the LayoutTagsBinding type but wrap different include
   * roots, so their child views are separate objects.
   */
  @NonNull
  public final LayoutTagsBinding includeTags;

  @NonNull
  public final LayoutTagsBinding includeTeams;

  @NonNull
  public final AppCompatImageView ivPhotoEditPreview;

  @NonNull
  public final ToolbarBinding toolbarEditPhoto;

  private ActivityEditPhotoBinding(@NonNull LinearLayout rootView, @NonNull EditText etPhotoNote,
      @NonNull LayoutTagsBinding includeTags, @NonNull LayoutTagsBinding includeTeams,
      @NonNull AppCompatImageView ivPhotoEditPreview, @NonNull ToolbarBinding toolbarEditPhoto) {
    this.rootView = rootView;
    this.etPhotoNote = etPhotoNote;
    this.includeTags = includeTags;
    this.includeTeams = includeTeams;
    this.ivPhotoEditPreview = ivPhotoEditPreview;
    this.toolbarEditPhoto = toolbarEditPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only when attachToParent is true, so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_edit_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPhotoBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order and id is updated before each one, so if several views
    // are missing the exception reports the first in this order, starting with etPhotoNote.
    missingId: {
      id = R.id.etPhotoNote;
      EditText etPhotoNote = ViewBindings.findChildViewById(rootView, id);
      if (etPhotoNote == null) {
        break missingId;
      }

      id = R.id.includeTags;
      // Include roots are found as plain Views and then passed to the included layout's bind, so a
      // present include with a missing inner view fails inside LayoutTagsBinding.bind, not here.
      View includeTags = ViewBindings.findChildViewById(rootView, id);
      if (includeTags == null) {
        break missingId;
      }
      LayoutTagsBinding binding_includeTags = LayoutTagsBinding.bind(includeTags);

      id = R.id.includeTeams;
      View includeTeams = ViewBindings.findChildViewById(rootView, id);
      if (includeTeams == null) {
        break missingId;
      }
      LayoutTagsBinding binding_includeTeams = LayoutTagsBinding.bind(includeTeams);

      id = R.id.ivPhotoEditPreview;
      AppCompatImageView ivPhotoEditPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoEditPreview == null) {
        break missingId;
      }

      id = R.id.toolbarEditPhoto;
      View toolbarEditPhoto = ViewBindings.findChildViewById(rootView, id);
      if (toolbarEditPhoto == null) {
        break missingId;
      }
      // The toolbar comes from the core module's ToolbarBinding, so its field names are defined by
      // the core toolbar layout.
      ToolbarBinding binding_toolbarEditPhoto = ToolbarBinding.bind(toolbarEditPhoto);

      // The root is cast to LinearLayout, so a layout variant with a different root type fails
      // here with ClassCastException.
      return new ActivityEditPhotoBinding((LinearLayout) rootView, etPhotoNote, binding_includeTags,
          binding_includeTeams, ivPhotoEditPreview, binding_toolbarEditPhoto);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
