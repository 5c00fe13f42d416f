/*
 * Binds the regional settings screen layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind resolves five text views, one ImageView and the included toolbar
 * by id, then wraps the toolbar in a ToolbarHomeDrawerBinding. Lookups run in a fixed order and
 * stop at the first missing view, which is then named in a NullPointerException.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

public final class RegionalSettingsFragmentBinding implements ViewBinding {
  /**
   * Outermost LinearLayout; obtained by casting the root passed to bind, not by lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currencyTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView distanceTextView;

  /**
   * Nested binding for the included toolbar; its own children are resolved inside
   * ToolbarHomeDrawerBinding.bind.
   */
  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  @NonNull
  public final TextView languageTextView;

  @NonNull
  public final ImageView brabetixTestFlagIcon;

  @NonNull
  public final TextView timeTextView;

  private RegionalSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currencyTextView, @NonNull TextView dateTextView,
      @NonNull TextView distanceTextView, @NonNull ToolbarHomeDrawerBinding includeToolbar,
      @NonNull TextView languageTextView, @NonNull ImageView brabetixTestFlagIcon,
      @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.currencyTextView = currencyTextView;
    this.dateTextView = dateTextView;
    this.distanceTextView = distanceTextView;
    this.includeToolbar = includeToolbar;
    this.languageTextView = languageTextView;
    this.brabetixTestFlagIcon = brabetixTestFlagIcon;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionalSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegionalSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's root, which bind requires. parent still
    // supplies layout params. When attachToParent is true, parent must be non-null since addView
    // is called on it.
    View root = inflater.inflate(R.layout.regional_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionalSettingsFragmentBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // Seven lookups in this order: currency, date, distance, toolbar, language, image, time. A
    // layout missing both date and time reports only date, because the date check breaks out
    // first.
    missingId: {
      id = R.id.currencyTextView;
      TextView currencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (currencyTextView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // Typed as View because the included layout decides its class, and the null check must pass
      // before the toolbar binding is built.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      id = R.id.languageTextView;
      TextView languageTextView = ViewBindings.findChildViewById(rootView, id);
      if (languageTextView == null) {
        break missingId;
      }

      id = R.id.brabetixTestFlagIcon;
      // The only ImageView lookup; findChildViewById's generic return casts to ImageView, so a
      // view of another class under this id would throw ClassCastException here.
      ImageView brabetixTestFlagIcon = ViewBindings.findChildViewById(rootView, id);
      if (brabetixTestFlagIcon == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the final LinearLayout cast throws
      // ClassCastException if the root is another type.
      return new RegionalSettingsFragmentBinding((LinearLayout) rootView, currencyTextView,
          dateTextView, distanceTextView, binding_includeToolbar, languageTextView,
          brabetixTestFlagIcon, timeTextView);
    }
    // Worked case: if distanceTextView is absent, id still equals R.id.distanceTextView, and the
    // exception reads Missing required view with ID: package:id/distanceTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
