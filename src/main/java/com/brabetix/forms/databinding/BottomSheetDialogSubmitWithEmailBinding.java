/*
 * Binds the bottom_sheet_dialog_submit_with_email layout: a LinearLayout holding a message text
 * view and two further text views with button IDs. inflate builds the tree and passes the root to
 * bind. bind resolves the three children in the order first_button, messageText, second_button and
 * returns a holder whose getRoot yields the LinearLayout. If any child is missing, binding aborts
 * with a NullPointerException naming it.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class BottomSheetDialogSubmitWithEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView secondButton;

  private BottomSheetDialogSubmitWithEmailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstButton, @NonNull TextView messageText,
      @NonNull TextView secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.messageText = messageText;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogSubmitWithEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogSubmitWithEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.bottom_sheet_dialog_submit_with_email, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static BottomSheetDialogSubmitWithEmailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      // The resource IDs first_button and second_button are snake_case while the fields are
      // camelCase. A search for the field name therefore will not find the ID in the layout.
      TextView firstButton = ViewBindings.findChildViewById(rootView, R.id.first_button);
      if (firstButton == null) {
        id = R.id.first_button;
        break missingId;
      }

      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.messageText);
      if (messageText == null) {
        id = R.id.messageText;
        break missingId;
      }

      TextView secondButton = ViewBindings.findChildViewById(rootView, R.id.second_button);
      if (secondButton == null) {
        id = R.id.second_button;
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout; any other root type throws
      // ClassCastException.
      return new BottomSheetDialogSubmitWithEmailBinding((LinearLayout) rootView, firstButton,
          messageText, secondButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
