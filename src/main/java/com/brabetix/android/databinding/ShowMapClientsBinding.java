/*
 * Inflates or wraps the show_map_clients layout and exposes the view found under
 * no_google_play_layout as a nested NoGooglePlayMapBinding. bind locates that view, hands it to
 * NoGooglePlayMapBinding.bind and keeps the resulting binding. If the view is missing, bind throws
 * an exception naming the id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ShowMapClientsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a whole binding rather than a view, so callers reach the included layout's children
   * through this field.
   */
  @NonNull
  public final NoGooglePlayMapBinding noGooglePlayLayout;

  private ShowMapClientsBinding(@NonNull LinearLayout rootView,
      @NonNull NoGooglePlayMapBinding noGooglePlayLayout) {
    this.rootView = rootView;
    this.noGooglePlayLayout = noGooglePlayLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowMapClientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowMapClientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is left false so the parent only supplies layout params; the root is added below only
    // on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.show_map_clients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowMapClientsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_google_play_layout;
      View noGooglePlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (noGooglePlayLayout == null) {
        break missingId;
      }
      // This call comes after the null check, so NoGooglePlayMapBinding.bind receives a view that
      // was found.
      NoGooglePlayMapBinding binding_noGooglePlayLayout = NoGooglePlayMapBinding.bind(noGooglePlayLayout);

      return new ShowMapClientsBinding((LinearLayout) rootView, binding_noGooglePlayLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
