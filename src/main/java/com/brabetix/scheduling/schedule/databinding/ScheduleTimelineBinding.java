/*
 * Binds the schedule_timeline layout, a LinearLayout root with one TextView. bind throws a
 * NullPointerException naming tv_current_time if that view is absent, and both inflate overloads
 * pass through bind.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ScheduleTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCurrentTime;

  private ScheduleTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCurrentTime) {
    this.rootView = rootView;
    this.tvCurrentTime = tvCurrentTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the LinearLayout root comes back; the optional parent only
    // supplies LayoutParams, and it must be non-null when attaching.
    View root = inflater.inflate(R.layout.schedule_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleTimelineBinding bind(@NonNull View rootView) {
    // With a single lookup, the failure is handled inline and needs no labelled block.
    int id = R.id.tv_current_time;
    TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
    if (tvCurrentTime == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new ScheduleTimelineBinding((LinearLayout) rootView, tvCurrentTime);
  }
}
