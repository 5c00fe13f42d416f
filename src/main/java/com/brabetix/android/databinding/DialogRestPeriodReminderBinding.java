/*
 * Gives typed access to the views of the dialog_rest_period_reminder layout: a LinearLayout root
 * with an OK button and two text views, one for a name and one for a message. Both inflate methods
 * finish by calling bind, which can also be called directly on a tree inflated elsewhere. bind
 * finds the button first and then the two texts, returning a binding only when all three exist and
 * throwing otherwise.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class DialogRestPeriodReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView tvRestPeriodMessage;

  @NonNull
  public final TextView tvRestPeriodName;

  private DialogRestPeriodReminderBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull TextView tvRestPeriodMessage, @NonNull TextView tvRestPeriodName) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvRestPeriodMessage = tvRestPeriodMessage;
    this.tvRestPeriodName = tvRestPeriodName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestPeriodReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestPeriodReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps bind working on the layout's own
    // root, not on the parent. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_rest_period_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestPeriodReminderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so when a lookup returns null and breaks out, the code after
    // the block reports that exact ID. For example, a tree that lacks only tvRestPeriodName exits
    // on the third check with id equal to R.id.tvRestPeriodName.
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tvRestPeriodMessage;
      TextView tvRestPeriodMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRestPeriodMessage == null) {
        break missingId;
      }

      id = R.id.tvRestPeriodName;
      TextView tvRestPeriodName = ViewBindings.findChildViewById(rootView, id);
      if (tvRestPeriodName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogRestPeriodReminderBinding((LinearLayout) rootView, btnOk,
          tvRestPeriodMessage, tvRestPeriodName);
    }
    // Reached only through a break, with id holding the first ID not found; getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
