/*
 * Gives typed access to the views of the schedule-settings screen layout. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up the button and both text views by
 * id, wraps the included toolbar in its own binding, and aliases the root as the container field.
 * If any lookup fails, it throws with that view's resource name.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

public final class FragmentScheduleSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnCalendarSendEmail;

  @NonNull
  public final CoordinatorLayout coordinatorScheduleSettingsContainer;

  /**
   * Sub-binding over the included toolbar view, built in bind by ToolbarHomeDrawerBinding.bind
   * rather than found directly.
   */
  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  @NonNull
  public final TextView tvCalendarSubscribeSubtitle;

  @NonNull
  public final TextView tvCalendarSubscribeTitle;

  private FragmentScheduleSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnCalendarSendEmail,
      @NonNull CoordinatorLayout coordinatorScheduleSettingsContainer,
      @NonNull ToolbarHomeDrawerBinding includeToolbar,
      @NonNull TextView tvCalendarSubscribeSubtitle,
      @NonNull TextView tvCalendarSubscribeTitle) {
    this.rootView = rootView;
    this.btnCalendarSendEmail = btnCalendarSendEmail;
    this.coordinatorScheduleSettingsContainer = coordinatorScheduleSettingsContainer;
    this.includeToolbar = includeToolbar;
    this.tvCalendarSubscribeSubtitle = tvCalendarSubscribeSubtitle;
    this.tvCalendarSubscribeTitle = tvCalendarSubscribeTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is the layout's own root
    // rather than the parent, which is what bind needs. Passing parent still lets it supply layout
    // params. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.fragment_schedule_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleSettingsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // Lookups run in a fixed order and the first null breaks out, so only the first missing view
    // is reported even if several are absent.
    missingId: {
      id = R.id.btnCalendarSendEmail;
      Button btnCalendarSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendarSendEmail == null) {
        break missingId;
      }

      // Taken by cast instead of lookup because findChildViewById only searches below rootView,
      // never rootView itself. A root of another type throws ClassCastException here.
      CoordinatorLayout coordinatorScheduleSettingsContainer = (CoordinatorLayout) rootView;

      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Only reached once the include was found, so the toolbar binding is never built from null.
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      id = R.id.tvCalendarSubscribeSubtitle;
      TextView tvCalendarSubscribeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarSubscribeSubtitle == null) {
        break missingId;
      }

      id = R.id.tvCalendarSubscribeTitle;
      TextView tvCalendarSubscribeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarSubscribeTitle == null) {
        break missingId;
      }

      return new FragmentScheduleSettingsBinding((CoordinatorLayout) rootView, btnCalendarSendEmail,
          coordinatorScheduleSettingsContainer, binding_includeToolbar, tvCalendarSubscribeSubtitle,
          tvCalendarSubscribeTitle);
    }
    // id still holds the lookup that failed. If tvCalendarSubscribeTitle is absent, the message
    // ends with its full resource name, package:id/tvCalendarSubscribeTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
