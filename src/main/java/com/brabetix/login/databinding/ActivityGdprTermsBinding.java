/*
 * Binds the GDPR terms layout to a single typed field: the NotSwipableViewPager with id
 * pager_gdpr, under a CoordinatorLayout root. inflate creates the tree, and bind finds the pager
 * and checks that it exists.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.ui.view.NotSwipableViewPager;
import com.brabetix.login.R;

public final class ActivityGdprTermsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NotSwipableViewPager pagerGdpr;

  private ActivityGdprTermsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NotSwipableViewPager pagerGdpr) {
    this.rootView = rootView;
    this.pagerGdpr = pagerGdpr;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGdprTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGdprTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached, if at all, by the addView
    // below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gdpr_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGdprTermsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With one lookup, pager_gdpr is the only id that can be reported missing.
    missingId: {
      id = R.id.pager_gdpr;
      NotSwipableViewPager pagerGdpr = ViewBindings.findChildViewById(rootView, id);
      if (pagerGdpr == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityGdprTermsBinding((CoordinatorLayout) rootView, pagerGdpr);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
