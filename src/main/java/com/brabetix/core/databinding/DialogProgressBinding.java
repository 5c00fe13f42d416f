/*
 * Wraps the dialog_progress layout, a LinearLayout root with a message, a title and a topLine
 * view. bind looks up the three children in that order. It returns a binding only when all three
 * exist and otherwise throws with the first missing id's resource name.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View, so bind accepts any widget carrying the topLine id.
   */
  @NonNull
  public final View topLine;

  private DialogProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView title, @NonNull View topLine) {
    this.rootView = rootView;
    this.message = message;
    this.title = title;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the flag below, so root stays
    // the inflated view.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The lookup is limited to children of this root, so a title id used in other layouts cannot
      // match a view outside this dialog.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and throws ClassCastException otherwise.
      return new DialogProgressBinding((LinearLayout) rootView, message, title, topLine);
    }
    // Example: with message and title present but topLine absent, id ends as R.id.topLine and that
    // name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
