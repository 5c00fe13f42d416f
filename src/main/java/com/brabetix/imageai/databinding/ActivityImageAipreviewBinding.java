/*
 * Wraps the activity_image_aipreview layout so callers reach its progress bar, two buttons,
 * fragment container and included toolbar through final fields. inflate creates the tree and hands
 * it to bind. bind finds each required child in turn and throws, naming the first one missing, so
 * a returned object always has all five fields filled.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.databinding.ToolbarBinding;
import com.brabetix.imageai.R;

public final class ActivityImageAipreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aplProgressBar;

  @NonNull
  public final Button btnProducts;

  @NonNull
  public final Button btnStoreLocations;

  @NonNull
  public final FrameLayout fragmentContainerLayout;

  /**
   * A nested binding built by ToolbarBinding.bind from the included toolbar's root, not the raw
   * view.
   */
  @NonNull
  public final ToolbarBinding includedToolbar;

  private ActivityImageAipreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar aplProgressBar, @NonNull Button btnProducts,
      @NonNull Button btnStoreLocations, @NonNull FrameLayout fragmentContainerLayout,
      @NonNull ToolbarBinding includedToolbar) {
    this.rootView = rootView;
    this.aplProgressBar = aplProgressBar;
    this.btnProducts = btnProducts;
    this.btnStoreLocations = btnStoreLocations;
    this.fragmentContainerLayout = fragmentContainerLayout;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageAipreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageAipreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. Attaching below happens only when asked, needs
    // a non-null parent, and keeps bind working on the layout root.
    View root = inflater.inflate(R.layout.activity_image_aipreview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageAipreviewBinding bind(@NonNull View rootView) {
    // Leaves the missingId block as soon as a required view is not found.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it holds the one that failed. For
      // example, with btn_products absent, the message names that id and the later lookups never
      // run.
      id = R.id.apl_progress_bar;
      ProgressBar aplProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (aplProgressBar == null) {
        break missingId;
      }

      id = R.id.btn_products;
      Button btnProducts = ViewBindings.findChildViewById(rootView, id);
      if (btnProducts == null) {
        break missingId;
      }

      id = R.id.btn_store_locations;
      Button btnStoreLocations = ViewBindings.findChildViewById(rootView, id);
      if (btnStoreLocations == null) {
        break missingId;
      }

      id = R.id.fragment_container_layout;
      FrameLayout fragmentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Only the include's root is checked here; what the toolbar needs inside it is left to
      // ToolbarBinding.bind.
      ToolbarBinding includedToolbarBinding = ToolbarBinding.bind(includedToolbar);

      // The root is cast only here, after all lookups pass, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view error.
      return new ActivityImageAipreviewBinding((ConstraintLayout) rootView, aplProgressBar,
          btnProducts, btnStoreLocations, fragmentContainerLayout, includedToolbarBinding);
    }
    // Reached only by a break; the message carries the full resource name of the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
