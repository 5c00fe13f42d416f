/*
 * Binds the views of brabetix_gallery_activity to typed fields so callers need no id lookups or
 * casts. A caller either calls an inflate overload, which builds the layout and passes its root to
 * bind, or calls bind on a root it already has. bind checks each required id in turn and either
 * returns a complete instance or throws. After construction the instance only holds these
 * references and never reassigns them.
 */
package com.brabetix.imageai.databinding;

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
import com.brabetix.imageai.R;

/**
 * Holds a typed reference to each view with an id in brabetix_gallery_activity, rooted at a
 * RelativeLayout.
 */
public final class BrabetixGalleryActivityBinding implements ViewBinding {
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

  /**
   * Private, so bind is the only way to get an instance, and bind reaches this call only after
   * every lookup returned a view.
   */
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
    // With no parent, the inflater cannot build layout params for the root, so the root tag's
    // layout_width and layout_height take effect only once something adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrabetixGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // left to the next step, so root is always the layout's own RelativeLayout and not the parent.
    View root = inflater.inflate(R.layout.brabetix_gallery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrabetixGalleryActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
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

      // The cast requires the layout's root tag to be a RelativeLayout; any other root type fails
      // here with ClassCastException rather than the missing-id error.
      return new BrabetixGalleryActivityBinding((RelativeLayout) rootView, appbar, rvBrabetixGalleryView,
          toolbar, tvGalleryEmptyView);
    }
    // getResourceName turns the int id into package:type/entry form, for example
    // com.brabetix.imageai:id/toolbar when only the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
