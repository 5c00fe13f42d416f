/*
 * Binds the day_item layout, a LinearLayout root around one Button, and exposes that button as
 * dayButton. Both inflate overloads end in bind, which throws a NullPointerException naming
 * dayButton's id when the button is absent.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class DayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dayButton;

  private DayItemBinding(@NonNull LinearLayout rootView, @NonNull Button dayButton) {
    this.rootView = rootView;
    this.dayButton = dayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the addView below is the only attach. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.dayButton;
      Button dayButton = ViewBindings.findChildViewById(rootView, id);
      if (dayButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though the
      // button was found.
      return new DayItemBinding((LinearLayout) rootView, dayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName supplies the full package:type/entry name, ending in id/dayButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
