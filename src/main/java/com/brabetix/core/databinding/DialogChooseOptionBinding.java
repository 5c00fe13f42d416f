/*
 * Wraps the dialog_choose_option layout and exposes its list and title as typed final fields. Both
 * inflate overloads build the view tree and pass it to bind. bind finds each required child by id
 * and throws if one is absent, so a finished instance holds non-null views that callers reach
 * without further lookups.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class DialogChooseOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvChooseOption;

  @NonNull
  public final TextView tvChooseOptionTitle;

  private DialogChooseOptionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvChooseOption, @NonNull TextView tvChooseOptionTitle) {
    this.rootView = rootView;
    this.rvChooseOption = rvChooseOption;
    this.tvChooseOptionTitle = tvChooseOptionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it, while false stops it from
    // attaching the view. That makes inflate return the new view itself rather than the parent.
    // Attaching is then done by hand just below.
    View root = inflater.inflate(R.layout.dialog_choose_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rvChooseOption;
      RecyclerView rvChooseOption = ViewBindings.findChildViewById(rootView, id);
      if (rvChooseOption == null) {
        break missingId;
      }

      id = R.id.tvChooseOptionTitle;
      TextView tvChooseOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseOptionTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogChooseOptionBinding((LinearLayout) rootView, rvChooseOption,
          tvChooseOptionTitle);
    }
    // Example: if the list is found but the title is not, id still holds R.id.tvChooseOptionTitle,
    // and the message carries that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
