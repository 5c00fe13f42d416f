/*
 * Inflates template_activity_summary_item and holds references to a card, three text views and a
 * top-color image inside a RelativeLayout root. bind looks up the five children one after another
 * and stops at the first one that is absent. Only when all five are found does it build the
 * holder; otherwise it throws a NullPointerException naming that ID.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TemplateActivitySummaryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView infoTextAvg;

  @NonNull
  public final TextView infoTextHeader;

  @NonNull
  public final TextView infoTextNumber;

  @NonNull
  public final ImageView ivCardViewTopColor;

  private TemplateActivitySummaryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull TextView infoTextAvg,
      @NonNull TextView infoTextHeader, @NonNull TextView infoTextNumber,
      @NonNull ImageView ivCardViewTopColor) {
    // The constructor is private, so instances come only from bind, which passes a non-null view
    // for every field.
    this.rootView = rootView;
    this.cardView = cardView;
    this.infoTextAvg = infoTextAvg;
    this.infoTextHeader = infoTextHeader;
    this.infoTextNumber = infoTextNumber;
    this.ivCardViewTopColor = ivCardViewTopColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateActivitySummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateActivitySummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the inflated view is returned; a given parent still provides
    // layout parameters for it.
    View root = inflater.inflate(R.layout.template_activity_summary_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateActivitySummaryItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id before it runs, so a break always leaves id at the failing lookup; if
    // info_text_header is missing, card_view and info_text_avg pass and the message names
    // info_text_header.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.info_text_avg;
      TextView infoTextAvg = ViewBindings.findChildViewById(rootView, id);
      if (infoTextAvg == null) {
        break missingId;
      }

      id = R.id.info_text_header;
      TextView infoTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoTextHeader == null) {
        break missingId;
      }

      id = R.id.info_text_number;
      TextView infoTextNumber = ViewBindings.findChildViewById(rootView, id);
      if (infoTextNumber == null) {
        break missingId;
      }

      id = R.id.iv_card_view_top_color;
      ImageView ivCardViewTopColor = ViewBindings.findChildViewById(rootView, id);
      if (ivCardViewTopColor == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a root that is not a RelativeLayout surfaces
      // as ClassCastException only once every child is present.
      return new TemplateActivitySummaryItemBinding((RelativeLayout) rootView, cardView,
          infoTextAvg, infoTextHeader, infoTextNumber, ivCardViewTopColor);
    }
    // Reached only by a break, so id is the first missing child in the fixed lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
