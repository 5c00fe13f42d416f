/*
 * Gives typed access to the three TextViews of the client_list_autocomplete_item layout (address,
 * id and name) under a LinearLayout root. Inflation goes through bind, which looks up the three
 * views in that order and builds the instance only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ClientListAutocompleteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddressOfClient;

  @NonNull
  public final TextView tvIdOfClient;

  @NonNull
  public final TextView tvNameOfClient;

  private ClientListAutocompleteItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAddressOfClient, @NonNull TextView tvIdOfClient,
      @NonNull TextView tvNameOfClient) {
    this.rootView = rootView;
    this.tvAddressOfClient = tvAddressOfClient;
    this.tvIdOfClient = tvIdOfClient;
    this.tvNameOfClient = tvNameOfClient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientListAutocompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientListAutocompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only shapes layout parameters here. Attaching is left to the addView
    // below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.client_list_autocomplete_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientListAutocompleteItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // With tv_address_of_client and tv_name_of_client both absent, the first break fires on
    // tv_address_of_client, so that is the id reported. The name lookup is never reached.
    missingId: {
      id = R.id.tv_address_of_client;
      TextView tvAddressOfClient = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressOfClient == null) {
        break missingId;
      }

      id = R.id.tv_id_of_client;
      TextView tvIdOfClient = ViewBindings.findChildViewById(rootView, id);
      if (tvIdOfClient == null) {
        break missingId;
      }

      id = R.id.tv_name_of_client;
      TextView tvNameOfClient = ViewBindings.findChildViewById(rootView, id);
      if (tvNameOfClient == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is of another type, even
      // though all three views were found.
      return new ClientListAutocompleteItemBinding((LinearLayout) rootView, tvAddressOfClient,
          tvIdOfClient, tvNameOfClient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
