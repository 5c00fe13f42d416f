/*
 * Wraps the inflated client_activities_bar_second layout, whose root is a RelativeLayout, and
 * holds typed references to its floating action button and text view. Callers get an instance from
 * one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind looks up each child once and throws a NullPointerException naming the
 * first missing id. A returned instance therefore has all its fields set.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.android.R;

public final class ClientActivitiesBarSecondBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabSecond;

  @NonNull
  public final RelativeLayout rlSecondActivity;

  @NonNull
  public final TextView textSecondActivity;

  private ClientActivitiesBarSecondBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabSecond, @NonNull RelativeLayout rlSecondActivity,
      @NonNull TextView textSecondActivity) {
    this.rootView = rootView;
    this.fabSecond = fabSecond;
    this.rlSecondActivity = rlSecondActivity;
    this.textSecondActivity = textSecondActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientActivitiesBarSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientActivitiesBarSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent so that parent's layout params apply, but it is not
    // attached here. Attaching happens below only when asked, and then parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.client_activities_bar_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientActivitiesBarSecondBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.fab_second;
      // This child is checked first, so if both children are missing the error names fab_second.
      FloatingActionButton fabSecond = ViewBindings.findChildViewById(rootView, id);
      if (fabSecond == null) {
        break missingId;
      }

      RelativeLayout rlSecondActivity = (RelativeLayout) rootView;

      id = R.id.text_second_activity;
      TextView textSecondActivity = ViewBindings.findChildViewById(rootView, id);
      if (textSecondActivity == null) {
        break missingId;
      }

      return new ClientActivitiesBarSecondBinding((RelativeLayout) rootView, fabSecond,
          rlSecondActivity, textSecondActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
