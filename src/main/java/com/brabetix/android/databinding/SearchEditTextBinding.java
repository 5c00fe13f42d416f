/*
 * Binds the search_edit_text layout, rooted at a RelativeLayout, to typed fields for its two icons
 * and its text input. inflate creates the tree and delegates to bind. bind resolves each required
 * child and builds a holder with fixed fields, or throws naming the first missing id. searchLayout
 * and the root are the same object.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

/**
 * The type Search edit text binding.
 */
public final class SearchEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clearTagsSearch;

  @NonNull
  public final ImageView iconSearchTags;

  /**
   * Same object as rootView, taken by casting in bind.
   */
  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final EditText searchTags;

  private SearchEditTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView clearTagsSearch, @NonNull ImageView iconSearchTags,
      @NonNull RelativeLayout searchLayout, @NonNull EditText searchTags) {
    this.rootView = rootView;
    this.clearTagsSearch = clearTagsSearch;
    this.iconSearchTags = iconSearchTags;
    this.searchLayout = searchLayout;
    this.searchTags = searchTags;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent guides layout parameters only; attachment happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEditTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id naming the absent child.
    missingId: {
      id = R.id.clearTagsSearch;
      ImageView clearTagsSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearTagsSearch == null) {
        break missingId;
      }

      id = R.id.iconSearchTags;
      ImageView iconSearchTags = ViewBindings.findChildViewById(rootView, id);
      if (iconSearchTags == null) {
        break missingId;
      }

      // This cast leaves id untouched, and the searchTags lookup that follows still sets its own
      // id before searching.
      RelativeLayout searchLayout = (RelativeLayout) rootView;

      id = R.id.searchTags;
      EditText searchTags = ViewBindings.findChildViewById(rootView, id);
      if (searchTags == null) {
        break missingId;
      }

      return new SearchEditTextBinding((RelativeLayout) rootView, clearTagsSearch, iconSearchTags,
          searchLayout, searchTags);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
