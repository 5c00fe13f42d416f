/*
 * Inflates template_choose_list_item and holds its RelativeLayout root and single text view. bind
 * checks that the one child exists and throws a NullPointerException naming its ID if it is
 * absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TemplateChooseListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvChooseListItem;

  /**
   * Private, so bind is the only way to get an instance, and it passes only a found, non-null text
   * view.
   */
  private TemplateChooseListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvChooseListItem) {
    this.rootView = rootView;
    this.tvChooseListItem = tvChooseListItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateChooseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateChooseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflated view itself comes back; the parent, if any,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.template_choose_list_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateChooseListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a break always means tv_choose_list_item was missing.
      id = R.id.tv_choose_list_item;
      TextView tvChooseListItem = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseListItem == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds, so a wrong root type shows up as
      // ClassCastException here.
      return new TemplateChooseListItemBinding((RelativeLayout) rootView, tvChooseListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
