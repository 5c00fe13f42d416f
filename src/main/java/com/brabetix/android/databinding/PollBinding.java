/*
 * Connects the poll layout to typed view fields. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind fetches each required child by id in a fixed order
 * and hands them all to the private constructor. Every field is final and set once, so callers
 * read views from the binding instead of searching the tree again.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PollBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is not a separate child: bind takes it from the root view itself, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorForm;

  @NonNull
  public final AppCompatImageView imgGdprWarning;

  @NonNull
  public final RecyclerView recyclerForms;

  @NonNull
  public final TextView textNote;

  @NonNull
  public final TextView textViewPoll;

  private PollBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorForm, @NonNull AppCompatImageView imgGdprWarning,
      @NonNull RecyclerView recyclerForms, @NonNull TextView textNote,
      @NonNull TextView textViewPoll) {
    this.rootView = rootView;
    this.coordinatorForm = coordinatorForm;
    this.imgGdprWarning = imgGdprWarning;
    this.recyclerForms = recyclerForms;
    this.textNote = textNote;
    this.textViewPoll = textViewPoll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout parameters without adding the
    // view. The addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // A root that is not a CoordinatorLayout throws ClassCastException here, before any child is
      // looked up.
      CoordinatorLayout coordinatorForm = (CoordinatorLayout) rootView;

      id = R.id.img_gdpr_warning;
      AppCompatImageView imgGdprWarning = ViewBindings.findChildViewById(rootView, id);
      if (imgGdprWarning == null) {
        break missingId;
      }

      id = R.id.recycler_forms;
      RecyclerView recyclerForms = ViewBindings.findChildViewById(rootView, id);
      if (recyclerForms == null) {
        break missingId;
      }

      id = R.id.textNote;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.textViewPoll;
      TextView textViewPoll = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoll == null) {
        break missingId;
      }

      return new PollBinding((CoordinatorLayout) rootView, coordinatorForm, imgGdprWarning,
          recyclerForms, textNote, textViewPoll);
    }
    // The id left by the break belongs to the first view found missing, so only that one is named.
    // For example, if both the image and the recycler are absent, the image id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
