/*
 * Binds the activity_visit_viewpager layout under a RelativeLayout root: an AppBarLayout, a
 * Toolbar, a TabLayout, a FixedViewPager, a LinePageIndicator and two plain Views. Unlike the
 * other bindings in this package, none of its children is an include, so bind stores the found
 * views directly and builds no nested bindings. Seven lookups run in a fixed order, and the first
 * missing one aborts the whole bind.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brabetix.android.R;
import com.brabetix.android.helpers.view.FixedViewPager;
import com.brabetix.android.ui.util.viewpagerindicator.LinePageIndicator;

public final class ActivityVisitViewpagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinePageIndicator linePagerIndicator;

  /**
   * reveal and revealBackground are typed as plain View, so any view class carrying these ids
   * satisfies bind.
   */
  @NonNull
  public final View reveal;

  @NonNull
  public final View revealBackground;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FixedViewPager viewPager;

  private ActivityVisitViewpagerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinePageIndicator linePagerIndicator,
      @NonNull View reveal, @NonNull View revealBackground, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull FixedViewPager viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.linePagerIndicator = linePagerIndicator;
    this.reveal = reveal;
    this.revealBackground = revealBackground;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater turn the layout root's layout_ attributes into LayoutParams
    // suited to that parent, even though attaching is left to addView.
    View root = inflater.inflate(R.layout.activity_visit_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitViewpagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The resource id uses an underscore name while the field is camel case; a failure here
      // reports the resource name line_pager_indicator, not the field name.
      id = R.id.line_pager_indicator;
      LinePageIndicator linePagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (linePagerIndicator == null) {
        break missingId;
      }

      id = R.id.reveal;
      View reveal = ViewBindings.findChildViewById(rootView, id);
      if (reveal == null) {
        break missingId;
      }

      id = R.id.revealBackground;
      View revealBackground = ViewBindings.findChildViewById(rootView, id);
      if (revealBackground == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Toolbar here is the AndroidX appcompat class; a framework android.widget.Toolbar under
      // this id would fail the implicit cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      FixedViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityVisitViewpagerBinding((RelativeLayout) rootView, appbar,
          linePagerIndicator, reveal, revealBackground, tabLayout, toolbar, viewPager);
    }
    // Example: if appbar through tabLayout are found but toolbar is not, id equals R.id.toolbar
    // here and the message ends in its resource name, of the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
