/*
 * Binds a user list row: an AppCompatCheckBox, an avatar ImageView, the ivOnline image, the
 * tvAdmin label and a username, inside a LinearLayout root that is also exposed as
 * llUserContainer. The inflate overloads expand R.layout.item_user and hand the root to bind. bind
 * resolves five children by id in field order, takes the container from the root, and only then
 * constructs the binding, so a returned instance has every field non-null.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class ItemUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkboxUser;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivOnline;

  @NonNull
  public final LinearLayout llUserContainer;

  @NonNull
  public final TextView tvAdmin;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so callers obtain instances only through bind, either directly or through inflate.
   */
  private ItemUserBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkboxUser, @NonNull ImageView ivAvatar,
      @NonNull AppCompatImageView ivOnline, @NonNull LinearLayout llUserContainer,
      @NonNull TextView tvAdmin, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.checkboxUser = checkboxUser;
    this.ivAvatar = ivAvatar;
    this.ivOnline = ivOnline;
    this.llUserContainer = llUserContainer;
    this.tvAdmin = tvAdmin;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Pass a parent whenever one exists so the root receives matching layout params. The
   * single-argument overload passes null, leaving the root's layout attributes with no parent to
   * build params from.
   */
  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.checkboxUser;
      AppCompatCheckBox checkboxUser = ViewBindings.findChildViewById(rootView, id);
      if (checkboxUser == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivOnline;
      AppCompatImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      // The root doubles as llUserContainer. A root that is not a LinearLayout throws
      // ClassCastException here, after the checkbox, avatar and ivOnline lookups have passed.
      LinearLayout llUserContainer = (LinearLayout) rootView;

      id = R.id.tvAdmin;
      TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ItemUserBinding((LinearLayout) rootView, checkboxUser, ivAvatar, ivOnline,
          llUserContainer, tvAdmin, tvUsername);
    }
    // Example: with checkboxUser, ivAvatar and ivOnline present but tvAdmin absent, id is
    // R.id.tvAdmin, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
