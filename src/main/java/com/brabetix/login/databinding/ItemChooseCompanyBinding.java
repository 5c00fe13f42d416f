/*
 * Binds one row of the choose-company list: a LinearLayout root and a TextView tvCompanyName.
 * inflate builds the row from R.layout.item_choose_company, and bind resolves the TextView.
 * containerCompanyItem is the root itself, so it and getRoot() are the same view.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;

public final class ItemChooseCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerCompanyItem;

  @NonNull
  public final TextView tvCompanyName;

  private ItemChooseCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerCompanyItem, @NonNull TextView tvCompanyName) {
    this.rootView = rootView;
    this.containerCompanyItem = containerCompanyItem;
    this.tvCompanyName = tvCompanyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_choose_company, parent, false);
    // true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseCompanyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Taken from rootView rather than looked up, because findChildViewById searches only the
      // root's children. A root that is not a LinearLayout throws ClassCastException here, before
      // any id is assigned.
      LinearLayout containerCompanyItem = (LinearLayout) rootView;

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      return new ItemChooseCompanyBinding((LinearLayout) rootView, containerCompanyItem,
          tvCompanyName);
    }
    // Only tvCompanyName can be missing, so its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
