/*
 * Holds the views of the item_choose_task layout: a LinearLayout root with an icon image and a
 * title text. Both inflate overloads end in bind, which also accepts a view inflated elsewhere.
 * bind finds each child by id and throws before building the object if either is missing, so every
 * public field is set once and is never null.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ItemChooseTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconActivityType;

  @NonNull
  public final TextView textActivityTitle;

  private ItemChooseTaskBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconActivityType, @NonNull TextView textActivityTitle) {
    this.rootView = rootView;
    this.iconActivityType = iconActivityType;
    this.textActivityTitle = textActivityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. attachToRoot
    // stays false so the inflater returns the new root, not the parent, for bind. A caller that
    // asks to attach must pass a non-null parent.
    View root = inflater.inflate(R.layout.item_choose_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.icon_activity_type;
      AppCompatImageView iconActivityType = ViewBindings.findChildViewById(rootView, id);
      if (iconActivityType == null) {
        break missingId;
      }

      id = R.id.text_activity_title;
      TextView textActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (textActivityTitle == null) {
        break missingId;
      }

      return new ItemChooseTaskBinding((LinearLayout) rootView, iconActivityType, textActivityTitle);
    }
    // Converts the int id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
