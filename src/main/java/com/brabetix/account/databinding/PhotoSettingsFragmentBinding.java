/*
 * Binds the photo settings screen layout to typed fields. inflate builds the views and calls bind
 * on the root. bind finds two SettingsSwitchView rows and the included toolbar by id, and wraps
 * the toolbar in its own ToolbarHomeDrawerBinding. If a view is absent, bind throws a
 * NullPointerException naming that view's resource.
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

public final class PhotoSettingsFragmentBinding implements ViewBinding {
  /**
   * Outermost LinearLayout of the layout, supplied to the constructor by cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingsSwitchView downloadProductImages;

  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  @NonNull
  public final SettingsSwitchView storePhotosOnDevice;

  private PhotoSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsSwitchView downloadProductImages,
      @NonNull ToolbarHomeDrawerBinding includeToolbar,
      @NonNull SettingsSwitchView storePhotosOnDevice) {
    this.rootView = rootView;
    this.downloadProductImages = downloadProductImages;
    this.includeToolbar = includeToolbar;
    this.storePhotosOnDevice = storePhotosOnDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent, so bind searches
    // the right tree. Attaching is done by hand afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.photo_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoSettingsFragmentBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // Order of checks is downloadProductImages, include_toolbar, storePhotosOnDevice, and the
    // first missing view stops the rest.
    missingId: {
      id = R.id.downloadProductImages;
      SettingsSwitchView downloadProductImages = ViewBindings.findChildViewById(rootView, id);
      if (downloadProductImages == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // The include is taken as a plain View and only bound after the null check, so the
      // sub-binding never receives null.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      id = R.id.storePhotosOnDevice;
      SettingsSwitchView storePhotosOnDevice = ViewBindings.findChildViewById(rootView, id);
      if (storePhotosOnDevice == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs last, after all three children resolved.
      return new PhotoSettingsFragmentBinding((LinearLayout) rootView, downloadProductImages,
          binding_includeToolbar, storePhotosOnDevice);
    }
    // Uses the id left by the failed lookup; for example package:id/storePhotosOnDevice if that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
