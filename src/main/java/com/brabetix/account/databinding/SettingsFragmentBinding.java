/*
 * Binds the settings screen layout, a toolbar plus a RecyclerView under a LinearLayout root, to
 * typed fields. inflate creates the views and hands the root to bind. bind resolves the include
 * first and the list second, and throws with the missing view's resource name if either is absent.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  /**
   * The list container; this binding only exposes it, and nothing here sets an adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView settingsFragmentRecyclerView;

  private SettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarHomeDrawerBinding includeToolbar,
      @NonNull RecyclerView settingsFragmentRecyclerView) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.settingsFragmentRecyclerView = settingsFragmentRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflate returns the layout root itself, so bind searches the correct tree. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // The toolbar include is checked before the RecyclerView, so if both are missing the error
    // names include_toolbar.
    missingId: {
      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Runs only after the include was found, giving toolbar children their own typed fields.
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      id = R.id.settingsFragmentRecyclerView;
      RecyclerView settingsFragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsFragmentRecyclerView == null) {
        break missingId;
      }

      // Cast to LinearLayout happens after both lookups succeed; another root type throws
      // ClassCastException.
      return new SettingsFragmentBinding((LinearLayout) rootView, binding_includeToolbar,
          settingsFragmentRecyclerView);
    }
    // Names the failed id, for example package:id/settingsFragmentRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
