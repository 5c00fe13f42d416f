/*
 * Binds the tour_fragment layout: a FrameLayout root with images, text containers and title and
 * message text views. Either inflate overload produces the root and calls bind. bind resolves the
 * six children in order and constructs the binding only if all are found; otherwise it throws with
 * the first absent id's resource name. The imageScreen, layoutText, textMessage and textTitle ids
 * are shared with TourFragmentWebBinding, but the two bindings differ in root type and in
 * rlSplashScreen and splashTagline, so each must be used only with its own layout.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;

public final class TourFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageScreen;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final LinearLayout rlSplashScreen;

  @NonNull
  public final ImageView splashTagline;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  /**
   * Private so that only bind, after all six lookups have succeeded, can create an instance.
   */
  private TourFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageScreen,
      @NonNull LinearLayout layoutText, @NonNull LinearLayout rlSplashScreen,
      @NonNull ImageView splashTagline, @NonNull TextView textMessage,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageScreen = imageScreen;
    this.layoutText = layoutText;
    this.rlSplashScreen = rlSplashScreen;
    this.splashTagline = splashTagline;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TourFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TourFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root for bind. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.tour_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TourFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id holding that view's id. If textMessage and textTitle
    // are both missing, only textMessage is reported, since it is checked first.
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

      id = R.id.rl_splash_screen;
      // The view is looked up as a LinearLayout, so a view with this id of another class throws
      // ClassCastException at this assignment.
      LinearLayout rlSplashScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlSplashScreen == null) {
        break missingId;
      }

      id = R.id.splashTagline;
      ImageView splashTagline = ViewBindings.findChildViewById(rootView, id);
      if (splashTagline == null) {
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

      // The cast requires a FrameLayout root; any other root type throws ClassCastException after
      // all lookups have passed.
      return new TourFragmentBinding((FrameLayout) rootView, imageScreen, layoutText, rlSplashScreen,
          splashTagline, textMessage, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
