/*
 * Gives typed access to the nine children of a dialog layout: title and message texts, OK, No and
 * Cancel buttons, two vertical dividers and top and bottom lines. inflate creates the view
 * unattached, optionally adds it to a parent, and calls bind. bind resolves every child by ID in
 * alphabetical-by-ID order and throws on the first one missing, so each button and divider must
 * exist in the layout.
 */
package com.brabetix.core.databinding;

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

import com.brabetix.core.R;

public final class DialogBinding implements ViewBinding {
  /**
   * The LinearLayout root, returned by getRoot; all other fields are children found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final Button buttonOk;

  /**
   * The two vertical dividers and the two lines are typed only as View, so any widget with these
   * IDs satisfies the lookup.
   */
  @NonNull
  public final View dividerVertical1;

  @NonNull
  public final View dividerVertical2;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  private DialogBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull Button buttonCancel, @NonNull Button buttonNo, @NonNull Button buttonOk,
      @NonNull View dividerVertical1, @NonNull View dividerVertical2, @NonNull TextView message,
      @NonNull TextView title, @NonNull View topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.buttonCancel = buttonCancel;
    this.buttonNo = buttonNo;
    this.buttonOk = buttonOk;
    this.dividerVertical1 = dividerVertical1;
    this.dividerVertical2 = dividerVertical2;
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
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the dialog view is returned detached for the caller to set as dialog
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so that the returned view is the dialog root rather than the parent.
    View root = inflater.inflate(R.layout.dialog, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in a fixed sequence, each first storing its ID in id. A layout without
    // buttonNo passes bottomLine and buttonCancel, then breaks with id at R.id.buttonNo, and later
    // children are never searched.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonNo;
      Button buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.dividerVertical1;
      View dividerVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical1 == null) {
        break missingId;
      }

      id = R.id.dividerVertical2;
      View dividerVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical2 == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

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

      // Every child must have been found to reach this point; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new DialogBinding((LinearLayout) rootView, bottomLine, buttonCancel, buttonNo,
          buttonOk, dividerVertical1, dividerVertical2, message, title, topLine);
    }
    // Resolves the numeric ID to its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
