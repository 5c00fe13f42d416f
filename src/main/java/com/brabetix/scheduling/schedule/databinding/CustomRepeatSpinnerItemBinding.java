/*
 * Binds the custom_repeat_spinner_item layout, a ConstraintLayout root with one title TextView.
 * bind finds title by id and throws a NullPointerException naming that id when it is absent.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class CustomRepeatSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the very object getRoot returns, so any change made through either one acts on the
   * same view.
   */
  @NonNull
  public final ConstraintLayout repeatItemMainLayout;

  @NonNull
  public final TextView title;

  private CustomRepeatSpinnerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout repeatItemMainLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.repeatItemMainLayout = repeatItemMainLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRepeatSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomRepeatSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.custom_repeat_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomRepeatSpinnerItemBinding bind(@NonNull View rootView) {
    // The root layout doubles as repeatItemMainLayout.
    ConstraintLayout repeatItemMainLayout = (ConstraintLayout) rootView;

    // The cast above runs before the search, so a root that is not a ConstraintLayout throws
    // ClassCastException before title is ever looked for.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CustomRepeatSpinnerItemBinding((ConstraintLayout) rootView, repeatItemMainLayout,
          title);
    }
    // Reported as package:type/entry, ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
