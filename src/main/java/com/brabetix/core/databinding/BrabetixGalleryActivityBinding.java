/*
 * Binds the brabetix_gallery_activity layout to typed fields. inflate builds the view tree from
 * the layout resource and passes its root to bind. bind looks up the app bar, the toolbar, the
 * RecyclerView and the empty-state TextView under that root, and calls the private constructor
 * only once all four are found. Callers can either inflate a fresh tree or bind a tree they
 * already hold.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brabetix.core.R;

/**
 * Holds typed references to the views of brabetix_gallery_activity. Instances come only from bind,
 * after every view has been found, so no field is ever null.
 */
public final class BrabetixGalleryActivityBinding implements ViewBinding {
  /**
   * The layout's root, cast in bind; getRoot hands back this same instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView rvBrabetixGalleryView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvGalleryEmptyView;

  private BrabetixGalleryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RecyclerView rvBrabetixGalleryView,
      @NonNull Toolbar toolbar, @NonNull TextView tvGalleryEmptyView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.rvBrabetixGalleryView = rvBrabetixGalleryView;
    this.toolbar = toolbar;
    this.tvGalleryEmptyView = tvGalleryEmptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrabetixGalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so layout_
    // attributes on the root take effect only once the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrabetixGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than parent, and a non-null
    // parent still supplies the root's layout params. Passing attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.brabetix_gallery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrabetixGalleryActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so if both appbar and toolbar are
      // absent the error names appbar.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.rvBrabetixGalleryView;
      RecyclerView rvBrabetixGalleryView = ViewBindings.findChildViewById(rootView, id);
      if (rvBrabetixGalleryView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvGalleryEmptyView;
      TextView tvGalleryEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryEmptyView == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all four lookups succeed, and a root of any
      // other class throws ClassCastException here.
      return new BrabetixGalleryActivityBinding((RelativeLayout) rootView, appbar,
          rvBrabetixGalleryView, toolbar, tvGalleryEmptyView);
    }
    // Reached only through a break, with id still set to the lookup that failed; getResourceName
    // turns it into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
