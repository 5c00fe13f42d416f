/*
 * Binds the place-list row layout, whose root is a RelativeLayout, to three container layouts, a
 * check box, an image view and six text views. Both inflate overloads inflate the layout and pass
 * the root to bind. bind resolves eleven children by id in a fixed order and throws at the first
 * one absent. The root is exposed twice: privately for getRoot and publicly as rlPlaceContainer.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ItemPlaceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final LinearLayout llJobs;

  @NonNull
  public final LinearLayout nameAddressLayout;

  @NonNull
  public final CheckBox placeCheckBox;

  /**
   * Same object as rootView, exposed publicly so a caller can handle the whole row through this
   * name.
   */
  @NonNull
  public final RelativeLayout rlPlaceContainer;

  @NonNull
  public final TextView selectionItemIconTv;

  @NonNull
  public final ImageView selectionItemIv;

  @NonNull
  public final TextView textClientAddress;

  @NonNull
  public final TextView textClientName;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textNote;

  @NonNull
  public final TextView tvNumberOfJobs;

  private ItemPlaceListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout iconLayout, @NonNull LinearLayout llJobs,
      @NonNull LinearLayout nameAddressLayout, @NonNull CheckBox placeCheckBox,
      @NonNull RelativeLayout rlPlaceContainer, @NonNull TextView selectionItemIconTv,
      @NonNull ImageView selectionItemIv, @NonNull TextView textClientAddress,
      @NonNull TextView textClientName, @NonNull TextView textDistance, @NonNull TextView textNote,
      @NonNull TextView tvNumberOfJobs) {
    this.rootView = rootView;
    this.iconLayout = iconLayout;
    this.llJobs = llJobs;
    this.nameAddressLayout = nameAddressLayout;
    this.placeCheckBox = placeCheckBox;
    this.rlPlaceContainer = rlPlaceContainer;
    this.selectionItemIconTv = selectionItemIconTv;
    this.selectionItemIv = selectionItemIv;
    this.textClientAddress = textClientAddress;
    this.textClientName = textClientName;
    this.textDistance = textDistance;
    this.textNote = textNote;
    this.tvNumberOfJobs = tvNumberOfJobs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the row. The row is attached separately below, and
    // that addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_place_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaceListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so the code after the block knows which view failed.
    // For example, a row missing both textNote and tvNumberOfJobs reports only textNote, the
    // earlier of the two.
    missingId: {
      id = R.id.iconLayout;
      RelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.llJobs;
      LinearLayout llJobs = ViewBindings.findChildViewById(rootView, id);
      if (llJobs == null) {
        break missingId;
      }

      id = R.id.name_address_layout;
      LinearLayout nameAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameAddressLayout == null) {
        break missingId;
      }

      id = R.id.placeCheckBox;
      CheckBox placeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (placeCheckBox == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only beneath the root, so the root is cast here
      // instead of looked up. A root of another type throws ClassCastException at this point,
      // before any later lookup runs.
      RelativeLayout rlPlaceContainer = (RelativeLayout) rootView;

      id = R.id.selectionItemIconTv;
      TextView selectionItemIconTv = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemIconTv == null) {
        break missingId;
      }

      id = R.id.selectionItemIv;
      ImageView selectionItemIv = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemIv == null) {
        break missingId;
      }

      id = R.id.textClientAddress;
      TextView textClientAddress = ViewBindings.findChildViewById(rootView, id);
      if (textClientAddress == null) {
        break missingId;
      }

      id = R.id.textClientName;
      TextView textClientName = ViewBindings.findChildViewById(rootView, id);
      if (textClientName == null) {
        break missingId;
      }

      id = R.id.textDistance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.textNote;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.tvNumberOfJobs;
      TextView tvNumberOfJobs = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfJobs == null) {
        break missingId;
      }

      // rootView is passed for both the root and rlPlaceContainer, so the two fields always hold
      // the same view.
      return new ItemPlaceListBinding((RelativeLayout) rootView, iconLayout, llJobs,
          nameAddressLayout, placeCheckBox, rlPlaceContainer, selectionItemIconTv, selectionItemIv,
          textClientAddress, textClientName, textDistance, textNote, tvNumberOfJobs);
    }
    // Only reached through a break. The message carries the resource name of the missing id rather
    // than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
