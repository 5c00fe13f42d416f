/*
 * Binds the activity_place_picker layout, whose root DrawerLayout holds a map FrameLayout, a
 * search button, a progress bar, an included toolbar and a right drawer with a list of places and
 * two text views. The inflate overloads inflate the layout and then call bind. bind looks up eight
 * required children in order, fills the drawerLayout field from the root itself and wraps the
 * toolbar include in ToolbarBinding. A missing child stops binding with an exception that names
 * it.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarBinding;

public final class ActivityPlacePickerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button buttonSearchThisArea;

  /**
   * The same object as rootView, since bind fills it by casting the root instead of looking it up.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ToolbarBinding includeToolbar;

  @NonNull
  public final FrameLayout mapFrameLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerPlaces;

  /**
   * Found under the resource ID right_drawer, so the Java name differs from the ID that an error
   * message would show.
   */
  @NonNull
  public final FrameLayout rightDrawer;

  @NonNull
  public final TextView selectThisPlace;

  @NonNull
  public final TextView tvNearbyTitle;

  private ActivityPlacePickerBinding(@NonNull DrawerLayout rootView,
      @NonNull Button buttonSearchThisArea, @NonNull DrawerLayout drawerLayout,
      @NonNull ToolbarBinding includeToolbar, @NonNull FrameLayout mapFrameLayout,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerPlaces,
      @NonNull FrameLayout rightDrawer, @NonNull TextView selectThisPlace,
      @NonNull TextView tvNearbyTitle) {
    this.rootView = rootView;
    this.buttonSearchThisArea = buttonSearchThisArea;
    this.drawerLayout = drawerLayout;
    this.includeToolbar = includeToolbar;
    this.mapFrameLayout = mapFrameLayout;
    this.progress = progress;
    this.recyclerPlaces = recyclerPlaces;
    this.rightDrawer = rightDrawer;
    this.selectThisPlace = selectThisPlace;
    this.tvNearbyTitle = tvNearbyTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlacePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlacePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent afterwards only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_place_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlacePickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which ID is reported when several views are missing:
    // buttonSearchThisArea is checked first and tv_nearby_title last.
    missingId: {
      id = R.id.buttonSearchThisArea;
      Button buttonSearchThisArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchThisArea == null) {
        break missingId;
      }

      // Done after the first lookup, so a missing search button is reported before a wrong root
      // type can throw ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.include_toolbar;
      // The toolbar include is found as a View and wrapped in ToolbarBinding, which may throw for
      // the toolbar's own missing children.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_includeToolbar = ToolbarBinding.bind(includeToolbar);

      id = R.id.mapFrameLayout;
      FrameLayout mapFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapFrameLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerPlaces;
      // Only the RecyclerView is bound here, and its adapter and layout manager are left for the
      // caller to set.
      RecyclerView recyclerPlaces = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPlaces == null) {
        break missingId;
      }

      id = R.id.right_drawer;
      FrameLayout rightDrawer = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawer == null) {
        break missingId;
      }

      id = R.id.selectThisPlace;
      TextView selectThisPlace = ViewBindings.findChildViewById(rootView, id);
      if (selectThisPlace == null) {
        break missingId;
      }

      id = R.id.tv_nearby_title;
      TextView tvNearbyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNearbyTitle == null) {
        break missingId;
      }

      // The root is cast to DrawerLayout a second time for rootView, so rootView and drawerLayout
      // refer to the same instance.
      return new ActivityPlacePickerBinding((DrawerLayout) rootView, buttonSearchThisArea, drawerLayout,
          binding_includeToolbar, mapFrameLayout, progress, recyclerPlaces, rightDrawer,
          selectThisPlace, tvNearbyTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
