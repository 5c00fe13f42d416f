/*
 * Binds the navigation_header layout to final fields. The layout is a FrameLayout root with an
 * avatar image, an email text and a sign-out text. inflate creates the tree and defers to bind.
 * bind searches the root for the three children in the order avatar, email, sign-out and stops at
 * the first one that is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class NavigationHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view with this ID must be that class or a subclass.
   * Otherwise the typed assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView navAvatar;

  @NonNull
  public final TextView navEmail;

  @NonNull
  public final TextView navSignOut;

  private NavigationHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView navAvatar, @NonNull TextView navEmail,
      @NonNull TextView navSignOut) {
    this.rootView = rootView;
    this.navAvatar = navAvatar;
    this.navEmail = navEmail;
    this.navSignOut = navSignOut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached header. No parent is given, so the root gets no layout parameters from a
    // container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.nav_avatar;
      AppCompatImageView navAvatar = ViewBindings.findChildViewById(rootView, id);
      if (navAvatar == null) {
        break missingId;
      }

      id = R.id.nav_email;
      TextView navEmail = ViewBindings.findChildViewById(rootView, id);
      if (navEmail == null) {
        break missingId;
      }

      id = R.id.nav_sign_out;
      TextView navSignOut = ViewBindings.findChildViewById(rootView, id);
      if (navSignOut == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout. If it is not, a
      // ClassCastException is thrown rather than the missing-view NullPointerException.
      return new NavigationHeaderBinding((FrameLayout) rootView, navAvatar, navEmail, navSignOut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
