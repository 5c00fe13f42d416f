/*
 * Binds the title_component_transparent layout: a RelativeLayout root with top and bottom divider
 * views and a TextView. bind finds the two dividers and the text by ID, and it exposes the root as
 * rlContent. The first missing view produces a NullPointerException that names its resource.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class TitleComponentTransparentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View because bind needs only to find it, not a particular widget class.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  /**
   * The same RelativeLayout as rootView; bind casts the root instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView text;

  private TitleComponentTransparentBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull RelativeLayout rlContent,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.rlContent = rlContent;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleComponentTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleComponentTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the root is added to the parent only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.title_component_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleComponentTransparentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to the missing view, which the
    // exception then names.
    missingId: {
      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      // A cast with no lookup, so it never breaks out; a root of any other type throws
      // ClassCastException.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TitleComponentTransparentBinding((RelativeLayout) rootView, dividerBottom,
          dividerTop, rlContent, text);
    }
    // Only reached through a break, so id always holds the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
