/*
 * Binds the orders_cart_layout layout. Its only bound view is the FrameLayout root itself, exposed
 * both through getRoot and as fragmentContainerCart.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.android.R;

public final class OrdersCartLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind never looks it up among the children.
   */
  @NonNull
  public final FrameLayout fragmentContainerCart;

  private OrdersCartLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainerCart) {
    this.rootView = rootView;
    this.fragmentContainerCart = fragmentContainerCart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdersCartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrdersCartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.orders_cart_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrdersCartLayoutBinding bind(@NonNull View rootView) {
    // There are no child lookups, so there is no missing-ID path. The only checks are this
    // explicit null test and the cast below, which throws a ClassCastException if the root is not
    // a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout fragmentContainerCart = (FrameLayout) rootView;

    return new OrdersCartLayoutBinding((FrameLayout) rootView, fragmentContainerCart);
  }
}
