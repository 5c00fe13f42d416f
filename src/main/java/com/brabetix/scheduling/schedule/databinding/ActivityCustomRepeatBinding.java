/*
 * Inflates or wraps the custom-repeat screen layout and gives typed access to its toolbar, day
 * selector list, "every" label, week-count input and week label. Both inflate overloads end in
 * bind, which looks up each required child by id, stops at the first one it cannot find and
 * throws, and otherwise builds the immutable holder. The toolbar is an included layout, so it is
 * wrapped in its own ToolbarScheduleBinding rather than kept as a plain View.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ActivityCustomRepeatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included toolbar layout, not a View; reach the toolbar's own children
   * through this object.
   */
  @NonNull
  public final ToolbarScheduleBinding customRepeatToolbar;

  @NonNull
  public final RecyclerView daySelectorRecyclerView;

  @NonNull
  public final TextView everyTextView;

  @NonNull
  public final EditText numberOfWeeksEditText;

  @NonNull
  public final TextView weekTextView;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private ActivityCustomRepeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarScheduleBinding customRepeatToolbar,
      @NonNull RecyclerView daySelectorRecyclerView, @NonNull TextView everyTextView,
      @NonNull EditText numberOfWeeksEditText, @NonNull TextView weekTextView) {
    this.rootView = rootView;
    this.customRepeatToolbar = customRepeatToolbar;
    this.daySelectorRecyclerView = daySelectorRecyclerView;
    this.everyTextView = everyTextView;
    this.numberOfWeeksEditText = numberOfWeeksEditText;
    this.weekTextView = weekTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_* attributes are not turned into LayoutParams, so
    // a caller that adds the root to a container later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params resolve against it, but attaching is false
    // so the call returns the inflated root itself, which bind needs; attachToParent true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_custom_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomRepeatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      View customRepeatToolbar;
      // Lookups run in this fixed order, so when several views are absent the exception names the
      // first one in this sequence.
      id = R.id.customRepeatToolbar;
      customRepeatToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customRepeatToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a view missing inside the toolbar
      // layout throws from there before any later id here is checked.
      ToolbarScheduleBinding binding_customRepeatToolbar = ToolbarScheduleBinding.bind(customRepeatToolbar);

      id = R.id.daySelectorRecyclerView;
      RecyclerView daySelectorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (daySelectorRecyclerView == null) {
        break missingId;
      }

      id = R.id.everyTextView;
      TextView everyTextView = ViewBindings.findChildViewById(rootView, id);
      if (everyTextView == null) {
        break missingId;
      }

      id = R.id.numberOfWeeksEditText;
      EditText numberOfWeeksEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberOfWeeksEditText == null) {
        break missingId;
      }

      id = R.id.weekTextView;
      TextView weekTextView = ViewBindings.findChildViewById(rootView, id);
      if (weekTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException instead of the missing-view error.
      return new ActivityCustomRepeatBinding((ConstraintLayout) rootView, binding_customRepeatToolbar,
          daySelectorRecyclerView, everyTextView, numberOfWeeksEditText, weekTextView);
    }
    // The id is turned back into a readable resource name for the message; for example, a layout
    // lacking the week-count field yields a name of the form package:id/numberOfWeeksEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
