/*
 * Binds the three text views and the RecyclerView of the choose_group_dialog_fragment layout to
 * typed fields under a LinearLayout root. The inflate overloads inflate the layout and hand the
 * root to bind. bind finds the four children by id in a fixed order, then either builds the
 * binding or throws, naming the first id not found. The class only holds view references and sets
 * no adapter or layout manager on the RecyclerView.
 */
package com.brabetix.android.databinding;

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

import com.brabetix.android.R;

public final class ChooseGroupDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeGroupCancel;

  @NonNull
  public final TextView changeGroupNoGroup;

  @NonNull
  public final TextView changeGroupTitle;

  @NonNull
  public final RecyclerView itemAttributesRecyclerView;

  /**
   * Private, so every instance comes from bind with all four views already found non-null.
   */
  private ChooseGroupDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeGroupCancel, @NonNull TextView changeGroupNoGroup,
      @NonNull TextView changeGroupTitle,
      @NonNull RecyclerView itemAttributesRecyclerView) {
    this.rootView = rootView;
    this.changeGroupCancel = changeGroupCancel;
    this.changeGroupNoGroup = changeGroupNoGroup;
    this.changeGroupTitle = changeGroupTitle;
    this.itemAttributesRecyclerView = itemAttributesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseGroupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are dropped during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseGroupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout root. The addView below
    // does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.choose_group_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseGroupDialogFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in field order. If both changeGroupTitle and itemAttributesRecyclerView
      // were absent, the exception would name changeGroupTitle.
      id = R.id.changeGroupCancel;
      TextView changeGroupCancel = ViewBindings.findChildViewById(rootView, id);
      if (changeGroupCancel == null) {
        break missingId;
      }

      id = R.id.changeGroupNoGroup;
      TextView changeGroupNoGroup = ViewBindings.findChildViewById(rootView, id);
      if (changeGroupNoGroup == null) {
        break missingId;
      }

      id = R.id.changeGroupTitle;
      TextView changeGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (changeGroupTitle == null) {
        break missingId;
      }

      id = R.id.itemAttributesRecyclerView;
      // Typed by assignment, so a view under this id that is not a RecyclerView throws
      // ClassCastException rather than reaching the missing-id message.
      RecyclerView itemAttributesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemAttributesRecyclerView == null) {
        break missingId;
      }

      return new ChooseGroupDialogFragmentBinding((LinearLayout) rootView, changeGroupCancel,
          changeGroupNoGroup, changeGroupTitle, itemAttributesRecyclerView);
    }
    // Builds a message such as Missing required view with ID:
    // com.brabetix.android:id/changeGroupCancel from the last id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
