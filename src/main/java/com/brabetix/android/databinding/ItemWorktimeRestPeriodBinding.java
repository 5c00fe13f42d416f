/*
 * Binds the item_worktime_rest_period layout, a RelativeLayout row with two TextViews,
 * tvRestPeriodName and tvRestPeriodTimeAndDuration. The inflate overloads build the view tree and
 * defer to bind. bind fetches both text views by id in that order and returns a binding only if
 * both exist; otherwise it throws with the first missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ItemWorktimeRestPeriodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvRestPeriodName;

  @NonNull
  public final TextView tvRestPeriodTimeAndDuration;

  private ItemWorktimeRestPeriodBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvRestPeriodName, @NonNull TextView tvRestPeriodTimeAndDuration) {
    this.rootView = rootView;
    this.tvRestPeriodName = tvRestPeriodName;
    this.tvRestPeriodTimeAndDuration = tvRestPeriodTimeAndDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorktimeRestPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attaching, leaving the caller to place the root
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorktimeRestPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_worktime_rest_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorktimeRestPeriodBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.tvRestPeriodName;
      TextView tvRestPeriodName = ViewBindings.findChildViewById(rootView, id);
      if (tvRestPeriodName == null) {
        break missingId;
      }

      id = R.id.tvRestPeriodTimeAndDuration;
      // This view is checked after the name view, so when both are missing the message names
      // tvRestPeriodName.
      TextView tvRestPeriodTimeAndDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRestPeriodTimeAndDuration == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ItemWorktimeRestPeriodBinding((RelativeLayout) rootView, tvRestPeriodName,
          tvRestPeriodTimeAndDuration);
    }
    // getResourceName converts the numeric id into its readable package:id/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
