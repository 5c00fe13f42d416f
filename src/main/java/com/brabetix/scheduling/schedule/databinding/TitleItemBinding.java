/*
 * Gives typed access to the views of the title_item layout. inflate creates the layout unattached,
 * adds it to the parent only when asked, and passes the root to bind. bind finds each required
 * child by id and returns the binding, or throws naming the first id it cannot find.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

/**
 * Views of the title_item layout: a section title and its "view all" button.
 */
public final class TitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView viewAll;

  private TitleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv,
      @NonNull TextView viewAll) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, which bind
    // needs. Attaching then happens by hand.
    View root = inflater.inflate(R.layout.title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup skip the constructor while id still holds the
    // missing view's id, so the error can name it.
    missingId: {
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.view_all;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      return new TitleItemBinding((LinearLayout) rootView, titleTv, viewAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
