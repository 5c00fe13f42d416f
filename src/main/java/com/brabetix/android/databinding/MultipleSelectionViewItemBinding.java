/*
 * Gives typed access to one option row of the multiple_selection_view_item layout: a
 * RelativeLayout root with a CheckBox and a title TextView. The root also serves as
 * questionOptionLayout, so only two children are searched for. inflate and bind either return a
 * binding or throw a NullPointerException that names the missing child.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class MultipleSelectionViewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox questionOptionCheckBox;

  /**
   * Same object as the root returned by getRoot; bind assigns it by casting rather than by lookup.
   */
  @NonNull
  public final RelativeLayout questionOptionLayout;

  @NonNull
  public final TextView questionOptionTitle;

  private MultipleSelectionViewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox questionOptionCheckBox,
      @NonNull RelativeLayout questionOptionLayout, @NonNull TextView questionOptionTitle) {
    this.rootView = rootView;
    this.questionOptionCheckBox = questionOptionCheckBox;
    this.questionOptionLayout = questionOptionLayout;
    this.questionOptionTitle = questionOptionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleSelectionViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleSelectionViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiple_selection_view_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleSelectionViewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.questionOptionCheckBox;
      CheckBox questionOptionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (questionOptionCheckBox == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root of the wrong type therefore fails with a
      // ClassCastException only after the check box has been found.
      RelativeLayout questionOptionLayout = (RelativeLayout) rootView;

      id = R.id.questionOptionTitle;
      TextView questionOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionOptionTitle == null) {
        break missingId;
      }

      return new MultipleSelectionViewItemBinding((RelativeLayout) rootView, questionOptionCheckBox,
          questionOptionLayout, questionOptionTitle);
    }
    // Reached only through a break, so id holds questionOptionCheckBox or questionOptionTitle,
    // whichever was looked up last and came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
