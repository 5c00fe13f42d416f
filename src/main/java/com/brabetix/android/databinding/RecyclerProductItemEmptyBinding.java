/*
 * Holds only the LinearLayout root of the recycler_product_item_empty layout, since it exposes no
 * child views; inflate builds the tree and bind wraps its root.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.android.R;

public final class RecyclerProductItemEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RecyclerProductItemEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerProductItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerProductItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only when asked; a null parent with attachToParent
    // true throws in addView.
    View root = inflater.inflate(R.layout.recycler_product_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerProductItemEmptyBinding bind(@NonNull View rootView) {
    // Explicit check despite the @NonNull annotation, giving a NullPointerException named
    // rootView. The cast below then throws ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RecyclerProductItemEmptyBinding((LinearLayout) rootView);
  }
}
