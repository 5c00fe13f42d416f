/*
 * Wraps the fragment_preview_store_locations layout, whose only required child is a list. inflate
 * builds the tree and passes it to bind. bind returns a binding only if the list is found below a
 * ConstraintLayout root, and otherwise throws with the ID's resource name.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.imageai.R;

public final class FragmentPreviewStoreLocationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvStoreLocations;

  private FragmentPreviewStoreLocationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvStoreLocations) {
    this.rootView = rootView;
    this.rvStoreLocations = rvStoreLocations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewStoreLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewStoreLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; whether the root joins the parent is decided
    // by attachToParent just below.
    View root = inflater.inflate(R.layout.fragment_preview_store_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewStoreLocationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.rv_store_locations;
      // The fragment_image_ai_step_one binding looks up this same ID. Each lookup only searches
      // below the rootView passed in, so the two bindings resolve separate views.
      RecyclerView rvStoreLocations = ViewBindings.findChildViewById(rootView, id);
      if (rvStoreLocations == null) {
        break missingId;
      }

      return new FragmentPreviewStoreLocationsBinding((ConstraintLayout) rootView,
          rvStoreLocations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
