/*
 * Inflates the tag_bar layout and keeps typed references to its clear button, the FlowLayout of
 * tags and the LinearLayout root. Both inflate overloads end in bind. bind looks up the two
 * required children in order and throws, naming the first missing ID, if either is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.ui.view.FlowLayout;

public final class TagBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton clearTags;

  @NonNull
  public final FlowLayout tags;

  /**
   * Refers to the root view itself, not a separate child, since bind passes the cast root for both
   * this field and rootView.
   */
  @NonNull
  public final LinearLayout tagsStatusLayout;

  private TagBarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton clearTags,
      @NonNull FlowLayout tags, @NonNull LinearLayout tagsStatusLayout) {
    this.rootView = rootView;
    this.clearTags = clearTags;
    this.tags = tags;
    this.tagsStatusLayout = tagsStatusLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout parameters here; attaching happens afterwards, so the returned
    // root is always the inflated view itself.
    View root = inflater.inflate(R.layout.tag_bar, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagBarBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips construction and leaves id at the failed lookup, which the
    // lines below turn into a resource name for the exception message.
    missingId: {
      id = R.id.clearTags;
      ImageButton clearTags = ViewBindings.findChildViewById(rootView, id);
      if (clearTags == null) {
        break missingId;
      }

      id = R.id.tags;
      FlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a wrong root type combined with a
      // missing child reports the missing ID rather than a ClassCastException.
      LinearLayout tagsStatusLayout = (LinearLayout) rootView;

      return new TagBarBinding((LinearLayout) rootView, clearTags, tags, tagsStatusLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
