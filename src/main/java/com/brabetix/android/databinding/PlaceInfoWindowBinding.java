/*
 * Binds the place_info_window layout, rooted at a LinearLayout, to four typed child views. inflate
 * builds the tree and passes it to bind, which looks the children up in field order and throws on
 * the first missing one, so a returned binding always has all fields set.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PlaceInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llJobs;

  @NonNull
  public final TextView tvNumberOfJobs;

  @NonNull
  public final TextView tvPlaceAddress;

  @NonNull
  public final TextView tvPlaceName;

  private PlaceInfoWindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llJobs,
      @NonNull TextView tvNumberOfJobs, @NonNull TextView tvPlaceAddress,
      @NonNull TextView tvPlaceName) {
    this.rootView = rootView;
    this.llJobs = llJobs;
    this.tvNumberOfJobs = tvNumberOfJobs;
    this.tvPlaceAddress = tvPlaceAddress;
    this.tvPlaceName = tvPlaceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root is returned. A parent only
    // supplies layout params, and attaching happens below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.place_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceInfoWindowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // llJobs is searched for among the root's descendants; the root itself is never matched, so
      // the id must sit on a child view.
      id = R.id.llJobs;
      LinearLayout llJobs = ViewBindings.findChildViewById(rootView, id);
      if (llJobs == null) {
        break missingId;
      }

      id = R.id.tvNumberOfJobs;
      TextView tvNumberOfJobs = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfJobs == null) {
        break missingId;
      }

      id = R.id.tvPlaceAddress;
      TextView tvPlaceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceAddress == null) {
        break missingId;
      }

      id = R.id.tvPlaceName;
      TextView tvPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceName == null) {
        break missingId;
      }

      // The cast means a root that is not a LinearLayout fails with ClassCastException, even when
      // all four children were found.
      return new PlaceInfoWindowBinding((LinearLayout) rootView, llJobs, tvNumberOfJobs,
          tvPlaceAddress, tvPlaceName);
    }
    // id still holds the value set just before the failed lookup, for example R.id.tvPlaceAddress
    // when tvNumberOfJobs was found but tvPlaceAddress was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
