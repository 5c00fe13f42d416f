/*
 * Maps the tutorial_clients_fragment_branch layout onto typed fields: the RelativeLayout root,
 * returned by getRoot, and the add_place image view. Every factory path ends in bind, which checks
 * that add_place exists beneath the root before calling the private constructor.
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

public final class TutorialClientsFragmentBranchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView addPlace;

  private TutorialClientsFragmentBranchBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView addPlace) {
    this.rootView = rootView;
    this.addPlace = addPlace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialClientsFragmentBranchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container: no parent for layout params and nothing
    // attached, so the caller must add getRoot to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialClientsFragmentBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_clients_fragment_branch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialClientsFragmentBranchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // The labeled block lets one failure path serve every lookup: a successful lookup returns from
    // inside it, while a null result breaks out to the throw.
    missingId: {
      id = R.id.add_place;
      AppCompatImageView addPlace = ViewBindings.findChildViewById(rootView, id);
      if (addPlace == null) {
        break missingId;
      }

      return new TutorialClientsFragmentBranchBinding((RelativeLayout) rootView, addPlace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
