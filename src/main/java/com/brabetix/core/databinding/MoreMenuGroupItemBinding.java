/*
 * Binds the more_menu_group_item layout, a ConstraintLayout root holding a RecyclerView and a
 * group-name TextView, both found by ID in bind. inflate builds the view tree and hands it to
 * bind. The returned object only holds final references; nothing here configures the RecyclerView,
 * so any setup of it happens outside this class.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class MoreMenuGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMoreMenuItems;

  @NonNull
  public final TextView tvGroupName;

  private MoreMenuGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMoreMenuItems, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.rvMoreMenuItems = rvMoreMenuItems;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreMenuGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreMenuGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent is used only for the root's layout params, so
    // attachToParent true needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.more_menu_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreMenuGroupItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // rvMoreMenuItems is checked first, so when both children are missing the error names
      // rvMoreMenuItems and never reaches tvGroupName.
      id = R.id.rvMoreMenuItems;
      RecyclerView rvMoreMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (rvMoreMenuItems == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      return new MoreMenuGroupItemBinding((ConstraintLayout) rootView, rvMoreMenuItems,
          tvGroupName);
    }
    // getResourceName turns the numeric ID left in id into its package:type/name form for the
    // message, so the failure shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
