/*
 * Binds the show_more_item layout, a ConstraintLayout holding an ImageButton and a TextView. bind
 * finds chevron_ib, then show_more_tv, and throws a NullPointerException naming the first missing
 * ID. Because both inflate overloads end in bind, every instance has both views.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ShowMoreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton chevronIb;

  @NonNull
  public final TextView showMoreTv;

  private ShowMoreItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton chevronIb,
      @NonNull TextView showMoreTv) {
    this.rootView = rootView;
    this.chevronIb = chevronIb;
    this.showMoreTv = showMoreTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not applied until the caller sets
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the ConstraintLayout root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.show_more_item, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowMoreItemBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookup and its ID is reported.
    int id;
    missingId: {
      // The view must be an ImageButton or a subclass, because the assignment casts the found view
      // and throws ClassCastException otherwise.
      id = R.id.chevron_ib;
      ImageButton chevronIb = ViewBindings.findChildViewById(rootView, id);
      if (chevronIb == null) {
        break missingId;
      }

      id = R.id.show_more_tv;
      TextView showMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (showMoreTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // after both lookups have succeeded.
      return new ShowMoreItemBinding((ConstraintLayout) rootView, chevronIb, showMoreTv);
    }
    // Gives the failed ID as a readable package:id/name string for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
