/*
 * Binds the first_read_activity layout: a RelativeLayout root with a ProgressBar, a second
 * ProgressBar named progressBarHorizontal, and a TextView tvSync. inflate builds the tree and
 * passes the root to bind. bind resolves the three children by id in that order and throws on the
 * first missing one.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;

public final class FirstReadActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field and progressBarHorizontal are both ProgressBar; they differ only by the id they are
   * found under, progressBar and progress_bar_horizontal.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarHorizontal;

  @NonNull
  public final TextView tvSync;

  private FirstReadActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarHorizontal,
      @NonNull TextView tvSync) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBarHorizontal = progressBarHorizontal;
    this.tvSync = tvSync;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstReadActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstReadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, gives layout params only; attachment is done separately below.
    View root = inflater.inflate(R.layout.first_read_activity, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstReadActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_horizontal;
      ProgressBar progressBarHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_sync;
      TextView tvSync = ViewBindings.findChildViewById(rootView, id);
      if (tvSync == null) {
        break missingId;
      }

      // The root has to be a RelativeLayout, or this cast throws ClassCastException.
      return new FirstReadActivityBinding((RelativeLayout) rootView, progressBar,
          progressBarHorizontal, tvSync);
    }
    // If progressBar is found but progress_bar_horizontal is not, id holds
    // R.id.progress_bar_horizontal, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
