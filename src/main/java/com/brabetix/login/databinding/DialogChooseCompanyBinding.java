/*
 * Binds the choose-company dialog layout: a LinearLayout root with one RecyclerView,
 * rvChooseCompany. inflate builds the tree from R.layout.dialog_choose_company, and bind finds the
 * RecyclerView and checks that it exists.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;

public final class DialogChooseCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvChooseCompany;

  private DialogChooseCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvChooseCompany) {
    this.rootView = rootView;
    this.rvChooseCompany = rvChooseCompany;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only; attaching happens below when requested, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.dialog_choose_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseCompanyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rvChooseCompany;
      RecyclerView rvChooseCompany = ViewBindings.findChildViewById(rootView, id);
      if (rvChooseCompany == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type fails with ClassCastException rather
      // than with the missing-view error.
      return new DialogChooseCompanyBinding((LinearLayout) rootView, rvChooseCompany);
    }
    // Only rvChooseCompany can be missing here, so its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
