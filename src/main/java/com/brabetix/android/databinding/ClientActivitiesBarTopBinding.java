/*
 * Exposes the client_activities_bar_top layout, whose root is a CardView, through typed fields for
 * that card, an empty-state LinearLayout and a horizontal RecyclerView. inflate creates the tree,
 * and bind resolves the two children by id. bind throws a NullPointerException with the resource
 * name of the first child it does not find. The root is reachable both through getRoot and through
 * the card field.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ClientActivitiesBarTopBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same instance as rootView, assigned by casting the root in bind.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout llEmptyFeedItem;

  @NonNull
  public final RecyclerView recyclerHorizontal;

  private ClientActivitiesBarTopBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull LinearLayout llEmptyFeedItem, @NonNull RecyclerView recyclerHorizontal) {
    this.rootView = rootView;
    this.card = card;
    this.llEmptyFeedItem = llEmptyFeedItem;
    this.recyclerHorizontal = recyclerHorizontal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientActivitiesBarTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientActivitiesBarTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_activities_bar_top, parent, false);
    // Only reached with attachToParent true, and parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientActivitiesBarTopBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The card needs no lookup, so it cannot trigger the missing-id path. A root that is not a
      // CardView throws ClassCastException here instead.
      CardView card = (CardView) rootView;

      // Looked up before the RecyclerView, so if both are absent the message names
      // ll_empty_feed_item.
      id = R.id.ll_empty_feed_item;
      LinearLayout llEmptyFeedItem = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyFeedItem == null) {
        break missingId;
      }

      id = R.id.recycler_horizontal;
      RecyclerView recyclerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHorizontal == null) {
        break missingId;
      }

      return new ClientActivitiesBarTopBinding((CardView) rootView, card, llEmptyFeedItem,
          recyclerHorizontal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
