/*
 * Binds the simple_cleckbox_content layout, whose views are inflated straight into a parent the
 * caller supplies, and exposes its check box and text view. The only inflate overload attaches to
 * that parent and then binds the parent itself, so getRoot returns the caller's container.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class SimpleCleckboxContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView text;

  private SimpleCleckboxContentBinding(@NonNull View rootView, @NonNull CheckBox checkBox,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleCleckboxContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected explicitly, since a null parent would leave nothing to attach the views to and
    // nothing for bind to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so the lookups in bind
    // search parent rather than a returned root.
    inflater.inflate(R.layout.simple_cleckbox_content, parent);
    return bind(parent);
  }

  @NonNull
  public static SimpleCleckboxContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SimpleCleckboxContentBinding(rootView, checkBox, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
