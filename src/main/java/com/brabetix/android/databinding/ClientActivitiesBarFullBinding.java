/*
 * Binds the client_activities_bar_full layout, exposing its LinearLayout root and a single
 * CardView child. bind looks up card_container among the root's descendants, then either builds
 * the binding or throws naming that id. The inflate overloads inflate the layout and delegate to
 * bind.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ClientActivitiesBarFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardContainer;

  private ClientActivitiesBarFullBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardContainer) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientActivitiesBarFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientActivitiesBarFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root. A true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.client_activities_bar_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientActivitiesBarFullBinding bind(@NonNull View rootView) {
    // Holds the id under test so that the code after the labelled block can name it;
    // card_container is the only id it can hold here.
    int id;
    missingId: {
      id = R.id.card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      // The cast is the only check on the root's type: a root that is not a LinearLayout throws
      // ClassCastException.
      return new ClientActivitiesBarFullBinding((LinearLayout) rootView, cardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
