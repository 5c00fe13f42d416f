/*
 * Holds typed references to the views of the login layout, so callers reach them through fields
 * instead of repeated id lookups. Both inflate overloads create the layout and pass its root to
 * bind. bind is also the entry point when the layout was inflated elsewhere. It finds each
 * required child by id in a fixed order and hands them all to the private constructor. If any
 * child is absent, bind throws instead of returning a partly filled binding, so every public field
 * is non-null once an instance exists.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brabetix.login.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from; a new tree needs a new inflate or bind call.
 */
public final class LoginBinding implements ViewBinding {
  /**
   * The layout's top-level view is kept private and exposed only through getRoot, which narrows
   * the return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar aplProgressBar;

  @NonNull
  public final MaterialButton btnSwitchLoginType;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final LinearLayout buttonSubmitLayout;

  @NonNull
  public final AppCompatImageView ivShield;

  @NonNull
  public final LinearLayout llInputs;

  @NonNull
  public final LinearLayout llLinksContainer;

  @NonNull
  public final TextView loginForgotPassword;

  @NonNull
  public final TextView loginSsoTitleTextView;

  @NonNull
  public final RelativeLayout loginStatusPageLayout;

  @NonNull
  public final TextView loginStatusPageText;

  @NonNull
  public final TextView loginWithEmailTextView;

  @NonNull
  public final RelativeLayout nextProgressLayout;

  @NonNull
  public final ScrollView scrollViewLogin;

  @NonNull
  public final TextView tvDevDisclaimer;

  @NonNull
  public final TextView tvServerName;

  /**
   * Private so that bind is the only way in; the constructor stores its arguments without checks
   * and relies on bind having already rejected every null lookup.
   */
  private LoginBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar aplProgressBar,
      @NonNull MaterialButton btnSwitchLoginType, @NonNull Button buttonBack,
      @NonNull Button buttonNext, @NonNull Button buttonSubmit,
      @NonNull LinearLayout buttonSubmitLayout, @NonNull AppCompatImageView ivShield,
      @NonNull LinearLayout llInputs, @NonNull LinearLayout llLinksContainer,
      @NonNull TextView loginForgotPassword, @NonNull TextView loginSsoTitleTextView,
      @NonNull RelativeLayout loginStatusPageLayout, @NonNull TextView loginStatusPageText,
      @NonNull TextView loginWithEmailTextView, @NonNull RelativeLayout nextProgressLayout,
      @NonNull ScrollView scrollViewLogin, @NonNull TextView tvDevDisclaimer,
      @NonNull TextView tvServerName) {
    this.rootView = rootView;
    this.aplProgressBar = aplProgressBar;
    this.btnSwitchLoginType = btnSwitchLoginType;
    this.buttonBack = buttonBack;
    this.buttonNext = buttonNext;
    this.buttonSubmit = buttonSubmit;
    this.buttonSubmitLayout = buttonSubmitLayout;
    this.ivShield = ivShield;
    this.llInputs = llInputs;
    this.llLinksContainer = llLinksContainer;
    this.loginForgotPassword = loginForgotPassword;
    this.loginSsoTitleTextView = loginSsoTitleTextView;
    this.loginStatusPageLayout = loginStatusPageLayout;
    this.loginStatusPageText = loginStatusPageText;
    this.loginWithEmailTextView = loginWithEmailTextView;
    this.nextProgressLayout = nextProgressLayout;
    this.scrollViewLogin = scrollViewLogin;
    this.tvDevDisclaimer = tvDevDisclaimer;
    this.tvServerName = tvServerName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false and calling addView separately still lets the inflater use parent to build the
    // root's layout parameters. It also keeps the returned view the layout root rather than
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.login, parent, false);
    // parent is nullable in the signature but must be non-null when attachToParent is true,
    // because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the failing id, so
    // one throw after the block covers every view. Views are checked in the listed order and only
    // the first missing one is reported: if both buttonBack and buttonNext are absent, the message
    // names buttonBack.
    missingId: {
      id = R.id.apl_progress_bar;
      // findChildViewById searches below rootView, not rootView itself, so none of these ids can
      // match the root.
      ProgressBar aplProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (aplProgressBar == null) {
        break missingId;
      }

      id = R.id.btnSwitchLoginType;
      MaterialButton btnSwitchLoginType = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchLoginType == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.buttonSubmitLayout;
      LinearLayout buttonSubmitLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmitLayout == null) {
        break missingId;
      }

      id = R.id.iv_shield;
      AppCompatImageView ivShield = ViewBindings.findChildViewById(rootView, id);
      if (ivShield == null) {
        break missingId;
      }

      id = R.id.ll_inputs;
      LinearLayout llInputs = ViewBindings.findChildViewById(rootView, id);
      if (llInputs == null) {
        break missingId;
      }

      id = R.id.ll_links_container;
      LinearLayout llLinksContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLinksContainer == null) {
        break missingId;
      }

      id = R.id.login_forgot_password;
      TextView loginForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPassword == null) {
        break missingId;
      }

      id = R.id.login_sso_title_text_view;
      TextView loginSsoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginSsoTitleTextView == null) {
        break missingId;
      }

      id = R.id.login_status_page_layout;
      RelativeLayout loginStatusPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginStatusPageLayout == null) {
        break missingId;
      }

      id = R.id.login_status_page_text;
      TextView loginStatusPageText = ViewBindings.findChildViewById(rootView, id);
      if (loginStatusPageText == null) {
        break missingId;
      }

      id = R.id.login_with_email_text_view;
      TextView loginWithEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginWithEmailTextView == null) {
        break missingId;
      }

      id = R.id.next_progress_layout;
      RelativeLayout nextProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextProgressLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view_login;
      ScrollView scrollViewLogin = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLogin == null) {
        break missingId;
      }

      id = R.id.tvDevDisclaimer;
      TextView tvDevDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDevDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_server_name;
      TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the passed view is not a RelativeLayout.
      return new LoginBinding((RelativeLayout) rootView, aplProgressBar, btnSwitchLoginType,
          buttonBack, buttonNext, buttonSubmit, buttonSubmitLayout, ivShield, llInputs,
          llLinksContainer, loginForgotPassword, loginSsoTitleTextView, loginStatusPageLayout,
          loginStatusPageText, loginWithEmailTextView, nextProgressLayout, scrollViewLogin,
          tvDevDisclaimer, tvServerName);
    }
    // getResourceName turns the numeric id into its package-qualified name, in the form
    // package:id/entry, so the message points at the view in the layout rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, means callers never receive a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
