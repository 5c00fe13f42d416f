/*
 * Wraps the select_user_activity layout: the inflate overloads build the view tree and hand its
 * root to bind, which finds llNewGroup, the nested toolbar and rvUsers by id and stores them with
 * the CoordinatorLayout root in one immutable holder. The toolbar view goes through
 * ToolbarMessagingBinding.bind, so that binding's own checks apply here too.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class SelectUserActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout llNewGroup;

  @NonNull
  public final ToolbarMessagingBinding messagingToolbar;

  @NonNull
  public final RecyclerView rvUsers;

  private SelectUserActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout llNewGroup, @NonNull ToolbarMessagingBinding messagingToolbar,
      @NonNull RecyclerView rvUsers) {
    this.rootView = rootView;
    this.llNewGroup = llNewGroup;
    this.messagingToolbar = messagingToolbar;
    this.rvUsers = rvUsers;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView so that the inflated
    // root, not the parent, reaches bind, and a true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.select_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectUserActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only the first missing id is reported: with llNewGroup and rvUsers both absent, the message
    // names llNewGroup.
    missingId: {
      id = R.id.llNewGroup;
      LinearLayout llNewGroup = ViewBindings.findChildViewById(rootView, id);
      if (llNewGroup == null) {
        break missingId;
      }

      id = R.id.messagingToolbar;
      View messagingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (messagingToolbar == null) {
        break missingId;
      }
      // Throws from the nested binding, uncaught here, if this view lacks searchView or toolbar or
      // is not an AppBarLayout.
      ToolbarMessagingBinding binding_messagingToolbar = ToolbarMessagingBinding.bind(messagingToolbar);

      id = R.id.rvUsers;
      RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing child is reported before a
      // wrong root type could raise ClassCastException.
      return new SelectUserActivityBinding((CoordinatorLayout) rootView, llNewGroup,
          binding_messagingToolbar, rvUsers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
