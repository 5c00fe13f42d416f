/*
 * Binds one list row layout holding a chevron image button and a place name label. inflate creates
 * the row, optionally attaches it, and passes it to bind, which finds both views by id and throws
 * a NullPointerException naming the first one absent.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class AnyTimeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton chevronIb;

  @NonNull
  public final TextView placeNameTv;

  private AnyTimeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton chevronIb,
      @NonNull TextView placeNameTv) {
    this.rootView = rootView;
    this.chevronIb = chevronIb;
    this.placeNameTv = placeNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnyTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnyTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row's own root because attaching is false; the view is added by hand only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.any_time_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnyTimeItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The chevron is checked before the name label; if both are absent, only chevron_ib is
      // named.
      id = R.id.chevron_ib;
      ImageButton chevronIb = ViewBindings.findChildViewById(rootView, id);
      if (chevronIb == null) {
        break missingId;
      }

      id = R.id.place_name_tv;
      TextView placeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (placeNameTv == null) {
        break missingId;
      }

      // The row's root element must be a ConstraintLayout for this cast to succeed.
      return new AnyTimeItemBinding((ConstraintLayout) rootView, chevronIb, placeNameTv);
    }
    // Converts the id left by the failed lookup back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
