/*
 * Gives typed access to the children of a custom snackbar layout. A LinearLayout root holds a
 * rounded inner container, an icon, the message text and an undo text. inflate creates the view
 * unattached, optionally adds it to a parent, and calls bind, which needs all four children and
 * throws on the first missing ID.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class CustomSnackbarBinding implements ViewBinding {
  /**
   * Unlike most layouts here the root is a LinearLayout, and getRoot returns it typed that way.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The inner container found by ID, distinct from the LinearLayout root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout roundSnackBarLayout;

  @NonNull
  public final ImageView snackBarIcon;

  @NonNull
  public final TextView snackBarText;

  @NonNull
  public final TextView undoText;

  private CustomSnackbarBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout roundSnackBarLayout, @NonNull ImageView snackBarIcon,
      @NonNull TextView snackBarText, @NonNull TextView undoText) {
    this.rootView = rootView;
    this.roundSnackBarLayout = roundSnackBarLayout;
    this.snackBarIcon = snackBarIcon;
    this.snackBarText = snackBarText;
    this.undoText = undoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is returned detached, leaving the caller to place it inside the
    // snackbar's own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that the returned view is this layout's root, which bind casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.custom_snackbar, parent, false);
    // When the flag is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSnackbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its ID into id before searching, so the break leaves id at the first
    // missing child. If undoText is absent, the three earlier lookups succeed and the error names
    // R.id.undoText.
    missingId: {
      id = R.id.roundSnackBarLayout;
      ConstraintLayout roundSnackBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundSnackBarLayout == null) {
        break missingId;
      }

      id = R.id.snackBarIcon;
      ImageView snackBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (snackBarIcon == null) {
        break missingId;
      }

      id = R.id.snackBarText;
      TextView snackBarText = ViewBindings.findChildViewById(rootView, id);
      if (snackBarText == null) {
        break missingId;
      }

      id = R.id.undoText;
      TextView undoText = ViewBindings.findChildViewById(rootView, id);
      if (undoText == null) {
        break missingId;
      }

      // Passing a root that is not a LinearLayout fails here with ClassCastException, not the
      // missing-view error.
      return new CustomSnackbarBinding((LinearLayout) rootView, roundSnackBarLayout, snackBarIcon,
          snackBarText, undoText);
    }
    // The resource name replaces the bare integer ID in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
