/*
 * Binds the tag-filter layout, whose root is a LinearLayout, to its two buttons, tag recycler
 * view, included search layout and empty-state text view. The inflate overloads inflate the layout
 * and hand its root to bind. bind resolves each child by id in a fixed order and throws on the
 * first one missing. The private constructor is reached only once all five children are found, so
 * every field of a returned binding is set.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FragmentTagsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonApplyFilter;

  @NonNull
  public final Button buttonClearFilter;

  @NonNull
  public final RecyclerView recyclerTags;

  /**
   * Binding of the included search layout, made by SearchEditTextBinding.bind from the include's
   * root view.
   */
  @NonNull
  public final SearchEditTextBinding searchInclude;

  @NonNull
  public final TextView tagsEmptyLayout;

  private FragmentTagsFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonApplyFilter, @NonNull Button buttonClearFilter,
      @NonNull RecyclerView recyclerTags, @NonNull SearchEditTextBinding searchInclude,
      @NonNull TextView tagsEmptyLayout) {
    this.rootView = rootView;
    this.buttonApplyFilter = buttonApplyFilter;
    this.buttonClearFilter = buttonClearFilter;
    this.recyclerTags = recyclerTags;
    this.searchInclude = searchInclude;
    this.tagsEmptyLayout = tagsEmptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTagsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTagsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root still gets layout params derived from parent. The
    // manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tags_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagsFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonApplyFilter;
      Button buttonApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyFilter == null) {
        break missingId;
      }

      id = R.id.buttonClearFilter;
      Button buttonClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearFilter == null) {
        break missingId;
      }

      id = R.id.recyclerTags;
      RecyclerView recyclerTags = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTags == null) {
        break missingId;
      }

      id = R.id.searchInclude;
      // Looked up as a plain View because only the include's root is needed here; its own children
      // are bound on the next line.
      View searchInclude = ViewBindings.findChildViewById(rootView, id);
      if (searchInclude == null) {
        break missingId;
      }
      SearchEditTextBinding binding_searchInclude = SearchEditTextBinding.bind(searchInclude);

      id = R.id.tagsEmptyLayout;
      TextView tagsEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsEmptyLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A root of another type would throw
      // ClassCastException here rather than the missing-view error.
      return new FragmentTagsFilterBinding((LinearLayout) rootView, buttonApplyFilter,
          buttonClearFilter, recyclerTags, binding_searchInclude, tagsEmptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
