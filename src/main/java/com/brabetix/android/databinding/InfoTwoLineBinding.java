/*
 * Binds the two-line info layout, whose root is a RelativeLayout, to its two text views, textBig
 * and textSmall. inflate creates the tree and delegates to bind. bind requires both text views and
 * throws naming the first one missing.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class InfoTwoLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textBig;

  @NonNull
  public final TextView textSmall;

  private InfoTwoLineBinding(@NonNull RelativeLayout rootView, @NonNull TextView textBig,
      @NonNull TextView textSmall) {
    this.rootView = rootView;
    this.textBig = textBig;
    this.textSmall = textSmall;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoTwoLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are generated for the root, so its layout_ attributes
    // from XML are not applied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoTwoLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_two_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoTwoLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // textBig is checked before textSmall, so if both are missing the exception names textBig
    // only.
    missingId: {
      id = R.id.textBig;
      TextView textBig = ViewBindings.findChildViewById(rootView, id);
      if (textBig == null) {
        break missingId;
      }

      id = R.id.textSmall;
      TextView textSmall = ViewBindings.findChildViewById(rootView, id);
      if (textSmall == null) {
        break missingId;
      }

      return new InfoTwoLineBinding((RelativeLayout) rootView, textBig, textSmall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
