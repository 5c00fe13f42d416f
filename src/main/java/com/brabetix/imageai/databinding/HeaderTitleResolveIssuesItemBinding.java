/*
 * Wraps the header_title_resolve_issues_item layout, exposing one plain view and two text views.
 * inflate turns the layout resource into a view tree and hands it to bind. bind finds the three
 * children in order and builds the binding only when all are present. A missing child ends in an
 * exception naming the first ID not found, and later IDs are not checked.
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

public final class HeaderTitleResolveIssuesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts whatever view class the layout uses for this ID.
   */
  @NonNull
  public final View dividerHeader;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvHeaderTitleSecond;

  private HeaderTitleResolveIssuesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerHeader, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvHeaderTitleSecond) {
    this.rootView = rootView;
    this.dividerHeader = dividerHeader;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvHeaderTitleSecond = tvHeaderTitleSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderTitleResolveIssuesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderTitleResolveIssuesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_title_resolve_issues_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderTitleResolveIssuesItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.divider_header;
      View dividerHeader = ViewBindings.findChildViewById(rootView, id);
      if (dividerHeader == null) {
        break missingId;
      }

      // Example: if divider_header is present but tv_header_title is missing, this lookup breaks
      // out and the exception names tv_header_title, even if tv_header_title_second is also
      // absent.
      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_header_title_second;
      TextView tvHeaderTitleSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitleSecond == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws if bind is handed a view of another class.
      return new HeaderTitleResolveIssuesItemBinding((ConstraintLayout) rootView, dividerHeader,
          tvHeaderTitle, tvHeaderTitleSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
