/*
 * Gives typed access to the views of the emailing_activity layout, whose root must be a
 * RelativeLayout. Both inflate overloads inflate that layout and pass its root to bind. bind looks
 * up each required child by id in a fixed order, then either builds the binding or throws naming
 * the first id not found. The nested toolbar is wrapped in a ToolbarBinding rather than exposed as
 * a plain view. Every public field is final and set once by the private constructor, so a binding
 * holds the views present at bind time.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.emailing.ContactsCompletionView;
import com.brabetix.core.databinding.ToolbarBinding;

public final class EmailingActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; it is the same object as
   * rlEmailingActivity.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContactsCompletionView ccvCcEmailComplete;

  @NonNull
  public final ContactsCompletionView ccvEmailComplete;

  @NonNull
  public final View dividerBelowCcvCcEmail;

  @NonNull
  public final View dividerBelowCcvEmail;

  @NonNull
  public final View dividerBelowEmailSubject;

  @NonNull
  public final EditText etEmailSubject;

  @NonNull
  public final EditText etEmailText;

  /**
   * Binding for the included toolbar layout, made by handing the view with id include to
   * ToolbarBinding.bind rather than storing that view itself.
   */
  @NonNull
  public final ToolbarBinding include;

  @NonNull
  public final ImageView ivMatrixDisclaimer;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it and getRoot return one
   * object.
   */
  @NonNull
  public final RelativeLayout rlEmailingActivity;

  @NonNull
  public final RelativeLayout rlMatrixDisclaimer;

  @NonNull
  public final RelativeLayout rlSubmitingActivity;

  @NonNull
  public final TextView tvCcEmailLabel;

  @NonNull
  public final TextView tvEmailSubjectLabel;

  @NonNull
  public final TextView tvMatrixDisclaimer;

  @NonNull
  public final TextView tvSubmiting;

  @NonNull
  public final TextView tvToEmailLabel;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private EmailingActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ContactsCompletionView ccvCcEmailComplete,
      @NonNull ContactsCompletionView ccvEmailComplete,
      @NonNull View dividerBelowCcvCcEmail, @NonNull View dividerBelowCcvEmail,
      @NonNull View dividerBelowEmailSubject, @NonNull EditText etEmailSubject,
      @NonNull EditText etEmailText, @NonNull ToolbarBinding include,
      @NonNull ImageView ivMatrixDisclaimer, @NonNull RelativeLayout rlEmailingActivity,
      @NonNull RelativeLayout rlMatrixDisclaimer, @NonNull RelativeLayout rlSubmitingActivity,
      @NonNull TextView tvCcEmailLabel, @NonNull TextView tvEmailSubjectLabel,
      @NonNull TextView tvMatrixDisclaimer, @NonNull TextView tvSubmiting,
      @NonNull TextView tvToEmailLabel) {
    this.rootView = rootView;
    this.ccvCcEmailComplete = ccvCcEmailComplete;
    this.ccvEmailComplete = ccvEmailComplete;
    this.dividerBelowCcvCcEmail = dividerBelowCcvCcEmail;
    this.dividerBelowCcvEmail = dividerBelowCcvEmail;
    this.dividerBelowEmailSubject = dividerBelowEmailSubject;
    this.etEmailSubject = etEmailSubject;
    this.etEmailText = etEmailText;
    this.include = include;
    this.ivMatrixDisclaimer = ivMatrixDisclaimer;
    this.rlEmailingActivity = rlEmailingActivity;
    this.rlMatrixDisclaimer = rlMatrixDisclaimer;
    this.rlSubmitingActivity = rlSubmitingActivity;
    this.tvCcEmailLabel = tvCcEmailLabel;
    this.tvEmailSubjectLabel = tvEmailSubjectLabel;
    this.tvMatrixDisclaimer = tvMatrixDisclaimer;
    this.tvSubmiting = tvSubmiting;
    this.tvToEmailLabel = tvToEmailLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static EmailingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches by hand, so the returned view is the layout
   * root, never the parent, while parent still supplies layout params. When attachToParent is
   * true, parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static EmailingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emailing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView, not rootView itself, and the lookups run in field order,
   * which decides the id reported when several are missing. If both ccv_email_complete and
   * etEmailText are absent, the break happens at ccv_email_complete and only that name appears.
   */
  @NonNull
  public static EmailingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ccv_cc_email_complete;
      ContactsCompletionView ccvCcEmailComplete = ViewBindings.findChildViewById(rootView, id);
      if (ccvCcEmailComplete == null) {
        break missingId;
      }

      id = R.id.ccv_email_complete;
      ContactsCompletionView ccvEmailComplete = ViewBindings.findChildViewById(rootView, id);
      if (ccvEmailComplete == null) {
        break missingId;
      }

      id = R.id.dividerBelowCcvCcEmail;
      View dividerBelowCcvCcEmail = ViewBindings.findChildViewById(rootView, id);
      if (dividerBelowCcvCcEmail == null) {
        break missingId;
      }

      id = R.id.dividerBelowCcvEmail;
      View dividerBelowCcvEmail = ViewBindings.findChildViewById(rootView, id);
      if (dividerBelowCcvEmail == null) {
        break missingId;
      }

      id = R.id.dividerBelowEmailSubject;
      View dividerBelowEmailSubject = ViewBindings.findChildViewById(rootView, id);
      if (dividerBelowEmailSubject == null) {
        break missingId;
      }

      id = R.id.etEmailSubject;
      EditText etEmailSubject = ViewBindings.findChildViewById(rootView, id);
      if (etEmailSubject == null) {
        break missingId;
      }

      id = R.id.etEmailText;
      EditText etEmailText = ViewBindings.findChildViewById(rootView, id);
      if (etEmailText == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The include view is found as a plain View and then handed to ToolbarBinding.bind; only
      // that binding, not the View, reaches the constructor.
      ToolbarBinding binding_include = ToolbarBinding.bind(include);

      id = R.id.ivMatrixDisclaimer;
      ImageView ivMatrixDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (ivMatrixDisclaimer == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById only looks below it; a
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlEmailingActivity = (RelativeLayout) rootView;

      id = R.id.rlMatrixDisclaimer;
      RelativeLayout rlMatrixDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (rlMatrixDisclaimer == null) {
        break missingId;
      }

      id = R.id.rlSubmitingActivity;
      RelativeLayout rlSubmitingActivity = ViewBindings.findChildViewById(rootView, id);
      if (rlSubmitingActivity == null) {
        break missingId;
      }

      id = R.id.tvCcEmailLabel;
      TextView tvCcEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCcEmailLabel == null) {
        break missingId;
      }

      id = R.id.tvEmailSubjectLabel;
      TextView tvEmailSubjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailSubjectLabel == null) {
        break missingId;
      }

      id = R.id.tvMatrixDisclaimer;
      TextView tvMatrixDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvMatrixDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvSubmiting;
      TextView tvSubmiting = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmiting == null) {
        break missingId;
      }

      id = R.id.tvToEmailLabel;
      TextView tvToEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvToEmailLabel == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so no field of the new binding is
      // null.
      return new EmailingActivityBinding((RelativeLayout) rootView, ccvCcEmailComplete,
          ccvEmailComplete, dividerBelowCcvCcEmail, dividerBelowCcvEmail, dividerBelowEmailSubject,
          etEmailSubject, etEmailText, binding_include, ivMatrixDisclaimer, rlEmailingActivity,
          rlMatrixDisclaimer, rlSubmitingActivity, tvCcEmailLabel, tvEmailSubjectLabel,
          tvMatrixDisclaimer, tvSubmiting, tvToEmailLabel);
    }
    // Turns the id held at the break into its resource name so the message identifies the view;
    // this call itself throws if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
