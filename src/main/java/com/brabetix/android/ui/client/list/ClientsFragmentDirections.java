/*
 * Builds navigation directions for the clients list screen: each static factory wraps one action
 * id in an ActionOnlyNavDirections that carries no arguments, ready to hand to a NavController.
 */
package com.brabetix.android.ui.client.list;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabetix.android.R;

public class ClientsFragmentDirections {
    private ClientsFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionOpenClientsFilterFragment() {
        return new ActionOnlyNavDirections(R.id.actionOpenClientsFilterFragment);
    }

    @NonNull
    public static NavDirections actionOpenPlaceVisitActivity() {
        return new ActionOnlyNavDirections(R.id.actionOpenPlaceVisitActivity);
    }
}
