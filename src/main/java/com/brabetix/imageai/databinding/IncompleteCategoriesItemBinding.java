/*
 * Wraps the incomplete_categories_item layout, holding one plain view and three text views. The
 * static inflate overloads build the row from its layout resource and pass it to bind, which looks
 * up the four children in a fixed order. The private constructor runs only when each lookup
 * succeeds, so every public field of a returned binding refers to a found view.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.imageai.R;

public final class IncompleteCategoriesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as View rather than a widget subclass, so no particular view class is required for
   * this ID.
   */
  @NonNull
  public final View dividerAddAnotherLocation;

  @NonNull
  public final TextView tvIncompleteCategoriesBody;

  @NonNull
  public final TextView tvIncompleteCategoriesList;

  @NonNull
  public final TextView tvIncompleteCategoriesTitle;

  private IncompleteCategoriesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerAddAnotherLocation, @NonNull TextView tvIncompleteCategoriesBody,
      @NonNull TextView tvIncompleteCategoriesList, @NonNull TextView tvIncompleteCategoriesTitle) {
    this.rootView = rootView;
    this.dividerAddAnotherLocation = dividerAddAnotherLocation;
    this.tvIncompleteCategoriesBody = tvIncompleteCategoriesBody;
    this.tvIncompleteCategoriesList = tvIncompleteCategoriesList;
    this.tvIncompleteCategoriesTitle = tvIncompleteCategoriesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncompleteCategoriesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncompleteCategoriesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false keeps the inflater from adding the row, leaving that to the
    // attachToParent branch so it happens once.
    View root = inflater.inflate(R.layout.incomplete_categories_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncompleteCategoriesItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it still names the view whose lookup
    // failed.
    missingId: {
      id = R.id.divider_add_another_location;
      View dividerAddAnotherLocation = ViewBindings.findChildViewById(rootView, id);
      if (dividerAddAnotherLocation == null) {
        break missingId;
      }

      id = R.id.tv_incomplete_categories_body;
      TextView tvIncompleteCategoriesBody = ViewBindings.findChildViewById(rootView, id);
      if (tvIncompleteCategoriesBody == null) {
        break missingId;
      }

      id = R.id.tv_incomplete_categories_list;
      TextView tvIncompleteCategoriesList = ViewBindings.findChildViewById(rootView, id);
      if (tvIncompleteCategoriesList == null) {
        break missingId;
      }

      // Example: with the other three children present but this one missing, the fourth check
      // fails and the message names tv_incomplete_categories_title.
      id = R.id.tv_incomplete_categories_title;
      TextView tvIncompleteCategoriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIncompleteCategoriesTitle == null) {
        break missingId;
      }

      return new IncompleteCategoriesItemBinding((ConstraintLayout) rootView,
          dividerAddAnotherLocation, tvIncompleteCategoriesBody, tvIncompleteCategoriesList,
          tvIncompleteCategoriesTitle);
    }
    // The ID is resolved against the root's resources to give a readable name in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
