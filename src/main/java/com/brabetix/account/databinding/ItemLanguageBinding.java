/*
 * Binds the language list item layout to typed fields. inflate creates the view tree, and bind
 * finds the check-mark image and the two text views by id. The root RelativeLayout is reused as
 * rlLanguageContainer. Any missing child ends binding with a NullPointerException naming its id.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivCheckMark;

  /**
   * Same object as rootView; both refer to the layout's outermost RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlLanguageContainer;

  @NonNull
  public final TextView tvLanguageSubtitle;

  @NonNull
  public final TextView tvLanguageTitle;

  private ItemLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivCheckMark, @NonNull RelativeLayout rlLanguageContainer,
      @NonNull TextView tvLanguageSubtitle, @NonNull TextView tvLanguageTitle) {
    this.rootView = rootView;
    this.ivCheckMark = ivCheckMark;
    this.rlLanguageContainer = rlLanguageContainer;
    this.tvLanguageSubtitle = tvLanguageSubtitle;
    this.tvLanguageTitle = tvLanguageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params, which matters when
    // items are created for a list container. If attachToParent is true, the root is added
    // manually and parent must be non-null.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // Checks ivCheckMark, tvLanguageSubtitle and tvLanguageTitle in that order and stops at the
    // first one that is absent.
    missingId: {
      id = R.id.ivCheckMark;
      AppCompatImageView ivCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckMark == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only descendants, so it is
      // cast directly and throws ClassCastException if the layout root is another type.
      RelativeLayout rlLanguageContainer = (RelativeLayout) rootView;

      id = R.id.tvLanguageSubtitle;
      TextView tvLanguageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageSubtitle == null) {
        break missingId;
      }

      id = R.id.tvLanguageTitle;
      TextView tvLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageTitle == null) {
        break missingId;
      }

      return new ItemLanguageBinding((RelativeLayout) rootView, ivCheckMark, rlLanguageContainer,
          tvLanguageSubtitle, tvLanguageTitle);
    }
    // Builds the message from the id of the failed lookup, for example package:id/tvLanguageTitle
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
