/*
 * Binds the activity_orders_main layout, whose root DrawerLayout holds the main ConstraintLayout,
 * a tag drawer, fragment containers and an included orders toolbar. The inflate overloads inflate
 * the layout and then call bind. bind sorts children into required ones, which throw when missing,
 * and optional ones, which may come back null. The toolbar include is wrapped in
 * ToolbarOrdersBinding.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ActivityOrdersMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Nullable, so callers must check it for null before use, because bind keeps a missing divider
   * as null instead of throwing.
   */
  @Nullable
  public final View dividerHorizontal;

  /**
   * The root DrawerLayout itself, so it is the same object as rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayoutTags;

  @NonNull
  public final FrameLayout drawerTags;

  @NonNull
  public final FrameLayout fragmentContainerBarcode;

  /**
   * Nullable like dividerHorizontal, so code that places a fragment here must first check that
   * this container exists in the current layout.
   */
  @Nullable
  public final FrameLayout fragmentContainerCart;

  @NonNull
  public final FrameLayout fragmentContainerList;

  @NonNull
  public final ConstraintLayout mainOrderLayout;

  @NonNull
  public final ToolbarOrdersBinding toolbarIncluded;

  private ActivityOrdersMainBinding(@NonNull DrawerLayout rootView,
      @Nullable View dividerHorizontal, @NonNull DrawerLayout drawerLayoutTags,
      @NonNull FrameLayout drawerTags, @NonNull FrameLayout fragmentContainerBarcode,
      @Nullable FrameLayout fragmentContainerCart, @NonNull FrameLayout fragmentContainerList,
      @NonNull ConstraintLayout mainOrderLayout, @NonNull ToolbarOrdersBinding toolbarIncluded) {
    this.rootView = rootView;
    this.dividerHorizontal = dividerHorizontal;
    this.drawerLayoutTags = drawerLayoutTags;
    this.drawerTags = drawerTags;
    this.fragmentContainerBarcode = fragmentContainerBarcode;
    this.fragmentContainerCart = fragmentContainerCart;
    this.fragmentContainerList = fragmentContainerList;
    this.mainOrderLayout = mainOrderLayout;
    this.toolbarIncluded = toolbarIncluded;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrdersMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrdersMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached to parent only when asked, which needs a
    // non-null parent, so bind receives the DrawerLayout root.
    View root = inflater.inflate(R.layout.activity_orders_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrdersMainBinding bind(@NonNull View rootView) {
    int id;
    // The optional lookups do not set id, so id always names the last required view attempted and
    // never an optional one.
    missingId: {
      // Not present in every layout variant, so it may be null
      View dividerHorizontal = ViewBindings.findChildViewById(rootView, R.id.dividerHorizontal);

      // Taken by casting the root instead of by lookup, so a root of another type throws
      // ClassCastException here.
      DrawerLayout drawerLayoutTags = (DrawerLayout) rootView;

      id = R.id.drawerTags;
      FrameLayout drawerTags = ViewBindings.findChildViewById(rootView, id);
      if (drawerTags == null) {
        break missingId;
      }

      id = R.id.fragmentContainerBarcode;
      FrameLayout fragmentContainerBarcode = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerBarcode == null) {
        break missingId;
      }

      // Not present in every layout variant, so it may be null
      FrameLayout fragmentContainerCart = ViewBindings.findChildViewById(rootView, R.id.fragmentContainerCart);

      id = R.id.fragmentContainerList;
      FrameLayout fragmentContainerList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerList == null) {
        break missingId;
      }

      id = R.id.mainOrderLayout;
      ConstraintLayout mainOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainOrderLayout == null) {
        break missingId;
      }

      id = R.id.toolbarIncluded;
      // The included toolbar is found as a plain View and wrapped by ToolbarOrdersBinding.bind,
      // which can throw for views inside the include.
      View toolbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIncluded == null) {
        break missingId;
      }
      ToolbarOrdersBinding binding_toolbarIncluded = ToolbarOrdersBinding.bind(toolbarIncluded);

      // Both optional views go into the constructor even when null, and every other argument has
      // passed a null check above.
      return new ActivityOrdersMainBinding((DrawerLayout) rootView, dividerHorizontal,
          drawerLayoutTags, drawerTags, fragmentContainerBarcode, fragmentContainerCart,
          fragmentContainerList, mainOrderLayout, binding_toolbarIncluded);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
