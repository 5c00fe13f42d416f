/*
 * Binds the dialog_do_you_want_to_check_in layout under a LinearLayout root and holds three
 * Buttons and one TextView found by id. The inflate overloads create the view and pass it to bind.
 * bind looks up the four children in a fixed order and builds the binding only if every one is
 * present. Otherwise it throws with the first id it could not find.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class DialogDoYouWantToCheckInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button checkInButton;

  @NonNull
  public final TextView checkInText;

  @NonNull
  public final Button continueOrCancel;

  @NonNull
  public final Button remoteCheckInButton;

  private DialogDoYouWantToCheckInBinding(@NonNull LinearLayout rootView,
      @NonNull Button checkInButton, @NonNull TextView checkInText,
      @NonNull Button continueOrCancel, @NonNull Button remoteCheckInButton) {
    this.rootView = rootView;
    this.checkInButton = checkInButton;
    this.checkInText = checkInText;
    this.continueOrCancel = continueOrCancel;
    this.remoteCheckInButton = remoteCheckInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDoYouWantToCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoYouWantToCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater so that bind gets the new root; when attachToParent
    // is true the root is then added to the parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_do_you_want_to_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDoYouWantToCheckInBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Lookups run in the order checkInButton, checkInText, continueOrCancel, remoteCheckInButton,
    // so if several ids are absent only the earliest in that order is reported.
    missingId: {
      id = R.id.checkInButton;
      Button checkInButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInButton == null) {
        break missingId;
      }

      id = R.id.checkInText;
      TextView checkInText = ViewBindings.findChildViewById(rootView, id);
      if (checkInText == null) {
        break missingId;
      }

      id = R.id.continueOrCancel;
      Button continueOrCancel = ViewBindings.findChildViewById(rootView, id);
      if (continueOrCancel == null) {
        break missingId;
      }

      // The declared type is Button, so the lookup's generic result is cast to Button; a view with
      // this id of another type throws ClassCastException.
      id = R.id.remoteCheckInButton;
      Button remoteCheckInButton = ViewBindings.findChildViewById(rootView, id);
      if (remoteCheckInButton == null) {
        break missingId;
      }

      // Constructed only after every lookup returned a view; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new DialogDoYouWantToCheckInBinding((LinearLayout) rootView, checkInButton, checkInText,
          continueOrCancel, remoteCheckInButton);
    }
    // Converts the id that failed into its resource name for the message; the NullPointerException
    // below carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
