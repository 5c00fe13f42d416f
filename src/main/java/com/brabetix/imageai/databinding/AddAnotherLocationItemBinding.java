/*
 * Binds the add_another_location_item layout, one button and one disclaimer label, to an object
 * with a final field for each. The inflate methods build the tree and pass it to bind. bind looks
 * up both views and throws, naming the first one missing, so a returned object never holds null
 * views.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.imageai.R;

public final class AddAnotherLocationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddAnotherLocation;

  @NonNull
  public final TextView tvAddAnotherLocationDisclaimer;

  /**
   * Private, so bind is the only way to build one, and only after both lookups succeed.
   */
  private AddAnotherLocationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddAnotherLocation, @NonNull TextView tvAddAnotherLocationDisclaimer) {
    this.rootView = rootView;
    this.btnAddAnotherLocation = btnAddAnotherLocation;
    this.tvAddAnotherLocationDisclaimer = tvAddAnotherLocationDisclaimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAnotherLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAnotherLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, and parent only supplies layout parameters.
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.add_another_location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAnotherLocationItemBinding bind(@NonNull View rootView) {
    // Leaves the missingId block as soon as a required view is not found.
    int id;
    missingId: {
      // Assigning id before the lookup keeps it pointing at the failing view after a break. If the
      // button is missing, the message names btn_add_another_location and the label is never
      // looked up.
      id = R.id.btn_add_another_location;
      Button btnAddAnotherLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAnotherLocation == null) {
        break missingId;
      }

      id = R.id.tv_add_another_location_disclaimer;
      TextView tvAddAnotherLocationDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAnotherLocationDisclaimer == null) {
        break missingId;
      }

      // The root is cast only after both views are found, so a root of another type fails here
      // with ClassCastException.
      return new AddAnotherLocationItemBinding((ConstraintLayout) rootView, btnAddAnotherLocation,
          tvAddAnotherLocationDisclaimer);
    }
    // Reached only by a break out of missingId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
