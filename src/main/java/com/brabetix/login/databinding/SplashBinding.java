/*
 * Gives typed access to the views of the splash layout, among them a ViewPager and a
 * CirclePageIndicator, under a FrameLayout root. Either inflate overload produces the layout root
 * and passes it to bind. bind resolves the eight required children by id in order and builds the
 * binding only when all exist; otherwise it throws naming the first missing id.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.login.R;
import com.brabetix.login.splash.CirclePageIndicator;

/**
 * Fields are final and filled once by the private constructor, so the binding always refers to the
 * single view tree passed to bind.
 */
public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnGetStarted;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final LinearLayout llIndicatorAndButtons;

  @NonNull
  public final ImageView splash;

  @NonNull
  public final ImageView splashBlurred;

  @NonNull
  public final AppCompatImageView splashLogo;

  @NonNull
  public final ViewPager vpTour;

  private SplashBinding(@NonNull FrameLayout rootView, @NonNull Button btnGetStarted,
      @NonNull LinearLayout buttons, @NonNull CirclePageIndicator indicator,
      @NonNull LinearLayout llIndicatorAndButtons, @NonNull ImageView splash,
      @NonNull ImageView splashBlurred, @NonNull AppCompatImageView splashLogo,
      @NonNull ViewPager vpTour) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
    this.buttons = buttons;
    this.indicator = indicator;
    this.llIndicatorAndButtons = llIndicatorAndButtons;
    this.splash = splash;
    this.splashBlurred = splashBlurred;
    this.splashLogo = splashLogo;
    this.vpTour = vpTour;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps the layout root as the returned view, which bind
    // needs. Attaching happens on the next lines, and parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the listed order, and the first null breaks out of the labeled block with id
    // still set. If both vp_tour and splashLogo are absent, the message names splashLogo, since it
    // is checked first.
    missingId: {
      id = R.id.btn_get_started;
      Button btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The looked-up view is cast to the declared type at this assignment, so a view with this id
      // of another class throws ClassCastException here, not the missing-view exception.
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ll_indicator_and_buttons;
      LinearLayout llIndicatorAndButtons = ViewBindings.findChildViewById(rootView, id);
      if (llIndicatorAndButtons == null) {
        break missingId;
      }

      id = R.id.splash;
      ImageView splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      id = R.id.splash_blurred;
      ImageView splashBlurred = ViewBindings.findChildViewById(rootView, id);
      if (splashBlurred == null) {
        break missingId;
      }

      id = R.id.splashLogo;
      AppCompatImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.vp_tour;
      ViewPager vpTour = ViewBindings.findChildViewById(rootView, id);
      if (vpTour == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // passed view is not a FrameLayout.
      return new SplashBinding((FrameLayout) rootView, btnGetStarted, buttons, indicator,
          llIndicatorAndButtons, splash, splashBlurred, splashLogo, vpTour);
    }
    // getResourceName yields the package-qualified name of the failing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
