/*
 * Wraps the recycler_product_group_item layout so callers reach its views through typed fields
 * instead of repeated id lookups. The inflate overloads build the view tree from the layout
 * resource and pass its root to bind. Bind finds the name TextView, casts the root to LinearLayout
 * and returns the holder. getRoot then gives back that root for a container or list cell.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class RecyclerProductGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productGroupName;

  /**
   * Refers to the same LinearLayout as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout wholeProductGroupLayout;

  private RecyclerProductGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView productGroupName, @NonNull LinearLayout wholeProductGroupLayout) {
    this.rootView = rootView;
    this.productGroupName = productGroupName;
    this.wholeProductGroupLayout = wholeProductGroupLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerProductGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerProductGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply layout params while the inflated view stays the
    // result. The view is then added by hand, which throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.recycler_product_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerProductGroupItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the last looked-up id.
    int id;
    missingId: {
      id = R.id.productGroupName;
      TextView productGroupName = ViewBindings.findChildViewById(rootView, id);
      if (productGroupName == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, and a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout wholeProductGroupLayout = (LinearLayout) rootView;

      return new RecyclerProductGroupItemBinding((LinearLayout) rootView, productGroupName,
          wholeProductGroupLayout);
    }
    // Reached only through the break, when id still holds R.id.productGroupName, so the message
    // carries that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
