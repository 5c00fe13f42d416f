/*
 * Binds round_colored_background_label_view, a LinearLayout root holding a TextView label and an
 * ImageView icon. inflate builds the tree, and bind finds the two children by id before taking the
 * root itself as wholeLayout. A missing child ends in a NullPointerException that names its id.
 */
package com.brabetix.core.databinding;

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

import com.brabetix.core.R;

public final class RoundColoredBackgroundLabelViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView roundedColoredBackgroundLabelView;

  @NonNull
  public final ImageView roundedIcon;

  /**
   * The same object as rootView, since bind fills both from one cast of the root.
   */
  @NonNull
  public final LinearLayout wholeLayout;

  private RoundColoredBackgroundLabelViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView roundedColoredBackgroundLabelView, @NonNull ImageView roundedIcon,
      @NonNull LinearLayout wholeLayout) {
    this.rootView = rootView;
    this.roundedColoredBackgroundLabelView = roundedColoredBackgroundLabelView;
    this.roundedIcon = roundedIcon;
    this.wholeLayout = wholeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundColoredBackgroundLabelViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoundColoredBackgroundLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the LinearLayout root because attaching is done by hand. A true flag with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.round_colored_background_label_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundColoredBackgroundLabelViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The label is checked before the icon, so with both absent the error names
      // roundedColoredBackgroundLabelView.
      id = R.id.roundedColoredBackgroundLabelView;
      TextView roundedColoredBackgroundLabelView = ViewBindings.findChildViewById(rootView, id);
      if (roundedColoredBackgroundLabelView == null) {
        break missingId;
      }

      id = R.id.roundedIcon;
      ImageView roundedIcon = ViewBindings.findChildViewById(rootView, id);
      if (roundedIcon == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root class would throw ClassCastException.
      LinearLayout wholeLayout = (LinearLayout) rootView;

      return new RoundColoredBackgroundLabelViewBinding((LinearLayout) rootView,
          roundedColoredBackgroundLabelView, roundedIcon, wholeLayout);
    }
    // Reached only through a break, with id holding the failed lookup; the message carries it as
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
