/*
 * Binds the product-list layout, whose root is a ConstraintLayout, to typed references for its tag
 * bar include, recycler view and result-count text view. Both inflate overloads inflate the layout
 * and pass its root to bind. bind looks up each required child once and throws if any is absent,
 * so a returned binding always holds a full set of non-null views.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FragmentProductListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built by TagBarBinding.bind from the include's root view, so the tag bar's
   * own views are reached through this field.
   */
  @NonNull
  public final TagBarBinding includedTagsLayout;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final TextView productsFoundLayout;

  private FragmentProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TagBarBinding includedTagsLayout, @NonNull RecyclerView productRecyclerView,
      @NonNull TextView productsFoundLayout) {
    this.rootView = rootView;
    this.includedTagsLayout = includedTagsLayout;
    this.productRecyclerView = productRecyclerView;
    this.productsFoundLayout = productsFoundLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the new root here. Attaching is done by hand on
    // the next lines, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.includedTagsLayout;
      View includedTagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedTagsLayout == null) {
        break missingId;
      }
      TagBarBinding binding_includedTagsLayout = TagBarBinding.bind(includedTagsLayout);

      id = R.id.productRecyclerView;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.productsFoundLayout;
      TextView productsFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (productsFoundLayout == null) {
        break missingId;
      }

      return new FragmentProductListBinding((ConstraintLayout) rootView,
          binding_includedTagsLayout, productRecyclerView, productsFoundLayout);
    }
    // id still holds the lookup that failed. If both the recycler and the text view are absent,
    // only the recycler's name is reported, because the checks stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
