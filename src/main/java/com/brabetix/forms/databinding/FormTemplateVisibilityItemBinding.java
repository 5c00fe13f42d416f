/*
 * Binds the form_template_visibility_item layout, whose root FrameLayout is exposed twice: through
 * getRoot and through the flBackground field. inflate loads the layout and passes the root to
 * bind. bind checks for the child IDs draft, iv_activity_icon and tvFormTemplateName beneath the
 * root, then builds the holder. It throws a NullPointerException naming the first child that is
 * absent.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class FormTemplateVisibilityItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView draft;

  /**
   * Same object as rootView; it is set from the root in bind rather than found by a lookup.
   */
  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivActivityIcon;

  @NonNull
  public final TextView tvFormTemplateName;

  private FormTemplateVisibilityItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView draft, @NonNull FrameLayout flBackground,
      @NonNull ImageView ivActivityIcon, @NonNull TextView tvFormTemplateName) {
    this.rootView = rootView;
    this.draft = draft;
    this.flBackground = flBackground;
    this.ivActivityIcon = ivActivityIcon;
    this.tvFormTemplateName = tvFormTemplateName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTemplateVisibilityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormTemplateVisibilityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.form_template_visibility_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static FormTemplateVisibilityItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      TextView draft = ViewBindings.findChildViewById(rootView, R.id.draft);
      if (draft == null) {
        id = R.id.draft;
        break missingId;
      }

      // No lookup or null check is needed here, because the root is the FrameLayout itself.
      // findChildViewById searches only beneath the given view and would not match the root. This
      // cast runs after draft is found, so a root that is not a FrameLayout throws
      // ClassCastException at this point.
      FrameLayout flBackground = (FrameLayout) rootView;

      // The snake_case ID iv_activity_icon differs from the field name ivActivityIcon, so a search
      // for the field name will not find it in the layout.
      ImageView ivActivityIcon = ViewBindings.findChildViewById(rootView, R.id.iv_activity_icon);
      if (ivActivityIcon == null) {
        id = R.id.iv_activity_icon;
        break missingId;
      }

      TextView tvFormTemplateName = ViewBindings.findChildViewById(rootView, R.id.tvFormTemplateName);
      if (tvFormTemplateName == null) {
        id = R.id.tvFormTemplateName;
        break missingId;
      }

      // rootView and flBackground receive the same FrameLayout reference.
      return new FormTemplateVisibilityItemBinding((FrameLayout) rootView, draft, flBackground,
          ivActivityIcon, tvFormTemplateName);
    }
    // id holds whichever of the three child IDs failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
