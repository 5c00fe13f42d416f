/*
 * Gives typed access to the children of the multiple-selection search layout. Both inflate
 * overloads inflate without attaching, optionally add the root to the parent, and hand it to bind.
 * bind looks up each required child by ID in a fixed order and stops at the first missing one with
 * a NullPointerException naming it. The toolbar child is wrapped in its own ToolbarBinding rather
 * than exposed as a plain view.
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

public final class ActivityMultipleSelectionSearchBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView emptyScreenText;

  /**
   * A nested binding over the included toolbar layout, so its inner views are reached through this
   * object.
   */
  @NonNull
  public final ToolbarBinding includeToolbar;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final RecyclerView rvSelectionItems;

  @NonNull
  public final SearchView searchItems;

  private ActivityMultipleSelectionSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull TextView emptyScreenText,
      @NonNull ToolbarBinding includeToolbar, @NonNull TextView questionTitle,
      @NonNull RecyclerView rvSelectionItems, @NonNull SearchView searchItems) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.emptyScreenText = emptyScreenText;
    this.includeToolbar = includeToolbar;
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
  public static ActivityMultipleSelectionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment means the root's layout_ attributes have no parent to
    // resolve against until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleSelectionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, because attaching here would return the parent instead of
    // the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_multiple_selection_search, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleSelectionSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the missing
    // view. For example, if questionTitle is absent, the first three lookups succeed and id ends
    // as R.id.questionTitle.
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
      View include_toolbar = ViewBindings.findChildViewById(rootView, id);
      if (include_toolbar == null) {
        break missingId;
      }
      // This binding can itself throw if the toolbar layout lacks one of its own required
      // children.
      ToolbarBinding includeToolbar = ToolbarBinding.bind(include_toolbar);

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

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout.
      return new ActivityMultipleSelectionSearchBinding((ConstraintLayout) rootView, barrier,
          emptyScreenText, includeToolbar, questionTitle, rvSelectionItems, searchItems);
    }
    // Turns the numeric ID into its full resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
