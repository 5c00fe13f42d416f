/*
 * Binds the product group list layout. Both inflate methods build
 * R.layout.fragment_product_group_list and pass the tree to bind. bind looks up three child views
 * by id and either wraps them with the root or throws, naming the first id it did not find.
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

/**
 * The three fields are final and set only by the private constructor, so instances come from
 * inflate or bind.
 */
public final class FragmentProductGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseProductGroupTextView;

  @NonNull
  public final TextView noResultsTextView;

  @NonNull
  public final RecyclerView productRecyclerView;

  private FragmentProductGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseProductGroupTextView, @NonNull TextView noResultsTextView,
      @NonNull RecyclerView productRecyclerView) {
    this.rootView = rootView;
    this.chooseProductGroupTextView = chooseProductGroupTextView;
    this.noResultsTextView = noResultsTextView;
    this.productRecyclerView = productRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. A true
    // attachToParent with a null parent throws NullPointerException on the next line.
    View root = inflater.inflate(R.layout.fragment_product_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductGroupListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Only a failed lookup reaches the code after this block, with id naming the view that was
    // absent.
    missingId: {
      id = R.id.chooseProductGroupTextView;
      TextView chooseProductGroupTextView = ViewBindings.findChildViewById(rootView, id);
      if (chooseProductGroupTextView == null) {
        break missingId;
      }

      id = R.id.noResultsTextView;
      TextView noResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTextView == null) {
        break missingId;
      }

      id = R.id.productRecyclerView;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      // rootView is cast only after all three lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentProductGroupListBinding((ConstraintLayout) rootView,
          chooseProductGroupTextView, noResultsTextView, productRecyclerView);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
