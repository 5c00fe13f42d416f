/*
 * Gives typed access to the three views of the view_schedule_day merge layout. A merge layout has
 * no root of its own, so inflate always attaches to the given parent and binds against it, and
 * getRoot returns the caller's ViewGroup. bind can also be called directly on a view that already
 * holds these children.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

/**
 * Views of the view_schedule_day layout, a merge layout: its children are added to the parent
 * passed to inflate, and that parent is the root.
 */
public final class ViewScheduleDayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView placeAddress;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final ImageView scheduleIcon;

  private ViewScheduleDayBinding(@NonNull View rootView, @NonNull TextView placeAddress,
      @NonNull TextView placeName, @NonNull ImageView scheduleIcon) {
    this.rootView = rootView;
    this.placeAddress = placeAddress;
    this.placeName = placeName;
    this.scheduleIcon = scheduleIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScheduleDayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Merged children need a parent to live in, so a null parent is rejected up front with the
    // argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, as merge requires. It returns parent itself, so
    // the result is not kept.
    inflater.inflate(R.layout.view_schedule_day, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewScheduleDayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.placeAddress;
      TextView placeAddress = ViewBindings.findChildViewById(rootView, id);
      if (placeAddress == null) {
        break missingId;
      }

      id = R.id.placeName;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.schedule_icon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      // No cast here: the root stays a plain View, whatever type the parent is.
      return new ViewScheduleDayBinding(rootView, placeAddress, placeName, scheduleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
