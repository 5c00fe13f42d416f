/*
 * Gives typed access to the children of the single-select confirm layout: an apply button inside
 * its container, a search field, a list, a disclaimer text and a toolbar. The inflate overloads
 * inflate unattached, optionally add the root to a parent, then call bind. bind resolves each
 * child by ID in order and throws on the first one absent.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class ActivitySingleSelectConfirmBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyBtn;

  @NonNull
  public final LinearLayout applyLayout;

  /**
   * A nested ToolbarBinding, so callers reach the toolbar's inner views through it instead of a
   * raw View.
   */
  @NonNull
  public final ToolbarBinding includeToolbar;

  @NonNull
  public final RecyclerView rvSelectionItems;

  @NonNull
  public final SearchView searchInput;

  @NonNull
  public final TextView selectDisclaimer;

  private ActivitySingleSelectConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyBtn, @NonNull LinearLayout applyLayout,
      @NonNull ToolbarBinding includeToolbar, @NonNull RecyclerView rvSelectionItems,
      @NonNull SearchView searchInput, @NonNull TextView selectDisclaimer) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.applyLayout = applyLayout;
    this.includeToolbar = includeToolbar;
    this.rvSelectionItems = rvSelectionItems;
    this.searchInput = searchInput;
    this.selectDisclaimer = selectDisclaimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleSelectConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and its root layout_ attributes go
    // unresolved until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleSelectConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view the layout root; the parent is joined afterwards
    // only when the caller asks.
    View root = inflater.inflate(R.layout.activity_single_select_confirm, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleSelectConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order and each writes its ID into id first. If searchInput is
    // missing, apply_btn, apply_layout, include_toolbar and rv_selection_items pass, then the
    // break leaves id at R.id.searchInput.
    missingId: {
      id = R.id.apply_btn;
      Button applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.apply_layout;
      LinearLayout applyLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyLayout == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View include_toolbar = ViewBindings.findChildViewById(rootView, id);
      if (include_toolbar == null) {
        break missingId;
      }
      // The included view is bound separately and throws on its own missing children before the
      // remaining lookups run.
      ToolbarBinding includeToolbar = ToolbarBinding.bind(include_toolbar);

      id = R.id.rv_selection_items;
      RecyclerView rvSelectionItems = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectionItems == null) {
        break missingId;
      }

      id = R.id.searchInput;
      SearchView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.select_disclaimer;
      TextView selectDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (selectDisclaimer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root type fails with
      // ClassCastException rather than the missing-view error.
      return new ActivitySingleSelectConfirmBinding((ConstraintLayout) rootView, applyBtn,
          applyLayout, includeToolbar, rvSelectionItems, searchInput, selectDisclaimer);
    }
    // The resource name makes the message readable instead of a bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
