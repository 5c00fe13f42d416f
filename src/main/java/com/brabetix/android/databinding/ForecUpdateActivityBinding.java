/*
 * Binds the forec_update_activity layout: two text views, an image and a button under a
 * RelativeLayout root. inflate creates the views and forwards the root to bind. bind finds the
 * four children in a fixed order and throws on the first one that is missing. The returned holder
 * only exposes these views and does nothing with them itself.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ForecUpdateActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final ImageView rocketImage;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final Button updateBrabetix;

  private ForecUpdateActivityBinding(@NonNull RelativeLayout rootView, @NonNull TextView mainText,
      @NonNull ImageView rocketImage, @NonNull TextView secondaryText,
      @NonNull Button updateBrabetix) {
    this.rootView = rootView;
    this.mainText = mainText;
    this.rocketImage = rocketImage;
    this.secondaryText = secondaryText;
    this.updateBrabetix = updateBrabetix;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecUpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not created, so this form suits a root set
    // directly as an activity's content or added later with explicit params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForecUpdateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and attaching is done below with addView; a null parent with
    // attachToParent set to true throws NullPointerException there.
    View root = inflater.inflate(R.layout.forec_update_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecUpdateActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break id names the child that was absent;
      // for example, a missing rocket_image with main_text present reports rocket_image.
      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.rocket_image;
      ImageView rocketImage = ViewBindings.findChildViewById(rootView, id);
      if (rocketImage == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.update_brabetix;
      // The lookup result is cast to Button, so a view with this id of another class raises
      // ClassCastException instead of the missing-id error.
      Button updateBrabetix = ViewBindings.findChildViewById(rootView, id);
      if (updateBrabetix == null) {
        break missingId;
      }

      return new ForecUpdateActivityBinding((RelativeLayout) rootView, mainText, rocketImage,
          secondaryText, updateBrabetix);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
