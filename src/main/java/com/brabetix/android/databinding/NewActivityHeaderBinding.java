/*
 * Exposes the views of the new_activity_header layout. The layout is a RelativeLayout root, also
 * published as rlNewActivity, plus an activity-name TextView and a label TextView. bind checks the
 * two text views in turn and returns a binding only when both exist.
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

public final class NewActivityHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An alias of the root: bind fills it from the root view itself, so it is never a separate
   * child.
   */
  @NonNull
  public final RelativeLayout rlNewActivity;

  @NonNull
  public final TextView tvActivityName;

  @NonNull
  public final TextView tvLabel;

  private NewActivityHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlNewActivity, @NonNull TextView tvActivityName,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.rlNewActivity = rlNewActivity;
    this.tvActivityName = tvActivityName;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewActivityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewActivityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_activity_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewActivityHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This assignment runs before id is ever set and cannot cause a break. A root of the wrong
      // type fails here with a ClassCastException before any lookup.
      RelativeLayout rlNewActivity = (RelativeLayout) rootView;

      id = R.id.tv_activity_name;
      TextView tvActivityName = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityName == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new NewActivityHeaderBinding((RelativeLayout) rootView, rlNewActivity, tvActivityName,
          tvLabel);
    }
    // id is assigned only before each child lookup, so here it holds tv_activity_name or tv_label,
    // whichever returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
