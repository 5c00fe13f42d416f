/*
 * Binds the forms_activity layout: a RelativeLayout root and ten required views under it, namely a
 * ConstraintLayout, two ImageViews, a RelativeLayout, a RecyclerView, a Toolbar and four
 * TextViews. The inflate overloads create the root and pass it to bind. bind resolves each id in
 * the fixed order written there and stops at the first one it cannot find. The result exposes
 * every child as a final public field, with the root available through getRoot.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class FormsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clEmptyScreen;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivClock;

  @NonNull
  public final RelativeLayout rlTimer;

  @NonNull
  public final RecyclerView rvFormQuestions;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCheckInAtPlace;

  @NonNull
  public final TextView tvCheckInAtPlaceAddress;

  @NonNull
  public final TextView tvExplanation;

  @NonNull
  public final TextView tvTimer;

  private FormsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clEmptyScreen, @NonNull ImageView imageView,
      @NonNull ImageView ivClock, @NonNull RelativeLayout rlTimer,
      @NonNull RecyclerView rvFormQuestions, @NonNull Toolbar toolbar,
      @NonNull TextView tvCheckInAtPlace, @NonNull TextView tvCheckInAtPlaceAddress,
      @NonNull TextView tvExplanation, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.clEmptyScreen = clEmptyScreen;
    this.imageView = imageView;
    this.ivClock = ivClock;
    this.rlTimer = rlTimer;
    this.rvFormQuestions = rvFormQuestions;
    this.toolbar = toolbar;
    this.tvCheckInAtPlace = tvCheckInAtPlace;
    this.tvCheckInAtPlaceAddress = tvCheckInAtPlaceAddress;
    this.tvExplanation = tvExplanation;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to derive layout params from, and the root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted, so the returned view is the layout
    // root that bind expects rather than the parent.
    View root = inflater.inflate(R.layout.forms_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Lookups search the views under the root by id; any layout variant that drops one of these
      // ten views, or gives it another id, makes bind throw instead of returning.
      id = R.id.clEmptyScreen;
      ConstraintLayout clEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyScreen == null) {
        break missingId;
      }

      id = R.id.imageView;
      // The result is cast to the declared type, so a view with this id that is not an ImageView
      // throws ClassCastException rather than the missing-view exception.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivClock;
      ImageView ivClock = ViewBindings.findChildViewById(rootView, id);
      if (ivClock == null) {
        break missingId;
      }

      id = R.id.rlTimer;
      RelativeLayout rlTimer = ViewBindings.findChildViewById(rootView, id);
      if (rlTimer == null) {
        break missingId;
      }

      id = R.id.rvFormQuestions;
      RecyclerView rvFormQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rvFormQuestions == null) {
        break missingId;
      }

      // Order matters only for the message: if several views are missing, the one earliest in this
      // sequence is reported, so the Toolbar is named ahead of any of the text views.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCheckInAtPlace;
      TextView tvCheckInAtPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInAtPlace == null) {
        break missingId;
      }

      id = R.id.tvCheckInAtPlaceAddress;
      TextView tvCheckInAtPlaceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInAtPlaceAddress == null) {
        break missingId;
      }

      id = R.id.tvExplanation;
      TextView tvExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanation == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; the cast fails otherwise, even after all
      // children were found.
      return new FormsActivityBinding((RelativeLayout) rootView, clEmptyScreen, imageView, ivClock,
          rlTimer, rvFormQuestions, toolbar, tvCheckInAtPlace, tvCheckInAtPlaceAddress,
          tvExplanation, tvTimer);
    }
    // getResourceName turns the stored int id into its full resource name, so the message names
    // the view; for example, the entry for tvTimer when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
