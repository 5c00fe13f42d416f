/*
 * Binds the client_activities_bar_first layout: a FloatingActionButton and a TextView found among
 * the root's children, plus the RelativeLayout root itself, exposed as rlFirstActivity. bind
 * checks the two children in order and throws, naming the first missing id. The inflate overloads
 * inflate the layout and delegate to bind. ClientActivitiesBarNoteOnlyBinding has fields with the
 * same names but finds rlFirstActivity by id lookup under a LinearLayout root.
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

public final class ClientActivitiesBarFirstBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabFirst;

  /**
   * Same object as rootView, set from a cast in bind.
   */
  @NonNull
  public final RelativeLayout rlFirstActivity;

  @NonNull
  public final TextView textFirstActivity;

  private ClientActivitiesBarFirstBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabFirst, @NonNull RelativeLayout rlFirstActivity,
      @NonNull TextView textFirstActivity) {
    this.rootView = rootView;
    this.fabFirst = fabFirst;
    this.rlFirstActivity = rlFirstActivity;
    this.textFirstActivity = textFirstActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientActivitiesBarFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientActivitiesBarFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind. addView then attaches it
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.client_activities_bar_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientActivitiesBarFirstBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked before the root is cast. If the root is not a ViewGroup, the child search finds
      // nothing and fab_first is reported missing.
      id = R.id.fab_first;
      FloatingActionButton fabFirst = ViewBindings.findChildViewById(rootView, id);
      if (fabFirst == null) {
        break missingId;
      }

      // The child lookup does not search the root, so the root is cast directly. A root that is
      // not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlFirstActivity = (RelativeLayout) rootView;

      id = R.id.text_first_activity;
      TextView textFirstActivity = ViewBindings.findChildViewById(rootView, id);
      if (textFirstActivity == null) {
        break missingId;
      }

      return new ClientActivitiesBarFirstBinding((RelativeLayout) rootView, fabFirst,
          rlFirstActivity, textFirstActivity);
    }
    // id holds fab_first or text_first_activity, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
