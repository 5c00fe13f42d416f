/*
 * Inflates or wraps the settings layout, whose root is a ScrollView, and exposes the one
 * LinearLayout inside it. inflate feeds bind, which finds that child by id and throws an exception
 * naming the id when it is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout settingsLayout1;

  private SettingsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout settingsLayout1) {
    this.rootView = rootView;
    this.settingsLayout1 = settingsLayout1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachToParent true adds the root afterwards and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settingsLayout1;
      LinearLayout settingsLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout1 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; a view of another type passed to bind
      // fails here with a ClassCastException rather than the missing-id error.
      return new SettingsBinding((ScrollView) rootView, settingsLayout1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
