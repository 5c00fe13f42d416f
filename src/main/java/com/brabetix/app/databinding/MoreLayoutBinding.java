/*
 * Binds the more_layout screen: it inflates the layout or takes an existing root, then finds the
 * avatar image, the account container, the menu list and two text views by ID and keeps them in
 * final fields. Inflation always goes through bind, so a returned binding holds every one of these
 * views.
 */
package com.brabetix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.app.R;

public final class MoreLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout rlAccount;

  @NonNull
  public final RecyclerView rvMoreMenu;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  private MoreLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull RelativeLayout rlAccount, @NonNull RecyclerView rvMoreMenu,
      @NonNull TextView tvEmail, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.rlAccount = rlAccount;
    this.rvMoreMenu = rvMoreMenu;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below, not by the inflater. Passing true with a null
    // parent fails at that call.
    View root = inflater.inflate(R.layout.more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, and each writes its ID to id first. The first lookup that
    // returns null breaks out, and the ID left in id is the one reported.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rlAccount;
      RelativeLayout rlAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlAccount == null) {
        break missingId;
      }

      id = R.id.rvMoreMenu;
      RecyclerView rvMoreMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMoreMenu == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is not looked up by ID, so this cast requires the root view itself to be a
      // RelativeLayout.
      return new MoreLayoutBinding((RelativeLayout) rootView, ivAvatar, rlAccount, rvMoreMenu,
          tvEmail, tvName);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
