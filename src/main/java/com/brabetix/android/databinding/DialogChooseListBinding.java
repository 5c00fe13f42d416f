/*
 * Binds the dialog_choose_list layout under a LinearLayout root and exposes four children found by
 * id. These are an item container, two TextViews and a plain View. inflate builds the tree and
 * passes it to bind. bind either constructs the binding with all four children or throws with the
 * first missing id.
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

public final class DialogChooseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llChooseListItems;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup, and callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View topLine;

  private DialogChooseListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llChooseListItems, @NonNull TextView message, @NonNull TextView title,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.llChooseListItems = llChooseListItems;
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
  public static DialogChooseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attaching is done
    // afterwards by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_choose_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The id is ll_choose_list_items in snake case, while the field is llChooseListItems.
      id = R.id.ll_choose_list_items;
      LinearLayout llChooseListItems = ViewBindings.findChildViewById(rootView, id);
      if (llChooseListItems == null) {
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

      // Reached only after all four lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogChooseListBinding((LinearLayout) rootView, llChooseListItems, message, title,
          topLine);
    }
    // id holds the lookup that failed; for example, a layout without a title view yields the
    // resource name of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
