/*
 * Wraps the image_recognition_explanation_activity layout, a RelativeLayout root holding a
 * TabLayout, a ViewPager2 and an included toolbar. bind finds each child by id in the order
 * tlIndicator, toolbarLayout, vpImageRecognition. The toolbar's view is passed to
 * ToolbarBinding.bind, and the resulting nested binding is stored instead of the raw view. A
 * missing child makes bind throw with its resource name.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.brabetix.core.R;

public final class ImageRecognitionExplanationActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tlIndicator;

  /**
   * A nested binding rather than a view; the toolbar's own children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final ViewPager2 vpImageRecognition;

  private ImageRecognitionExplanationActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout tlIndicator, @NonNull ToolbarBinding toolbarLayout,
      @NonNull ViewPager2 vpImageRecognition) {
    this.rootView = rootView;
    this.tlIndicator = tlIndicator;
    this.toolbarLayout = toolbarLayout;
    this.vpImageRecognition = vpImageRecognition;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRecognitionExplanationActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRecognitionExplanationActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root proper layout params and returns
    // it as the new view; the flag below does any attaching.
    View root = inflater.inflate(R.layout.image_recognition_explanation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRecognitionExplanationActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tlIndicator;
      TabLayout tlIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tlIndicator == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View, because it is only handed on to ToolbarBinding.bind below.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs before the pager lookup, so any exception from ToolbarBinding.bind is raised before a
      // missing vpImageRecognition could be reported.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.vpImageRecognition;
      ViewPager2 vpImageRecognition = ViewBindings.findChildViewById(rootView, id);
      if (vpImageRecognition == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new ImageRecognitionExplanationActivityBinding((RelativeLayout) rootView, tlIndicator,
          binding_toolbarLayout, vpImageRecognition);
    }
    // Example: if tlIndicator and the toolbar exist but the pager does not, id is
    // R.id.vpImageRecognition and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
