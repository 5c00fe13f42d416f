/*
 * Binds the recycler_item_default layout, one list row, to nine typed child views plus its
 * ConstraintLayout root. inflate creates the row and passes the root to bind, which resolves the
 * children in a fixed order and either returns a complete holder or throws, naming the first child
 * it could not find. Two fields use custom views from the core UI package, and a view of a
 * different class under one of those ids fails with ClassCastException at its assignment in bind.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.ui.RoundColoredBackgroundLabelView;
import com.brabetix.core.ui.TitleAnswerView;
import com.brabetix.scheduling.schedule.R;

public final class RecyclerItemDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final ImageView itemDetailsIcon;

  @NonNull
  public final LinearLayout itemDetailsLayout;

  @NonNull
  public final TextView itemMainText;

  @NonNull
  public final TitleAnswerView itemMainTextReadMore;

  @NonNull
  public final TextView itemSubText;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final RoundColoredBackgroundLabelView priorityRoundedLabel;

  @NonNull
  public final LinearLayout wholeItemDetailsLayout;

  /**
   * Private so instances come only from bind, which checks every field for null first.
   */
  private RecyclerItemDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevronIcon, @NonNull ImageView itemDetailsIcon,
      @NonNull LinearLayout itemDetailsLayout, @NonNull TextView itemMainText,
      @NonNull TitleAnswerView itemMainTextReadMore, @NonNull TextView itemSubText,
      @NonNull TextView itemTitle, @NonNull RoundColoredBackgroundLabelView priorityRoundedLabel,
      @NonNull LinearLayout wholeItemDetailsLayout) {
    this.rootView = rootView;
    this.chevronIcon = chevronIcon;
    this.itemDetailsIcon = itemDetailsIcon;
    this.itemDetailsLayout = itemDetailsLayout;
    this.itemMainText = itemMainText;
    this.itemMainTextReadMore = itemMainTextReadMore;
    this.itemSubText = itemSubText;
    this.itemTitle = itemTitle;
    this.priorityRoundedLabel = priorityRoundedLabel;
    this.wholeItemDetailsLayout = wholeItemDetailsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the row root that bind expects, not
    // the parent; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.recycler_item_default, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDefaultBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Example: if itemSubText, the sixth lookup, is missing, the first five succeed, id is left as
    // R.id.itemSubText, the remaining three are never checked, and the thrown message names only
    // itemSubText even if itemTitle is also absent.
    missingId: {
      id = R.id.chevronIcon;
      ImageView chevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      id = R.id.itemDetailsIcon;
      ImageView itemDetailsIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailsIcon == null) {
        break missingId;
      }

      id = R.id.itemDetailsLayout;
      LinearLayout itemDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailsLayout == null) {
        break missingId;
      }

      id = R.id.itemMainText;
      TextView itemMainText = ViewBindings.findChildViewById(rootView, id);
      if (itemMainText == null) {
        break missingId;
      }

      id = R.id.itemMainTextReadMore;
      // The generic lookup is assigned to TitleAnswerView, so a view of another class under this
      // id fails with ClassCastException here rather than being reported as missing.
      TitleAnswerView itemMainTextReadMore = ViewBindings.findChildViewById(rootView, id);
      if (itemMainTextReadMore == null) {
        break missingId;
      }

      id = R.id.itemSubText;
      TextView itemSubText = ViewBindings.findChildViewById(rootView, id);
      if (itemSubText == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.priorityRoundedLabel;
      RoundColoredBackgroundLabelView priorityRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (priorityRoundedLabel == null) {
        break missingId;
      }

      id = R.id.wholeItemDetailsLayout;
      LinearLayout wholeItemDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wholeItemDetailsLayout == null) {
        break missingId;
      }

      // The root cast happens last; a non-ConstraintLayout root passes all nine lookups and then
      // fails here.
      return new RecyclerItemDefaultBinding((ConstraintLayout) rootView, chevronIcon, itemDetailsIcon,
          itemDetailsLayout, itemMainText, itemMainTextReadMore, itemSubText, itemTitle,
          priorityRoundedLabel, wholeItemDetailsLayout);
    }
    // getResourceName expands the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
