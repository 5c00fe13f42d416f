/*
 * Wraps the google_map_type_buttons layout, a CardView root with two text views,
 * googleMapTypeButtonRoad and googleMapTypeButtonSatellite. inflate builds the tree and bind looks
 * up both children. bind throws naming the first one missing, so a returned binding holds both
 * views and the card.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class GoogleMapTypeButtonsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView googleMapTypeButtonRoad;

  @NonNull
  public final TextView googleMapTypeButtonSatellite;

  private GoogleMapTypeButtonsBinding(@NonNull CardView rootView,
      @NonNull TextView googleMapTypeButtonRoad, @NonNull TextView googleMapTypeButtonSatellite) {
    this.rootView = rootView;
    this.googleMapTypeButtonRoad = googleMapTypeButtonRoad;
    this.googleMapTypeButtonSatellite = googleMapTypeButtonSatellite;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapTypeButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapTypeButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the card itself; attaching to parent is left to the flag.
    View root = inflater.inflate(R.layout.google_map_type_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapTypeButtonsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Road is checked before satellite, which fixes which id is reported when both are absent.
      id = R.id.googleMapTypeButtonRoad;
      TextView googleMapTypeButtonRoad = ViewBindings.findChildViewById(rootView, id);
      if (googleMapTypeButtonRoad == null) {
        break missingId;
      }

      id = R.id.googleMapTypeButtonSatellite;
      TextView googleMapTypeButtonSatellite = ViewBindings.findChildViewById(rootView, id);
      if (googleMapTypeButtonSatellite == null) {
        break missingId;
      }

      // The cast requires a CardView root and throws ClassCastException for any other root type.
      return new GoogleMapTypeButtonsBinding((CardView) rootView, googleMapTypeButtonRoad,
          googleMapTypeButtonSatellite);
    }
    // Example: if only googleMapTypeButtonSatellite is missing, the first check passes, id becomes
    // R.id.googleMapTypeButtonSatellite, and that name ends up in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
