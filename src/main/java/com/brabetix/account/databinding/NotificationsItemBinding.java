/*
 * Binds a single notification row layout to typed fields: two text views and a Switch inside a
 * RelativeLayout root. Either inflate overload creates the views and hands the root to bind. bind
 * looks up each child by id and builds the binding, or throws with the name of the first view it
 * cannot find.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;

public final class NotificationsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView notificationInfoText;

  /**
   * A framework android.widget.Switch; bind looks it up by id and casts it implicitly through
   * findChildViewById's generic return.
   */
  @NonNull
  public final Switch notificationSwitch;

  @NonNull
  public final TextView notificationTitleText;

  private NotificationsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView notificationInfoText, @NonNull Switch notificationSwitch,
      @NonNull TextView notificationTitleText) {
    this.rootView = rootView;
    this.notificationInfoText = notificationInfoText;
    this.notificationSwitch = notificationSwitch;
    this.notificationTitleText = notificationTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the row itself. parent is used only for layout params
    // and, when attachToParent is true, for addView, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.notifications_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsItemBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // Order is notificationInfoText, notificationSwitch, notificationTitleText, and the first
    // absent one decides the reported id.
    missingId: {
      id = R.id.notificationInfoText;
      TextView notificationInfoText = ViewBindings.findChildViewById(rootView, id);
      if (notificationInfoText == null) {
        break missingId;
      }

      id = R.id.notificationSwitch;
      Switch notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.notificationTitleText;
      TextView notificationTitleText = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitleText == null) {
        break missingId;
      }

      // rootView is the row's RelativeLayout; a different root type makes this cast throw
      // ClassCastException after all lookups have passed.
      return new NotificationsItemBinding((RelativeLayout) rootView, notificationInfoText,
          notificationSwitch, notificationTitleText);
    }
    // With notificationSwitch absent, id is still R.id.notificationSwitch, and the message names
    // package:id/notificationSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
