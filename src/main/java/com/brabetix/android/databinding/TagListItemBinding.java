/*
 * Inflates tag_list_item and exposes its divider, check box, name text and RelativeLayout root as
 * fields. bind checks dividerVertical, tagCheckBox and tagName in that order and reuses the root
 * as rlTagItem. It throws with the resource name of the first ID it cannot find.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TagListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so a view of any class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View dividerVertical;

  /**
   * Same object as rootView; bind does not look this up by ID.
   */
  @NonNull
  public final RelativeLayout rlTagItem;

  @NonNull
  public final CheckBox tagCheckBox;

  @NonNull
  public final TextView tagName;

  private TagListItemBinding(@NonNull RelativeLayout rootView, @NonNull View dividerVertical,
      @NonNull RelativeLayout rlTagItem, @NonNull CheckBox tagCheckBox, @NonNull TextView tagName) {
    this.rootView = rootView;
    this.dividerVertical = dividerVertical;
    this.rlTagItem = rlTagItem;
    this.tagCheckBox = tagCheckBox;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; attachment, if
    // asked for, is the separate addView below.
    View root = inflater.inflate(R.layout.tag_list_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID appears in the error: if both dividerVertical and tagName
      // are missing, only dividerVertical is reported.
      id = R.id.dividerVertical;
      View dividerVertical = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after the divider has been found.
      RelativeLayout rlTagItem = (RelativeLayout) rootView;

      id = R.id.tagCheckBox;
      CheckBox tagCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (tagCheckBox == null) {
        break missingId;
      }

      id = R.id.tagName;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      return new TagListItemBinding((RelativeLayout) rootView, dividerVertical, rlTagItem,
          tagCheckBox, tagName);
    }
    // getResourceName turns the int ID into its full resource name so the message says which child
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
