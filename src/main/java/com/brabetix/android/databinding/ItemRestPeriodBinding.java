/*
 * Holds typed references to the views of the item_rest_period layout, whose ConstraintLayout root
 * contains a duration EditText, a SwitchCompat and two TextViews. Callers get an instance from
 * either inflate overload, which inflates the layout and hands the root to bind. They can also
 * call bind directly on a view already inflated from that layout. bind finds each child by id and
 * builds the instance only when all four are present, so every public field is set once and is
 * never null.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ItemRestPeriodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etRestPeriodDuration;

  @NonNull
  public final SwitchCompat switchRestPeriod;

  @NonNull
  public final TextView tvRestPeriodDurationTitle;

  @NonNull
  public final TextView tvRestPeriodName;

  private ItemRestPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etRestPeriodDuration, @NonNull SwitchCompat switchRestPeriod,
      @NonNull TextView tvRestPeriodDurationTitle, @NonNull TextView tvRestPeriodName) {
    this.rootView = rootView;
    this.etRestPeriodDuration = etRestPeriodDuration;
    this.switchRestPeriod = switchRestPeriod;
    this.tvRestPeriodDurationTitle = tvRestPeriodDurationTitle;
    this.tvRestPeriodName = tvRestPeriodName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRestPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters until
    // the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRestPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters come from it. Attaching is always
    // done separately below, so parent must be non-null whenever attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.item_rest_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRestPeriodBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.etRestPeriodDuration;
      EditText etRestPeriodDuration = ViewBindings.findChildViewById(rootView, id);
      if (etRestPeriodDuration == null) {
        break missingId;
      }

      id = R.id.switchRestPeriod;
      SwitchCompat switchRestPeriod = ViewBindings.findChildViewById(rootView, id);
      if (switchRestPeriod == null) {
        break missingId;
      }

      id = R.id.tvRestPeriodDurationTitle;
      TextView tvRestPeriodDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRestPeriodDurationTitle == null) {
        break missingId;
      }

      id = R.id.tvRestPeriodName;
      TextView tvRestPeriodName = ViewBindings.findChildViewById(rootView, id);
      if (tvRestPeriodName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemRestPeriodBinding((ConstraintLayout) rootView, etRestPeriodDuration,
          switchRestPeriod, tvRestPeriodDurationTitle, tvRestPeriodName);
    }
    // This line is reached only by a break, and id holds the first missing lookup. For example, if
    // the switch is absent, the message ends with its full resource name in the form
    // package:id/switchRestPeriod.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
