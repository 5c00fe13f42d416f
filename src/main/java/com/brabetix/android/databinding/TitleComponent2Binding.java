/*
 * Binds the second title component layout: a bottom divider and a text view found under a
 * RelativeLayout root, plus rlContent. Both inflate methods delegate to bind, which returns only
 * when every lookup succeeds.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TitleComponent2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView text;

  private TitleComponent2Binding(@NonNull RelativeLayout rootView, @NonNull View dividerBottom,
      @NonNull RelativeLayout rlContent, @NonNull TextView text) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.rlContent = rlContent;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleComponent2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleComponent2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws in the addView call below.
    View root = inflater.inflate(R.layout.title_component2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleComponent2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // rlContent is the root itself, not a separate child, so it needs no lookup and cannot fail.
      // It and the root field refer to the same RelativeLayout object.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      // id is reassigned only for real lookups, so a missing text view reports R.id.text and never
      // an id for rlContent.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Both casts yield the same object; a root of another type has already failed at the earlier
      // cast with ClassCastException.
      return new TitleComponent2Binding((RelativeLayout) rootView, dividerBottom, rlContent, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
