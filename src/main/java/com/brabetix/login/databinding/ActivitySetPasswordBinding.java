/*
 * Gives typed access to the set-password layout: two EditTextWithClearButton fields for the new
 * and the confirmed password, a submit Button, a ProgressBar, and two TextViews for the title and
 * subtitle. inflate builds the tree from R.layout.activity_set_password and passes its root to
 * bind, which checks each child id in turn and throws if one is absent. Unlike the other fields,
 * forgotPasswordWholeLayout is not searched for. It is the root LinearLayout itself, so it and
 * getRoot() refer to the same view.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;
import com.brabetix.login.forgotpassword.EditTextWithClearButton;

public final class ActivitySetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button forgotPasswordSubmit;

  /**
   * Refers to the same view as rootView; bind assigns it from the root.
   */
  @NonNull
  public final LinearLayout forgotPasswordWholeLayout;

  @NonNull
  public final EditTextWithClearButton layoutConfirmPassword;

  @NonNull
  public final EditTextWithClearButton layoutNewPassword;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView setYourPasswordSubTitle;

  @NonNull
  public final TextView setYourPasswordTitle;

  private ActivitySetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button forgotPasswordSubmit, @NonNull LinearLayout forgotPasswordWholeLayout,
      @NonNull EditTextWithClearButton layoutConfirmPassword,
      @NonNull EditTextWithClearButton layoutNewPassword, @NonNull ProgressBar progress,
      @NonNull TextView setYourPasswordSubTitle, @NonNull TextView setYourPasswordTitle) {
    this.rootView = rootView;
    this.forgotPasswordSubmit = forgotPasswordSubmit;
    this.forgotPasswordWholeLayout = forgotPasswordWholeLayout;
    this.layoutConfirmPassword = layoutConfirmPassword;
    this.layoutNewPassword = layoutNewPassword;
    this.progress = progress;
    this.setYourPasswordSubTitle = setYourPasswordSubTitle;
    this.setYourPasswordTitle = setYourPasswordTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.forgot_password_submit;
      Button forgotPasswordSubmit = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordSubmit == null) {
        break missingId;
      }

      // The root is used as this field instead of being looked up, because findChildViewById
      // searches only below the root. A root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout forgotPasswordWholeLayout = (LinearLayout) rootView;

      // Lookup order decides which id is reported: if both password fields are absent, the error
      // names layout_confirm_password, since it is checked first.
      id = R.id.layout_confirm_password;
      EditTextWithClearButton layoutConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmPassword == null) {
        break missingId;
      }

      id = R.id.layout_new_password;
      EditTextWithClearButton layoutNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewPassword == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.set_your_password_sub_title;
      TextView setYourPasswordSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (setYourPasswordSubTitle == null) {
        break missingId;
      }

      id = R.id.set_your_password_title;
      TextView setYourPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (setYourPasswordTitle == null) {
        break missingId;
      }

      return new ActivitySetPasswordBinding((LinearLayout) rootView, forgotPasswordSubmit,
          forgotPasswordWholeLayout, layoutConfirmPassword, layoutNewPassword, progress,
          setYourPasswordSubTitle, setYourPasswordTitle);
    }
    // id holds the lookup that failed; getResourceName converts it to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
