/*
 * Binds the client_activities_bar_third layout, a RelativeLayout root holding a floating action
 * button and a text view, to typed fields. Both inflate overloads build the view tree and hand it
 * to bind, and bind can also be called on a tree inflated elsewhere. Every field is set once in
 * the constructor and never changes. bind throws rather than return a partly filled instance.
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

public final class ClientActivitiesBarThirdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabThird;

  @NonNull
  public final RelativeLayout rlThirdActivity;

  @NonNull
  public final TextView textThirdActivity;

  private ClientActivitiesBarThirdBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabThird, @NonNull RelativeLayout rlThirdActivity,
      @NonNull TextView textThirdActivity) {
    this.rootView = rootView;
    this.fabThird = fabThird;
    this.rlThirdActivity = rlThirdActivity;
    this.textThirdActivity = textThirdActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientActivitiesBarThirdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and the
    // caller must add the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientActivitiesBarThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_activities_bar_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientActivitiesBarThirdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.fab_third;
      FloatingActionButton fabThird = ViewBindings.findChildViewById(rootView, id);
      if (fabThird == null) {
        break missingId;
      }

      // The root doubles as rlThirdActivity. If the view passed in is not a RelativeLayout, this
      // cast throws ClassCastException before any id check runs.
      RelativeLayout rlThirdActivity = (RelativeLayout) rootView;

      id = R.id.text_third_activity;
      TextView textThirdActivity = ViewBindings.findChildViewById(rootView, id);
      if (textThirdActivity == null) {
        break missingId;
      }

      return new ClientActivitiesBarThirdBinding((RelativeLayout) rootView, fabThird,
          rlThirdActivity, textThirdActivity);
    }
    // getResourceName yields a pkg:type/entry string. For example, the message ends in
    // id/text_third_activity when only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
