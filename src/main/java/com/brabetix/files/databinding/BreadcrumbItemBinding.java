/*
 * Gives typed access to a breadcrumb row's name text and divider image, with the ConstraintLayout
 * root also serving as wholeBreadCrumbItem. inflate creates the row from its layout and hands it
 * to bind. bind finds each required child by id and fails at once if one is absent.
 */
package com.brabetix.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.files.R;

public final class BreadcrumbItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView breadcrumbName;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final ConstraintLayout wholeBreadCrumbItem;

  private BreadcrumbItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView breadcrumbName, @NonNull ImageView divider,
      @NonNull ConstraintLayout wholeBreadCrumbItem) {
    this.rootView = rootView;
    this.breadcrumbName = breadcrumbName;
    this.divider = divider;
    this.wholeBreadCrumbItem = wholeBreadCrumbItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreadcrumbItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreadcrumbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and calling addView afterwards lets bind run on the same view either way.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.breadcrumb_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreadcrumbItemBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so the message after the block names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.breadcrumbName;
      TextView breadcrumbName = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbName == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        // Example: if breadcrumbName exists but divider does not, the break happens with id set to
        // R.id.divider, and the exception reports that resource name.
        break missingId;
      }

      ConstraintLayout wholeBreadCrumbItem = (ConstraintLayout) rootView;

      return new BreadcrumbItemBinding((ConstraintLayout) rootView, breadcrumbName, divider,
          wholeBreadCrumbItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
