/*
 * Binds the toolbar_search_view layout: a FrameLayout root holding a clear button and an EditText
 * for the search text. The inflate methods build the tree and call bind. bind looks up both
 * children in order and throws a NullPointerException naming the first one that is missing. Every
 * instance is built from one inflated root, and the fields never change after construction.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class ToolbarSearchViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView buttonClear;

  @NonNull
  public final EditText textSearch;

  private ToolbarSearchViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView buttonClear, @NonNull EditText textSearch) {
    this.rootView = rootView;
    this.buttonClear = buttonClear;
    this.textSearch = textSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate step never attaches; the optional addView below keeps bind working on the
    // layout's own root.
    View root = inflater.inflate(R.layout.toolbar_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSearchViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding the ID it searched for. For example, if
    // button_clear is missing, text_search is never looked up.
    missingId: {
      id = R.id.button_clear;
      AppCompatImageView buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.text_search;
      EditText textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException after both
      // lookups succeed.
      return new ToolbarSearchViewBinding((FrameLayout) rootView, buttonClear, textSearch);
    }
    // getResourceName turns the ID of the first missing view into a readable name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
