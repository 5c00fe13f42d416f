/*
 * Binds the feed_navigation_recycler_header layout: a HorizontalScrollView root with a divider and
 * the five text views txtContact, txtFiles, txtJobs, txtSales and txtSchedule. Both inflate
 * methods end in bind, which looks up the six children in a fixed order and returns a binding only
 * when all are found. The first absent child ends binding with a NullPointerException naming its
 * resource.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedNavigationRecyclerHeaderBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView txtContact;

  @NonNull
  public final TextView txtFiles;

  @NonNull
  public final TextView txtJobs;

  @NonNull
  public final TextView txtSales;

  @NonNull
  public final TextView txtSchedule;

  private FeedNavigationRecyclerHeaderBinding(@NonNull HorizontalScrollView rootView,
      @NonNull View divider, @NonNull TextView txtContact, @NonNull TextView txtFiles,
      @NonNull TextView txtJobs, @NonNull TextView txtSales, @NonNull TextView txtSchedule) {
    this.rootView = rootView;
    this.divider = divider;
    this.txtContact = txtContact;
    this.txtFiles = txtFiles;
    this.txtJobs = txtJobs;
    this.txtSales = txtSales;
    this.txtSchedule = txtSchedule;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedNavigationRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedNavigationRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.feed_navigation_recycler_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedNavigationRecyclerHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.txtContact;
      TextView txtContact = ViewBindings.findChildViewById(rootView, id);
      if (txtContact == null) {
        break missingId;
      }

      id = R.id.txtFiles;
      TextView txtFiles = ViewBindings.findChildViewById(rootView, id);
      if (txtFiles == null) {
        break missingId;
      }

      id = R.id.txtJobs;
      TextView txtJobs = ViewBindings.findChildViewById(rootView, id);
      if (txtJobs == null) {
        break missingId;
      }

      id = R.id.txtSales;
      TextView txtSales = ViewBindings.findChildViewById(rootView, id);
      if (txtSales == null) {
        break missingId;
      }

      id = R.id.txtSchedule;
      TextView txtSchedule = ViewBindings.findChildViewById(rootView, id);
      if (txtSchedule == null) {
        break missingId;
      }

      // Unlike the card and header bindings, the root here is cast only at the end, so a root that
      // is not a HorizontalScrollView throws ClassCastException only after all six lookups
      // succeed.
      return new FeedNavigationRecyclerHeaderBinding((HorizontalScrollView) rootView, divider,
          txtContact, txtFiles, txtJobs, txtSales, txtSchedule);
    }
    // With divider and txtContact present but txtFiles absent, id is R.id.txtFiles here, and
    // txtJobs, txtSales and txtSchedule are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
