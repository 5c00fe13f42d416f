/*
 * Wraps the dialog_choose_option_item layout and exposes its draft container, its title and draft
 * text views, and its ConstraintLayout root, which appears twice: as getRoot and as
 * wholeDialogChooseOptionItem. bind checks three children in a fixed order, ll_draft, optionTitle
 * and then tv_draft, and stops at the first one not found. It then throws with that child's
 * resource name, so a returned binding never has a missing view.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class DialogChooseOptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDraft;

  @NonNull
  public final TextView optionTitle;

  @NonNull
  public final TextView tvDraft;

  /**
   * Points to the same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout wholeDialogChooseOptionItem;

  private DialogChooseOptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDraft, @NonNull TextView optionTitle, @NonNull TextView tvDraft,
      @NonNull ConstraintLayout wholeDialogChooseOptionItem) {
    this.rootView = rootView;
    this.llDraft = llDraft;
    this.optionTitle = optionTitle;
    this.tvDraft = tvDraft;
    this.wholeDialogChooseOptionItem = wholeDialogChooseOptionItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the inflated row, not the parent, and parent
    // only supplies layout params. A true flag adds the row through addView instead.
    View root = inflater.inflate(R.layout.dialog_choose_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseOptionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_draft;
      // The ids use snake_case for the draft views and camelCase for the title, while the fields
      // use camelCase throughout. Renaming an id in the layout changes which R constant has to be
      // used here.
      LinearLayout llDraft = ViewBindings.findChildViewById(rootView, id);
      if (llDraft == null) {
        break missingId;
      }

      id = R.id.optionTitle;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      id = R.id.tv_draft;
      TextView tvDraft = ViewBindings.findChildViewById(rootView, id);
      if (tvDraft == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root is reused by cast instead of
      // being looked up. This requires the layout's root to be a ConstraintLayout.
      ConstraintLayout wholeDialogChooseOptionItem = (ConstraintLayout) rootView;

      return new DialogChooseOptionItemBinding((ConstraintLayout) rootView, llDraft, optionTitle,
          tvDraft, wholeDialogChooseOptionItem);
    }
    // Example: if ll_draft and optionTitle exist but tv_draft does not, the third check breaks out
    // and the exception names R.id.tv_draft.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
