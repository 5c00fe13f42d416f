/*
 * Wraps the single_select_search_activity layout so callers get typed references to its views
 * instead of looking each one up by ID. The inflate methods build the view tree, optionally attach
 * it to a parent, and hand the root to bind. bind looks up each required child in a fixed order
 * and throws on the first one that is absent. The included toolbar is wrapped by
 * ToolbarSingleSelectBinding.bind, so that layout's own required children are checked as part of
 * the same call. All references are final and come from one root, so one binding always describes
 * exactly one inflated tree.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class SingleSelectSearchActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView emptyScreenText;

  /**
   * A nested binding, not a raw View; reach the toolbar's appbar, searchView and toolbar through
   * this object.
   */
  @NonNull
  public final ToolbarSingleSelectBinding includeToolbar;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final RecyclerView rvSelectionItems;

  @NonNull
  public final SearchView searchItems;

  private SingleSelectSearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull TextView emptyScreenText,
      @NonNull ToolbarSingleSelectBinding includeToolbar, @NonNull TextView productTitle,
      @NonNull TextView questionTitle, @NonNull RecyclerView rvSelectionItems,
      @NonNull SearchView searchItems) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.emptyScreenText = emptyScreenText;
    this.includeToolbar = includeToolbar;
    this.productTitle = productTitle;
    this.questionTitle = questionTitle;
    this.rvSelectionItems = rvSelectionItems;
    this.searchItems = searchItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleSelectSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleSelectSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so the parent only supplies layout params; attaching is done
    // separately below, and bind still receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.single_select_search_activity, parent, false);
    // When attachToParent is true the parent must be non-null despite the @Nullable annotation, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleSelectSearchActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sits inside this labelled block, and each failure breaks out with id still
    // holding the view that was not found. For example, if emptyScreenText is absent, the barrier
    // lookup succeeds, id becomes R.id.emptyScreenText, and the break sends that id to the error
    // message below.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.emptyScreenText;
      TextView emptyScreenText = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenText == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // This nested bind throws its own NullPointerException if the toolbar layout lacks
      // searchView or toolbar, before productTitle and the later views are looked up here.
      ToolbarSingleSelectBinding binding_includeToolbar = ToolbarSingleSelectBinding.bind(includeToolbar);

      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.questionTitle;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.rv_selection_items;
      RecyclerView rvSelectionItems = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectionItems == null) {
        break missingId;
      }

      id = R.id.searchItems;
      SearchView searchItems = ViewBindings.findChildViewById(rootView, id);
      if (searchItems == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // fails here with ClassCastException even though every lookup passed.
      return new SingleSelectSearchActivityBinding((ConstraintLayout) rootView, barrier,
          emptyScreenText, binding_includeToolbar, productTitle, questionTitle, rvSelectionItems,
          searchItems);
    }
    // Reached only through a break; getResourceName turns the int id into its readable resource
    // name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
