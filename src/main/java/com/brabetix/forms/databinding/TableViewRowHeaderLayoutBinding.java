package com.brabetix.forms.databinding;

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

import com.brabetix.forms.R;

/**
 * A view binding class for the {@code table_view_row_header_layout.xml} layout resource.
 *
 * <p>It provides reference access to the {@link View} elements defined in the XML layout which have
 * an id attribute. By way of example, you can access the root element of the XML document using the
 * {@link #getRoot()} method.
 */
public final class TableViewRowHeaderLayoutBinding implements ViewBinding {
  /**
   * rootView and rowHeader are the same object; the layout's root serves as the row header.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheckmark;

  @NonNull
  public final ConstraintLayout rowHeader;

  @NonNull
  public final TextView rowHeaderTextview;

  @NonNull
  public final TextView tvCount;

  private TableViewRowHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCheckmark, @NonNull ConstraintLayout rowHeader,
      @NonNull TextView rowHeaderTextview, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.ivCheckmark = ivCheckmark;
    this.rowHeader = rowHeader;
    this.rowHeaderTextview = rowHeaderTextview;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableViewRowHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableViewRowHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the new root is returned; parent only supplies layout params.
    View root = inflater.inflate(R.layout.table_view_row_header_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableViewRowHeaderLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checked before the root cast, so a missing checkmark is reported even if the root is not a
      // ConstraintLayout.
      id = R.id.ivCheckmark;
      ImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmark == null) {
        break missingId;
      }

      // The root layout itself is the row header.
      ConstraintLayout rowHeader = (ConstraintLayout) rootView;

      // findChildViewById searches only beneath the root, never the root itself.
      id = R.id.row_header_textview;
      TextView rowHeaderTextview = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderTextview == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // rowHeader is passed twice: once as the binding's root and once as the rowHeader field.
      return new TableViewRowHeaderLayoutBinding(rowHeader, ivCheckmark, rowHeader,
          rowHeaderTextview, tvCount);
    }
    // id is the last one assigned before the break, which is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
