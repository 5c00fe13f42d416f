/*
 * Binds the add_place_territory_dialog layout, rooted at a NestedScrollView, to five required
 * children: four TextViews and a CardView. The inflate overloads create the tree and defer to
 * bind. bind looks each child up by id under the scroll root and stops at the first absent one,
 * throwing with its resource name. Otherwise it returns a binding whose fields are all set.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class AddPlaceTerritoryDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its concrete NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogDone;

  @NonNull
  public final CardView territoryMainView;

  @NonNull
  public final TextView territoryTitle;

  @NonNull
  public final TextView textViewTerritories;

  private AddPlaceTerritoryDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogDone,
      @NonNull CardView territoryMainView, @NonNull TextView territoryTitle,
      @NonNull TextView textViewTerritories) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogDone = dialogDone;
    this.territoryMainView = territoryMainView;
    this.territoryTitle = territoryTitle;
    this.textViewTerritories = textViewTerritories;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPlaceTerritoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into LayoutParams, so
    // whoever attaches getRoot() later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPlaceTerritoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_place_territory_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPlaceTerritoryDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Ids here mix snake_case and camelCase (dialog_cancel, territoryMainView); each field name
      // is a camel-case form of its id, and the error message uses the id's resource name.
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_done;
      TextView dialogDone = ViewBindings.findChildViewById(rootView, id);
      if (dialogDone == null) {
        break missingId;
      }

      id = R.id.territoryMainView;
      // The CardView is searched for like its siblings; findChildViewById looks through all
      // descendants, so the TextViews are found whether or not they sit inside this card.
      CardView territoryMainView = ViewBindings.findChildViewById(rootView, id);
      if (territoryMainView == null) {
        break missingId;
      }

      id = R.id.territory_title;
      TextView territoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (territoryTitle == null) {
        break missingId;
      }

      id = R.id.textViewTerritories;
      TextView textViewTerritories = ViewBindings.findChildViewById(rootView, id);
      if (textViewTerritories == null) {
        break missingId;
      }

      return new AddPlaceTerritoryDialogBinding((NestedScrollView) rootView, dialogCancel,
          dialogDone, territoryMainView, territoryTitle, textViewTerritories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
