/*
 * Binds the client_activities_bar_fourth layout: a FloatingActionButton and a TextView found among
 * the root's children, and the RelativeLayout root itself, exposed a second time as
 * rlFourthActivity. The inflate overloads inflate the layout and pass its root to bind. bind
 * checks fab_fourth, then text_fourth_activity, and throws naming the first one missing. Apart
 * from ids and names, the class follows the same steps as ClientActivitiesBarFirstBinding.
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

public final class ClientActivitiesBarFourthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabFourth;

  /**
   * Same object as rootView; bind sets both from one cast.
   */
  @NonNull
  public final RelativeLayout rlFourthActivity;

  @NonNull
  public final TextView textFourthActivity;

  private ClientActivitiesBarFourthBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabFourth, @NonNull RelativeLayout rlFourthActivity,
      @NonNull TextView textFourthActivity) {
    this.rootView = rootView;
    this.fabFourth = fabFourth;
    this.rlFourthActivity = rlFourthActivity;
    this.textFourthActivity = textFourthActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientActivitiesBarFourthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientActivitiesBarFourthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than parent. A
    // true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.client_activities_bar_fourth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientActivitiesBarFourthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order matters for the message: if both children were absent, the exception would name
      // fab_fourth.
      id = R.id.fab_fourth;
      FloatingActionButton fabFourth = ViewBindings.findChildViewById(rootView, id);
      if (fabFourth == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, since the child search skips the root. This throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlFourthActivity = (RelativeLayout) rootView;

      id = R.id.text_fourth_activity;
      TextView textFourthActivity = ViewBindings.findChildViewById(rootView, id);
      if (textFourthActivity == null) {
        break missingId;
      }

      return new ClientActivitiesBarFourthBinding((RelativeLayout) rootView, fabFourth,
          rlFourthActivity, textFourthActivity);
    }
    // getResourceName turns the int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
