/*
 * Holds the views of the no_google_play_map layout, a RelativeLayout root with one Button and one
 * TextView. The binding is created either by inflate, which inflates the layout and then binds it,
 * or directly from an existing view by bind. In both cases construction succeeds only when both
 * children are present.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class NoGooglePlayMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnUpdateGooglePlay;

  @NonNull
  public final TextView tvCenterBlank;

  private NoGooglePlayMapBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnUpdateGooglePlay, @NonNull TextView tvCenterBlank) {
    this.rootView = rootView;
    this.btnUpdateGooglePlay = btnUpdateGooglePlay;
    this.tvCenterBlank = tvCenterBlank;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoGooglePlayMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoGooglePlayMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching the view, so the later addView is the only attach
    // and the root is never added twice.
    View root = inflater.inflate(R.layout.no_google_play_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoGooglePlayMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The button is searched first. When both children are absent, the error therefore names
      // btn_update_google_play, not tv_center_blank.
      id = R.id.btn_update_google_play;
      Button btnUpdateGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateGooglePlay == null) {
        break missingId;
      }

      id = R.id.tv_center_blank;
      TextView tvCenterBlank = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterBlank == null) {
        break missingId;
      }

      // The root is cast, not searched for, so it must itself be a RelativeLayout.
      return new NoGooglePlayMapBinding((RelativeLayout) rootView, btnUpdateGooglePlay,
          tvCenterBlank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
