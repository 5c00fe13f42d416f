/*
 * Binds the client_activities_bar_note_only layout: a LinearLayout root holding a CardView, a
 * FloatingActionButton, a RelativeLayout and a TextView. The inflate overloads inflate the layout
 * and pass its root to bind. bind finds all four children by id in a fixed order and throws,
 * naming the first id absent. Unlike ClientActivitiesBarFirstBinding, rlFirstActivity here is a
 * child found by lookup rather than the root, so it can be reported missing.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.android.R;

public final class ClientActivitiesBarNoteOnlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final FloatingActionButton fabFirst;

  /**
   * A different view from rootView, unlike the field of the same name in
   * ClientActivitiesBarFirstBinding.
   */
  @NonNull
  public final RelativeLayout rlFirstActivity;

  @NonNull
  public final TextView textFirstActivity;

  private ClientActivitiesBarNoteOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardContainer, @NonNull FloatingActionButton fabFirst,
      @NonNull RelativeLayout rlFirstActivity, @NonNull TextView textFirstActivity) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.fabFirst = fabFirst;
    this.rlFirstActivity = rlFirstActivity;
    this.textFirstActivity = textFirstActivity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientActivitiesBarNoteOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientActivitiesBarNoteOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.client_activities_bar_note_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientActivitiesBarNoteOnlyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so when several views are absent, the message names card_container before
      // fab_first, rl_first_activity or text_first_activity.
      id = R.id.card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.fab_first;
      FloatingActionButton fabFirst = ViewBindings.findChildViewById(rootView, id);
      if (fabFirst == null) {
        break missingId;
      }

      // Looked up and null-checked like the others, because this RelativeLayout is a descendant of
      // the LinearLayout root rather than the root itself.
      id = R.id.rl_first_activity;
      RelativeLayout rlFirstActivity = ViewBindings.findChildViewById(rootView, id);
      if (rlFirstActivity == null) {
        break missingId;
      }

      id = R.id.text_first_activity;
      TextView textFirstActivity = ViewBindings.findChildViewById(rootView, id);
      if (textFirstActivity == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root cast can still throw
      // ClassCastException.
      return new ClientActivitiesBarNoteOnlyBinding((LinearLayout) rootView, cardContainer,
          fabFirst, rlFirstActivity, textFirstActivity);
    }
    // id still holds the last id assigned before the break, which is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
