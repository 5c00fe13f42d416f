/*
 * Binds the account_bar layout, a LinearLayout root that holds a FlowLayout of accounts and a
 * clear button, to typed fields. Both inflate overloads inflate the layout and then call bind.
 * bind finds each required child by ID and throws if any is missing, so a returned binding always
 * has non-null fields.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.ui.view.FlowLayout;

public final class AccountBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root view itself instead of looking
   * this view up.
   */
  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final FlowLayout accounts;

  @NonNull
  public final ImageButton clearAccounts;

  private AccountBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout accountLayout,
      @NonNull FlowLayout accounts, @NonNull ImageButton clearAccounts) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.accounts = accounts;
    this.clearAccounts = clearAccounts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching it and is added to the parent afterwards, so bind
    // receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.account_bar, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the ID that
    // failed, so the exception below names the first missing view.
    missingId: {
      LinearLayout accountLayout = (LinearLayout) rootView;

      id = R.id.accounts;
      FlowLayout accounts = ViewBindings.findChildViewById(rootView, id);
      if (accounts == null) {
        break missingId;
      }

      id = R.id.clearAccounts;
      ImageButton clearAccounts = ViewBindings.findChildViewById(rootView, id);
      if (clearAccounts == null) {
        break missingId;
      }

      return new AccountBarBinding((LinearLayout) rootView, accountLayout, accounts, clearAccounts);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows a readable
    // ID such as accounts instead of an integer.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
