/*
 * Binds the choose_group_item layout: a vertical divider, a name TextView and the LinearLayout
 * root, which is also exposed as wholeItemAttributeLayout. bind looks up only the two children by
 * id and throws, naming the first one absent. The inflate overloads inflate the layout and pass
 * its root to bind.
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

public final class ChooseGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerVertical;

  @NonNull
  public final TextView productGroupName;

  /**
   * Same object as rootView; both come from one cast in bind.
   */
  @NonNull
  public final LinearLayout wholeItemAttributeLayout;

  private ChooseGroupItemBinding(@NonNull LinearLayout rootView, @NonNull View dividerVertical,
      @NonNull TextView productGroupName, @NonNull LinearLayout wholeItemAttributeLayout) {
    this.rootView = rootView;
    this.dividerVertical = dividerVertical;
    this.productGroupName = productGroupName;
    this.wholeItemAttributeLayout = wholeItemAttributeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns this layout's root, not parent, which is
    // the view bind expects.
    View root = inflater.inflate(R.layout.choose_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseGroupItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dividerVertical;
      View dividerVertical = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical == null) {
        break missingId;
      }

      id = R.id.productGroupName;
      TextView productGroupName = ViewBindings.findChildViewById(rootView, id);
      if (productGroupName == null) {
        break missingId;
      }

      // Not looked up, because the child search covers only the descendants of rootView. The root
      // is taken by cast, which throws ClassCastException if it is not a LinearLayout.
      LinearLayout wholeItemAttributeLayout = (LinearLayout) rootView;

      return new ChooseGroupItemBinding((LinearLayout) rootView, dividerVertical, productGroupName,
          wholeItemAttributeLayout);
    }
    // Reached only through a break, with id holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
