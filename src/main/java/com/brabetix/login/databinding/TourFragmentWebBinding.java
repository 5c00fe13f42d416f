/*
 * Binds the tour_fragment_web layout: a RelativeLayout root holding an image, a text container and
 * title and message text views. inflate calls bind on the new root. bind finds the four children
 * in order and builds the binding, or throws naming the first id not found.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;

public final class TourFragmentWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageScreen;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  private TourFragmentWebBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageScreen,
      @NonNull LinearLayout layoutText, @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageScreen = imageScreen;
    this.layoutText = layoutText;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TourFragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TourFragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is this layout's root, not parent. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.tour_fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TourFragmentWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set: a missing layoutText leaves id equal to
    // R.id.layoutText, and textMessage and textTitle are never looked up.
    missingId: {
      id = R.id.imageScreen;
      ImageView imageScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageScreen == null) {
        break missingId;
      }

      id = R.id.layoutText;
      LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. A tour_fragment root passes all four lookups,
      // since that layout has the same ids, but is a FrameLayout, so it throws ClassCastException
      // here.
      return new TourFragmentWebBinding((RelativeLayout) rootView, imageScreen, layoutText,
          textMessage, textTitle);
    }
    // The resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
