/*
 * Binds the activity_take_photo layout, whose LinearLayout root holds a note EditText, a
 * RecyclerView, an included toolbar and two includes of one shared tags layout. bind resolves the
 * five children in a fixed order and turns each include into its own nested binding. It builds the
 * result only after every lookup has succeeded. The inflate overloads are thin wrappers that
 * create the view tree before calling bind.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarBinding;

public final class ActivityTakePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPhotoNote;

  /**
   * includeTags and includeTeams share the type LayoutTagsBinding; they are told apart only by the
   * include id each was found under.
   */
  @NonNull
  public final LayoutTagsBinding includeTags;

  @NonNull
  public final LayoutTagsBinding includeTeams;

  @NonNull
  public final RecyclerView rvPhotoPreview;

  @NonNull
  public final ToolbarBinding toolbarTakePhoto;

  private ActivityTakePhotoBinding(@NonNull LinearLayout rootView, @NonNull EditText etPhotoNote,
      @NonNull LayoutTagsBinding includeTags, @NonNull LayoutTagsBinding includeTeams,
      @NonNull RecyclerView rvPhotoPreview, @NonNull ToolbarBinding toolbarTakePhoto) {
    this.rootView = rootView;
    this.etPhotoNote = etPhotoNote;
    this.includeTags = includeTags;
    this.includeTeams = includeTeams;
    this.rvPhotoPreview = rvPhotoPreview;
    this.toolbarTakePhoto = toolbarTakePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false whatever attachToParent is, so the inflater returns the layout's
    // own root rather than the parent, which is the view bind expects to receive.
    View root = inflater.inflate(R.layout.activity_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakePhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.etPhotoNote;
      EditText etPhotoNote = ViewBindings.findChildViewById(rootView, id);
      if (etPhotoNote == null) {
        break missingId;
      }

      id = R.id.includeTags;
      View includeTags = ViewBindings.findChildViewById(rootView, id);
      if (includeTags == null) {
        break missingId;
      }
      // Wrapping happens inside the labeled block, before the remaining lookups; if a later lookup
      // fails, this nested binding is discarded along with the thrown exception.
      LayoutTagsBinding binding_includeTags = LayoutTagsBinding.bind(includeTags);

      id = R.id.includeTeams;
      View includeTeams = ViewBindings.findChildViewById(rootView, id);
      if (includeTeams == null) {
        break missingId;
      }
      LayoutTagsBinding binding_includeTeams = LayoutTagsBinding.bind(includeTeams);

      id = R.id.rvPhotoPreview;
      RecyclerView rvPhotoPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoPreview == null) {
        break missingId;
      }

      id = R.id.toolbarTakePhoto;
      View toolbarTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTakePhoto == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarTakePhoto = ToolbarBinding.bind(toolbarTakePhoto);

      return new ActivityTakePhotoBinding((LinearLayout) rootView, etPhotoNote, binding_includeTags,
          binding_includeTeams, rvPhotoPreview, binding_toolbarTakePhoto);
    }
    // Reached only through a break, when id names the first child that was not found;
    // getResourceName turns that int into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
