/*
 * Binds a row layout with a single place name label. Both inflate overloads create the row and
 * pass it to bind, which needs only one lookup and so throws directly when the label is absent.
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

public final class AnyTimeOneDayInWeekItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView placeNameTv;

  private AnyTimeOneDayInWeekItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView placeNameTv) {
    this.rootView = rootView;
    this.placeNameTv = placeNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnyTimeOneDayInWeekItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnyTimeOneDayInWeekItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row root itself, attaching it to the parent only on request; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.any_time_one_day_in_week_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnyTimeOneDayInWeekItemBinding bind(@NonNull View rootView) {
    // With one view to find, the check throws at once instead of leaving a labeled block, giving
    // the same message format as the other bindings.
    int id = R.id.place_name_tv;
    TextView placeNameTv = ViewBindings.findChildViewById(rootView, id);
    if (placeNameTv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // Succeeds only when the row's root is a ConstraintLayout.
    return new AnyTimeOneDayInWeekItemBinding((ConstraintLayout) rootView, placeNameTv);
  }
}
