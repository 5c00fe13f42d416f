/*
 * Binds the geofence test layout, whose root is a RelativeLayout, to a counter container and three
 * text views. inflate hands the new root to bind. bind checks each child in order and builds the
 * binding only if all four are present, otherwise it throws naming the first one missing.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class GeofenceTestActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llCounter;

  @NonNull
  public final TextView tvExitFences;

  @NonNull
  public final TextView tvFences;

  @NonNull
  public final TextView tvResetFences;

  private GeofenceTestActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llCounter, @NonNull TextView tvExitFences, @NonNull TextView tvFences,
      @NonNull TextView tvResetFences) {
    this.rootView = rootView;
    this.llCounter = llCounter;
    this.tvExitFences = tvExitFences;
    this.tvFences = tvFences;
    this.tvResetFences = tvResetFences;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeofenceTestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeofenceTestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, which fails on a null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.geofence_test_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeofenceTestActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id. Leaving the block at any break therefore still tells
    // the code after it which view was missing.
    missingId: {
      id = R.id.ll_counter;
      LinearLayout llCounter = ViewBindings.findChildViewById(rootView, id);
      if (llCounter == null) {
        break missingId;
      }

      id = R.id.tv_exit_fences;
      TextView tvExitFences = ViewBindings.findChildViewById(rootView, id);
      if (tvExitFences == null) {
        break missingId;
      }

      id = R.id.tv_fences;
      TextView tvFences = ViewBindings.findChildViewById(rootView, id);
      if (tvFences == null) {
        break missingId;
      }

      id = R.id.tv_reset_fences;
      TextView tvResetFences = ViewBindings.findChildViewById(rootView, id);
      if (tvResetFences == null) {
        break missingId;
      }

      return new GeofenceTestActivityBinding((RelativeLayout) rootView, llCounter, tvExitFences,
          tvFences, tvResetFences);
    }
    // getResourceName turns the numeric id into its package, type and entry name, so the message
    // names the view as written in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
