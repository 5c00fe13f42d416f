/*
 * Wraps the tutorial_feed_places_branch layout, with a RelativeLayout root and one required image
 * view, arrow_check_in, exposed as arrowCheckIn. Callers obtain an instance from inflate or bind;
 * both end in the same lookup, so an instance exists only when the view was found.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class TutorialFeedPlacesBranchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView arrowCheckIn;

  private TutorialFeedPlacesBranchBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView arrowCheckIn) {
    this.rootView = rootView;
    this.arrowCheckIn = arrowCheckIn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialFeedPlacesBranchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is a detached tree whose root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialFeedPlacesBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_feed_places_branch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFeedPlacesBranchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // id is set before the lookup so that, if it fails, the code after the labeled block still
      // knows which view was missing.
      id = R.id.arrow_check_in;
      AppCompatImageView arrowCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (arrowCheckIn == null) {
        break missingId;
      }

      return new TutorialFeedPlacesBranchBinding((RelativeLayout) rootView, arrowCheckIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
