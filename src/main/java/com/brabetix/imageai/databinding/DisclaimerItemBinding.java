/*
 * Binds the disclaimer_item layout, made of a close icon, an icon and a text label, to final
 * fields on one object. inflate builds the tree and passes it to bind. bind looks up the three
 * views in a fixed order. The constructor runs only when all three are found; otherwise a
 * NullPointerException names the first missing id.
 */
package com.brabetix.imageai.databinding;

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

import com.brabetix.imageai.R;

public final class DisclaimerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCloseDisclaimer;

  @NonNull
  public final ImageView ivDisclaimer;

  @NonNull
  public final TextView tvDisclaimer;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private DisclaimerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCloseDisclaimer, @NonNull ImageView ivDisclaimer,
      @NonNull TextView tvDisclaimer) {
    this.rootView = rootView;
    this.ivCloseDisclaimer = ivCloseDisclaimer;
    this.ivDisclaimer = ivDisclaimer;
    this.tvDisclaimer = tvDisclaimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisclaimerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisclaimerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added to it by hand rather
    // than by the inflater; either way bind gets the layout root.
    View root = inflater.inflate(R.layout.disclaimer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclaimerItemBinding bind(@NonNull View rootView) {
    // Leaves the missingId block as soon as a required view is not found.
    int id;
    missingId: {
      // The lookups run in this order, so if both icons are missing only ivCloseDisclaimer is
      // reported.
      id = R.id.ivCloseDisclaimer;
      ImageView ivCloseDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDisclaimer == null) {
        break missingId;
      }

      id = R.id.ivDisclaimer;
      ImageView ivDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (ivDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvDisclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new DisclaimerItemBinding((ConstraintLayout) rootView, ivCloseDisclaimer, ivDisclaimer,
          tvDisclaimer);
    }
    // getResourceName expands the id held at the break into the full resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
