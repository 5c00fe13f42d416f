/*
 * Binds the emailing_token layout, a LinearLayout root holding a TextView with id
 * email_token_name, and fails fast if that child is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class EmailingTokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emailTokenName;

  private EmailingTokenBinding(@NonNull LinearLayout rootView, @NonNull TextView emailTokenName) {
    this.rootView = rootView;
    this.emailTokenName = emailTokenName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailingTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout params and adds the root itself when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static EmailingTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emailing_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailingTokenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The single required child; if it is missing, id still holds email_token_name at the break
      // and the thrown message names it.
      id = R.id.email_token_name;
      TextView emailTokenName = ViewBindings.findChildViewById(rootView, id);
      if (emailTokenName == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if the layout root is not a LinearLayout.
      return new EmailingTokenBinding((LinearLayout) rootView, emailTokenName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
