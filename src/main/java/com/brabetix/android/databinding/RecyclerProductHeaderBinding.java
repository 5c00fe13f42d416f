/*
 * Wraps the recycler_product_header layout in a holder with one typed field per view: a
 * ConstraintLayout root holding a divider, a chevron image and two TextViews. Either inflate
 * overload creates the tree from the layout and hands it to bind. Bind resolves the four children
 * by id and builds the holder, or throws when any is absent. getRoot returns the root for display.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class RecyclerProductHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerVertical;

  @NonNull
  public final ImageView groupChevron;

  @NonNull
  public final TextView groupCountItems;

  @NonNull
  public final TextView groupTitle;

  /**
   * Same ConstraintLayout object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout groupWholeLayout;

  private RecyclerProductHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerVertical, @NonNull ImageView groupChevron,
      @NonNull TextView groupCountItems, @NonNull TextView groupTitle,
      @NonNull ConstraintLayout groupWholeLayout) {
    this.rootView = rootView;
    this.dividerVertical = dividerVertical;
    this.groupChevron = groupChevron;
    this.groupCountItems = groupCountItems;
    this.groupTitle = groupTitle;
    this.groupWholeLayout = groupWholeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerProductHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerProductHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the returned view is the header itself, then added to
    // parent only on request. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.recycler_product_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerProductHeaderBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the last looked-up id.
    int id;
    // Children are checked in a fixed order and the first one absent stops the lookup. So if both
    // groupChevron and groupTitle are missing, only groupChevron is reported.
    missingId: {
      id = R.id.dividerVertical;
      View dividerVertical = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical == null) {
        break missingId;
      }

      id = R.id.groupChevron;
      ImageView groupChevron = ViewBindings.findChildViewById(rootView, id);
      if (groupChevron == null) {
        break missingId;
      }

      id = R.id.groupCountItems;
      TextView groupCountItems = ViewBindings.findChildViewById(rootView, id);
      if (groupCountItems == null) {
        break missingId;
      }

      id = R.id.groupTitle;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      // No lookup here: the root is the layout, and a root of another type throws
      // ClassCastException.
      ConstraintLayout groupWholeLayout = (ConstraintLayout) rootView;

      return new RecyclerProductHeaderBinding((ConstraintLayout) rootView, dividerVertical,
          groupChevron, groupCountItems, groupTitle, groupWholeLayout);
    }
    // With groupTitle absent, for example, id equals R.id.groupTitle here and its full resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
