/*
 * Wraps the build_forms_web layout, whose only bound view is its LinearLayout root, so getRoot and
 * llBuildForms return the same object. The inflate overloads inflate the layout and pass the root
 * to bind, which only checks for null and casts.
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

public final class BuildFormsWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBuildForms;

  private BuildFormsWebBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBuildForms) {
    this.rootView = rootView;
    this.llBuildForms = llBuildForms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuildFormsWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuildFormsWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.build_forms_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuildFormsWebBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path. A null root is the only failure reported
    // here, caught before the cast would quietly pass null into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout llBuildForms = (LinearLayout) rootView;

    return new BuildFormsWebBinding((LinearLayout) rootView, llBuildForms);
  }
}
