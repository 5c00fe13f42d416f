/*
 * Holds typed references to the views of the forgot-password screen. inflate builds the tree from
 * R.layout.activity_forgot_password and hands its root to bind. bind looks up a submit Button, a
 * LinearLayout, an EditTextWithClearButton and a ProgressBar by id, and fails at once if any of
 * them is absent. Callers read the public final fields and pass getRoot() to whatever hosts the
 * screen.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;
import com.brabetix.login.forgotpassword.EditTextWithClearButton;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button forgotPasswordSubmit;

  @NonNull
  public final LinearLayout forgotPasswordWholeLayout;

  @NonNull
  public final EditTextWithClearButton layoutEmail;

  @NonNull
  public final ProgressBar progress;

  private ActivityForgotPasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button forgotPasswordSubmit, @NonNull LinearLayout forgotPasswordWholeLayout,
      @NonNull EditTextWithClearButton layoutEmail, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.forgotPasswordSubmit = forgotPasswordSubmit;
    this.forgotPasswordWholeLayout = forgotPasswordWholeLayout;
    this.layoutEmail = layoutEmail;
    this.progress = progress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the root to it; attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.forgot_password_submit;
      Button forgotPasswordSubmit = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordSubmit == null) {
        break missingId;
      }

      id = R.id.forgot_password_whole_layout;
      LinearLayout forgotPasswordWholeLayout = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordWholeLayout == null) {
        break missingId;
      }

      id = R.id.layout_email;
      EditTextWithClearButton layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityForgotPasswordBinding((CoordinatorLayout) rootView, forgotPasswordSubmit,
          forgotPasswordWholeLayout, layoutEmail, progress);
    }
    // Reached only after a break, so id holds the lookup that failed; for example,
    // R.id.layout_email if the button and the LinearLayout were found but the email field was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
