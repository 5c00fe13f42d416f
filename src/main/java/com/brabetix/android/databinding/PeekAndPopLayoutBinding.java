/*
 * Binds the peek_and_pop_layout layout, a LinearLayout root with one ImageView, imagePhotoDialog.
 * The binding is built either by inflating the layout or by wrapping an existing view.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PeekAndPopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imagePhotoDialog;

  private PeekAndPopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imagePhotoDialog) {
    this.rootView = rootView;
    this.imagePhotoDialog = imagePhotoDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeekAndPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeekAndPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.peek_and_pop_layout, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so a null parent is accepted as long as attachToParent
      // is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeekAndPopLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imagePhotoDialog;
      // Returns null when no descendant carries this ID. The null check then sends control past
      // the return to the error path.
      ImageView imagePhotoDialog = ViewBindings.findChildViewById(rootView, id);
      if (imagePhotoDialog == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws a
      // ClassCastException instead of producing a binding.
      return new PeekAndPopLayoutBinding((LinearLayout) rootView, imagePhotoDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
