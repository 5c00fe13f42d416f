/*
 * Binds a gallery layout whose views are added straight into a container the caller supplies.
 * inflate attaches the inflated content to parent and then binds parent itself, so getRoot returns
 * that container rather than a view created here. bind finds three children by ID and throws on
 * the first one that is missing.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.messaging.R;

public final class ActivityChatGalleryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivEmptyGallery;

  @NonNull
  public final ViewPager pagerGallery;

  @NonNull
  public final RecyclerView rvChatGallery;

  private ActivityChatGalleryBinding(@NonNull View rootView, @NonNull ImageView ivEmptyGallery,
      @NonNull ViewPager pagerGallery, @NonNull RecyclerView rvChatGallery) {
    this.rootView = rootView;
    this.ivEmptyGallery = ivEmptyGallery;
    this.pagerGallery = pagerGallery;
    this.rvChatGallery = rvChatGallery;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Here parent is required: a null parent throws NullPointerException with the message "parent"
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to a non-null parent. Its return value is
    // dropped because bind searches from parent.
    inflater.inflate(R.layout.activity_chat_gallery, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityChatGalleryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      id = R.id.ivEmptyGallery;
      ImageView ivEmptyGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyGallery == null) {
        break missingId;
      }

      id = R.id.pagerGallery;
      ViewPager pagerGallery = ViewBindings.findChildViewById(rootView, id);
      if (pagerGallery == null) {
        break missingId;
      }

      id = R.id.rvChatGallery;
      RecyclerView rvChatGallery = ViewBindings.findChildViewById(rootView, id);
      if (rvChatGallery == null) {
        break missingId;
      }

      // The root stored is the caller's container, so a second binding made on the same parent
      // would find the first matching children under it.
      return new ActivityChatGalleryBinding(rootView, ivEmptyGallery, pagerGallery, rvChatGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
