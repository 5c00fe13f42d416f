/*
 * Wraps the number_of_others_item layout, whose root must be a ConstraintLayout, and exposes its
 * single required child, show_more_tv. Both inflate overloads end in bind, which can also be
 * called on a view that is already inflated. bind looks the child up and throws if it is absent,
 * so a returned instance always holds non-null views.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class NumberOfOthersItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView showMoreTv;

  private NumberOfOthersItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView showMoreTv) {
    this.rootView = rootView;
    this.showMoreTv = showMoreTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberOfOthersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberOfOthersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params, and the flag decides
    // whether addView runs, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.number_of_others_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberOfOthersItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.show_more_tv;
      TextView showMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (showMoreTv == null) {
        break missingId;
      }

      return new NumberOfOthersItemBinding((ConstraintLayout) rootView, showMoreTv);
    }
    // The message carries the full resource name of show_more_tv, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
