/*
 * Binds the layout_tags layout, a CardView root holding a FlowLayout named tags and two TextViews.
 * It is used on its own through inflate or bind, and LocationAddActivityBinding also calls bind on
 * its included tags view. bind looks up editTags, tags and title by id and throws with the name of
 * the first one that is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.ui.view.FlowLayout;

public final class LayoutTagsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView editTags;

  /**
   * layoutTag and rootView refer to the same CardView object.
   */
  @NonNull
  public final CardView layoutTag;

  @NonNull
  public final FlowLayout tags;

  @NonNull
  public final TextView title;

  private LayoutTagsBinding(@NonNull CardView rootView, @NonNull TextView editTags,
      @NonNull CardView layoutTag, @NonNull FlowLayout tags, @NonNull TextView title) {
    this.rootView = rootView;
    this.editTags = editTags;
    this.layoutTag = layoutTag;
    this.tags = tags;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTagsBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.editTags;
      TextView editTags = ViewBindings.findChildViewById(rootView, id);
      if (editTags == null) {
        break missingId;
      }

      // The root's own id is not looked up, because findChildViewById searches only inside the
      // children of rootView. The root is cast to CardView instead, so this step cannot fail with
      // a missing id.
      CardView layoutTag = (CardView) rootView;

      id = R.id.tags;
      // The result is typed as FlowLayout, so the view with this id must be a FlowLayout or a
      // subclass, or the assignment throws ClassCastException.
      FlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutTagsBinding((CardView) rootView, editTags, layoutTag, tags, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
