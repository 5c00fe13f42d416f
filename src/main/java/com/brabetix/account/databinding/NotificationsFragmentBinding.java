/*
 * Binds the notifications settings screen layout to typed fields. inflate produces the view tree
 * and passes its root to bind. bind resolves four SettingsSwitchView rows and the included toolbar
 * by id, then wraps the toolbar in a ToolbarHomeDrawerBinding. Because lookups run in a fixed
 * sequence, a layout missing several views reports only the first one reached.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;
import com.brabetix.account.util.view.SettingsSwitchView;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

public final class NotificationsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingsSwitchView autoCheckIn;

  @NonNull
  public final SettingsSwitchView checkOutNotification;

  /**
   * Nested binding, so toolbar children are reached as includeToolbar fields rather than through
   * this class.
   */
  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  @NonNull
  public final SettingsSwitchView visitInProgress;

  @NonNull
  public final SettingsSwitchView workdayStatus;

  private NotificationsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsSwitchView autoCheckIn, @NonNull SettingsSwitchView checkOutNotification,
      @NonNull ToolbarHomeDrawerBinding includeToolbar,
      @NonNull SettingsSwitchView visitInProgress, @NonNull SettingsSwitchView workdayStatus) {
    this.rootView = rootView;
    this.autoCheckIn = autoCheckIn;
    this.checkOutNotification = checkOutNotification;
    this.includeToolbar = includeToolbar;
    this.visitInProgress = visitInProgress;
    this.workdayStatus = workdayStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root pointing at the layout's own root, not at parent.
    // That is what bind must receive for its child lookups and its cast to work. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.notifications_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsFragmentBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // Each lookup first stores its id, so whichever lookup breaks out leaves the right id for the
    // error message below.
    missingId: {
      id = R.id.autoCheckIn;
      SettingsSwitchView autoCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (autoCheckIn == null) {
        break missingId;
      }

      id = R.id.checkOutNotification;
      SettingsSwitchView checkOutNotification = ViewBindings.findChildViewById(rootView, id);
      if (checkOutNotification == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // The include is fetched as a plain View because its type comes from the included layout,
      // and ToolbarHomeDrawerBinding.bind then resolves its own children.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      id = R.id.visitInProgress;
      SettingsSwitchView visitInProgress = ViewBindings.findChildViewById(rootView, id);
      if (visitInProgress == null) {
        break missingId;
      }

      id = R.id.workdayStatus;
      SettingsSwitchView workdayStatus = ViewBindings.findChildViewById(rootView, id);
      if (workdayStatus == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after every lookup succeeds, so a root of the wrong
      // type surfaces as ClassCastException, not as a missing-view error.
      return new NotificationsFragmentBinding((LinearLayout) rootView, autoCheckIn,
          checkOutNotification, binding_includeToolbar, visitInProgress, workdayStatus);
    }
    // getResourceName turns the failed id into a readable name such as package:id/workdayStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
